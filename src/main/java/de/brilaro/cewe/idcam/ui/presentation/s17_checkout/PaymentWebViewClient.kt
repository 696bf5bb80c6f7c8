/*
 * Watches navigations inside the payment web page and reports when one reaches a success or
 * failure URL. Each requested URL first passes through repair and is stored in the shared
 * currentUrl state. The stored value is what gets matched and handed to the callbacks.
 */
package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState

class PaymentWebViewClient(
    private val repair: (String) -> String,
    private val successUrl: String,
    private val onSuccess: (String) -> Unit,
    private val failureUrl: String,
    private val onFailure: (String) -> Unit,
    private val currentUrl: MutableState<String>
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        setPaymentWebViewCurrentUrl(currentUrl, repair(request?.url.toString()))
        // Matching is by substring. Success is checked first, so a URL containing both markers
        // triggers only onSuccess.
        if (paymentWebViewCurrentUrl(currentUrl).contains(successUrl)) {
            onSuccess(paymentWebViewCurrentUrl(currentUrl))
        } else {
            if (paymentWebViewCurrentUrl(currentUrl).contains(failureUrl)) {
                onFailure(paymentWebViewCurrentUrl(currentUrl))
            }
        }
        // Returning false lets the WebView load the URL itself, including the success or failure
        // page.
        return false
    }
}

// Reads the URL the payment page is on from its state holder.
private fun paymentWebViewCurrentUrl(state: MutableState<String>) = state.value

// Stores the URL the payment page is on in its state holder.
private fun setPaymentWebViewCurrentUrl(state: MutableState<String>, url: String) {
    state.value = url
}
