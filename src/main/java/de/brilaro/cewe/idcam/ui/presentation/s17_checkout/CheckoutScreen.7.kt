package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun PaymentWebView(
    modifier: Modifier = Modifier,
    initialUrl: String,
    successUrl: String,
    failureUrl: String,
    repair: (String) -> String,
    onSuccess: (String) -> Unit,
    onFailure: (String) -> Unit,
) {
    var currentUrl by remember { mutableStateOf(initialUrl) }
    AndroidView(
        modifier = modifier.fillMaxSize(),
        factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                        // The prefix checks run on the repaired URL, so successUrl and failureUrl
                        // must match what repair returns, not the raw link.
                        val url = repair(request.url.toString())
                        return when {
                            // A prefix match lets the callback URL carry query parameters, and the
                            // callbacks receive the full URL.
                            url.startsWith(successUrl) -> {
                                onSuccess(url)
                                true
                            }
                            url.startsWith(failureUrl) -> {
                                onFailure(url)
                                true
                            }
                            else -> {
                                // The new URL is loaded by the update block below.
                                currentUrl = url
                                // Returning true stops the WebView from following the raw link
                                // itself, so every page the user reaches is the repaired URL
                                // loaded through the state.
                                true
                            }
                        }
                    }
                }
                loadUrl(currentUrl)
            }
        },
        update = { webView -> webView.loadUrl(currentUrl) },
    )
}
