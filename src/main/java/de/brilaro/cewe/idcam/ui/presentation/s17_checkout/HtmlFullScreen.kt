/*
 * Shows a block of HTML full screen under the app's top bar, where only the back action is wired
 * up, and can scroll to an element id. The factory builds the WebView once: it enables JavaScript,
 * sends page console output to the debug log and loads the HTML. The update step loads the same
 * HTML again. After a short delay it runs a script that scrolls to the element whose id matches
 * the anchor.
 */
package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import de.brilaro.cewe.idcam.ui.composables.CustomTopAppBar

@Composable
fun HtmlFullScreen(onBackPressed: () -> Unit, navController: NavController, title: String, html: String, anchor: String? = null) {
    val context = LocalContext.current

    CustomTopAppBar(
        navController = navController,
        showInfo = false,
        onShowInfo = { },
        showNavBack = true,
        onNavBack = { onBackPressed.invoke() },
        onExit = {  },
        exitOnlyView = false,
        onShowTips = { },
        showTips = false
    ) {
        // The scaffold's content padding is applied first, then 12dp on the sides and 26dp on top.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(it)
                .padding(horizontal = 12.dp)
                .padding(top = 26.dp),
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 0.dp)
            ) {

                // Holds the created WebView so the delayed callback in update can reach it; it is
                // set from inside the factory.
                var webView by remember { mutableStateOf<WebView?>(null) }

                AndroidView(
                    factory = {
                        WebView(context).apply {
                            webChromeClient = object : WebChromeClient() {
                                override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                                    val message = consoleMessage?.message() ?: "No message"
                                    Log.d("WebView", message)
                                    // Returning the base result keeps the default console handling
                                    // after the message is logged.
                                    return super.onConsoleMessage(consoleMessage)

                                }
                            }
                            settings.apply {
                                javaScriptEnabled = true
                            }
                            // With no base URL given, relative links in the HTML have nothing to
                            // resolve against.
                            loadDataWithBaseURL(
                                null,
                                html,
                                "text/html",
                                "UTF-8",
                                null
                            )
                            // Captures the instance once it is configured.
                            webView = this
                        }
                    },
                    update = {
                        it.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
                        webView?.postDelayed({
                            // Escaped so the anchor stays inside the single-quoted JS string literal
                            val escapedAnchor = anchor?.replace("\\", "\\\\")?.replace("'", "\\'")
                            // Escaping turns an anchor like it's into it\'s. The script sets both
                            // the root scrollTop and window.scrollTo to the element's offsetTop.
                            // When no element matches, it logs to the console, which reaches Log.d
                            // through the client above.
                            webView?.evaluateJavascript(
                                """
            (function() {
                var element = document.getElementById('$escapedAnchor');
                if (element) {
                     document.documentElement.scrollTop = element.offsetTop;
                window.scrollTo(0, element.offsetTop);
               } else {
                    console.log('Element with ID: $escapedAnchor not found.');
                }
            })();
        """.trimIndent(), null
                            )
                        }, 100) // 100ms delay
                    }
                )

            }
        }
    }
}
