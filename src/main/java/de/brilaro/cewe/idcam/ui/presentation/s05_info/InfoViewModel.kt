/*
 * Backs the info screen: it mirrors the stored app mode into a settings-visibility LiveData, lets
 * a password entry switch modes, and fetches terms and conditions for display. Mode changes are
 * written to the AppSettings DataStore. The session view model then swaps server settings, and its
 * callback relaunches the activity through an alarm and ends the process. launchTab opens a URL in
 * a Chrome custom tab when the service binds, otherwise in any browser, and reports when the tab
 * is closed.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.datastore.core.DataStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.dataStore
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.local.AppSettings
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.terms.TermsResponse
import de.brilaro.cewe.idcam.domain.usecase.xtci.GetTermsAndConditionsUseCase
import de.brilaro.cewe.idcam.ui.presentation.s05_info.composables.SettingsVisibility

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import kotlin.system.exitProcess

class InfoViewModel(
    private val getTermsAndConditionsUseCase: GetTermsAndConditionsUseCase,
    private val application: Context
) : ViewModel() {
    /**
     * Written only when a terms request succeeds; it keeps its last value when a request fails.
     */
    private val _terms = MutableLiveData<TermsResponse>()
    private val dataStoreManager: DataStore<AppSettings> = application.dataStore
    /**
     * Holds NONE until the DataStore collector in init delivers its first settings value.
     */
    private val _testMobile = MutableLiveData(SettingsVisibility.NONE)
    /**
     * Set true only by DEVELOP input and stays true until resetShowAppResetSheet clears it.
     */
    private val _showAppResetSheet = MutableStateFlow<Boolean>(false)

    val terms: LiveData<TermsResponse>
        get() = _terms

    val testMobile: LiveData<SettingsVisibility>
        get() = _testMobile

    val showAppResetSheet: StateFlow<Boolean>
        get() = _showAppResetSheet.asStateFlow()

    /**
     * Starts two independent coroutines. The collector lives as long as the view model, so every
     * later write to appMode, including those from checkTestMobile, re-derives the visibility
     * here.
     */
    init {
        viewModelScope.launch {
            dataStoreManager.data.collect {
                val visible = SettingsVisibility.fromPwInput(it.appMode)
                _testMobile.value = visible
            }
        }
        viewModelScope.launch {
            LicenseSource.load(application)
        }
    }

    fun resetShowAppResetSheet() {
        _showAppResetSheet.value = false
    }

    /**
     * Visibility is updated at once from the raw input, before any write is persisted. MASTER
     * stores pw itself as appMode. DEVELOP only raises the reset-sheet flag and writes nothing.
     */
    fun checkTestMobile(pw: String, context: Context) {
        val visible = SettingsVisibility.fromPwInput(pw)
        _testMobile.value = visible
        // Empty input changes the visible settings but leaves the stored mode untouched.
        if (pw.isNotEmpty()) {
            if (visible == SettingsVisibility.MASTER) {
                viewModelScope.launch {
                    dataStoreManager.updateData {
                        it.copy(appMode = pw)
                    }
                }
            } else if (visible == SettingsVisibility.DEVELOP) {
                _showAppResetSheet.value = true
            } else {
                // Any other non-empty input clears appMode.
                viewModelScope.launch {
                    dataStoreManager.updateData {
                        it.copy(appMode = "")
                    }
                }
            }
        }
    }

    /**
     * Schedules a relaunch of the caller's own activity class about 100 ms ahead, then ends the
     * process. FLAG_CANCEL_CURRENT replaces any earlier pending restart with request code 0. The
     * context must be an Activity or the cast throws.
     */
    fun restartApp(context: Context) {
        val mStartActivity = Intent(context, context.javaClass)
        val mPendingIntentId = 0
        val mPendingIntent = PendingIntent.getActivity(
            context,
            mPendingIntentId,
            mStartActivity,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val mgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Indexed assignment calls AlarmManager.set(RTC, time, intent); RTC fires on wall-clock
        // time without waking the device.
        mgr[AlarmManager.RTC, System.currentTimeMillis() + 100] = mPendingIntent
        (context as Activity).finish()
        // Terminates the process right after finish, so no code after this point in any caller
        // runs.
        exitProcess(0)
    }

    /**
     * The appMode write is launched without being awaited, and the restart happens in the callback
     * of restoreProdSettings.
     */
    fun resetAppMode(context: Context){
        viewModelScope.launch {
            dataStoreManager.updateData {
                it.copy(appMode = "")
            }
        }
        IdCamApp.appModule.sessionViewModel.restoreProdSettings(application) {
            restartApp(context)
        }
    }
    /**
     * Same sequence as resetAppMode, but it stores "develop" as appMode before the session view
     * model applies its settings and restarts.
     */
    fun loadDeveloperOptions(context: Context){
        viewModelScope.launch {
            dataStoreManager.updateData {
                it.copy(appMode = "develop")
            }
        }
        IdCamApp.appModule.sessionViewModel.setHertzDevAndXTCILiveBranchDev(application){
            restartApp(context)
        }
    }


    /**
     * Handles every emission of the use case's flow. postValue lets the result reach observers
     * even if collection runs off the main thread.
     */
    fun loadTermsAndConditions(server: XTCIServerData, connectionMode: ConnectionMode.StateLess) {
        viewModelScope.launch {
            getTermsAndConditionsUseCase.execute(server, connectionMode).collect { res ->
                when (res) {
                    is BaseResult.Success -> {
                        _terms.postValue(res.data)
                    }

                    is BaseResult.Error -> {
                        System.out.println("Some other exception occurred!")
                    }
                }
            }
        }
    }

    fun launchTab(context: Context, url: String, onTabClosed: () -> Unit) {
        val builder = CustomTabsIntent.Builder()

        lateinit var customTabsServiceConnection: CustomTabsServiceConnection
        // Guards against unbinding twice, because both the null-session path and TAB_HIDDEN may
        // unbind.
        var isServiceBound = true
        val customTabsCallback = object : CustomTabsCallback() {
            override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
                super.onNavigationEvent(navigationEvent, extras)
                // Only reachable when a session was created, since the callback is attached only
                // through newSession.
                if (navigationEvent == CustomTabsCallback.TAB_HIDDEN) {
                    if (isServiceBound) {
                        isServiceBound = false
                        context.unbindService(customTabsServiceConnection)
                    }
                    onTabClosed()
                }
            }
        }
        customTabsServiceConnection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(
                name: ComponentName,
                client: CustomTabsClient
            ) {
                val session = client.newSession(customTabsCallback)
                // Without a session the tab still opens, but no navigation events arrive and
                // onTabClosed never runs.
                if (session != null) {
                    builder.setSession(session)
                }

                val customTabsIntent = builder.build()
                customTabsIntent.launchUrl(context, Uri.parse(url))
                // With no session nothing else would release the binding, so it is dropped right
                // after launch.
                if (session == null && isServiceBound) {
                    isServiceBound = false
                    context.unbindService(this)
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {
            }
        }
        val chromePackageName = "com.android.chrome"
        val isCustomTabsBound = CustomTabsClient.bindCustomTabsService(
            context, chromePackageName, customTabsServiceConnection
        )
        // Binding fails when Chrome is absent or refuses. The URL then goes to any ACTION_VIEW
        // handler, and onTabClosed is never called on this path.
        if (!isCustomTabsBound) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

}
