/*
 * Tears down the WebView held in shared state when its DisposableEffect leaves composition, and
 * then clears that state.
 */
package com.cyreren.app.player

import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class EmbedWebViewDisposer(
    private val webViewState: MutableState<WebView?>
) : DisposableEffectResult {
    override fun dispose() {
        val webView = webViewState.value
        if (webView != null) {
            // Loading is stopped and the page blanked before destroy; the state is set to null
            // even when it already held null.
            webView.stopLoading()
            webView.loadUrl("about:blank")
            webView.destroy()
        }
        webViewState.value = null
    }
}
