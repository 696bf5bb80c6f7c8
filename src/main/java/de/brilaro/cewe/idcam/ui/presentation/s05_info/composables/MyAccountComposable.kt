/*
 * Opens a URL in a Custom Tab and then calls onSuccess. It first tries to bind Chrome's Custom
 * Tabs service. On connection it warms the browser, opens a session, launches the tab with that
 * session and unbinds. If binding is refused, the tab launches at once without a session.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info.composables

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession

fun MyAccountWebViewComposable(
    context: Context,
    url: String,
    onSuccess: () -> Unit
) {
    var mClient: CustomTabsClient? = null
    var mCustomTabsSession: CustomTabsSession? = null

    // Both paths use this, and onSuccess runs right after launchUrl returns.
    fun launchTab() {
        CustomTabsIntent.Builder(mCustomTabsSession)
            .setShowTitle(true)
            .build().also {
                it.launchUrl(context, Uri.parse(url))
            }
        onSuccess()
    }

    // bound is true only when the bind request was accepted, and then the tab opens later from the
    // callback.
    val bound = CustomTabsClient.bindCustomTabsService(context, "com.android.chrome", object : CustomTabsServiceConnection() {
        override fun onCustomTabsServiceConnected(componentName: ComponentName, customTabsClient: CustomTabsClient) {
            mClient = customTabsClient
            mClient?.warmup(0L)
            mCustomTabsSession = mClient?.newSession(object : CustomTabsCallback() {
                override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
                    super.onNavigationEvent(navigationEvent, extras)
                }
            })
            launchTab()
            context.unbindService(this)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            mClient = null
        }
    })


    if (!bound) launchTab()

}
