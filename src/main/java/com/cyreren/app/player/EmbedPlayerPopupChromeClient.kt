/*
 * Decides what happens when a page asks to open a new window. Only requests made with a user
 * gesture get a popup WebView, with JavaScript off; that popup never loads anything itself. Its
 * first navigation is intercepted, sent to an external browser when isExternalPopupAllowed accepts
 * the URL, and the popup is then destroyed. Returning false refuses the window, while returning
 * true after sending the message hands the popup to the requesting WebView.
 */
package com.cyreren.app.player

import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class EmbedPlayerPopupChromeClient : WebChromeClient() {
    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        // Popups opened without a user gesture, or with no message to reply through, are refused
        // outright.
        if (!isUserGesture || resultMsg == null) return false
        if (view?.context == null) return false

        val popupWebView = WebView(view.context).apply {
            settings.javaScriptEnabled = false
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(popupView: WebView?, request: WebResourceRequest?): Boolean {
                    val url = request?.url?.toString() ?: return true
                    if (isExternalPopupAllowed(url)) {
                        openExternalBrowser(view.context, url)
                    }
                    popupView?.destroy()
                    // Returning true on every path cancels the popup's own load, whether or not
                    // the URL went to the browser.
                    return true
                }

                @Deprecated("Deprecated in Android API")
                override fun shouldOverrideUrlLoading(popupView: WebView?, url: String?): Boolean {
                    if (isExternalPopupAllowed(url)) {
                        openExternalBrowser(view.context, url ?: "")
                    }
                    popupView?.destroy()
                    return true
                }
            }
        }

        // Without a WebViewTransport in the message there is nowhere to attach the popup, so the
        // window is refused.
        val transport = (resultMsg.obj as? WebView.WebViewTransport) ?: return false
        transport.webView = popupWebView
        // The popup reaches the page only once the transport holds it and the message is sent, so
        // these two steps must stay in this order.
        resultMsg.sendToTarget()
        return true
    }
}
