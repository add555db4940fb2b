/*
 * Filters the embedded player WebView's navigations and resource loads through isSafeEmbedUrl and
 * isBlockedEmbedUrl.
 */
package com.cyreren.app.player

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

class EmbedPlayerWebClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        val url = request?.url?.toString() ?: return true
        // Returning true cancels the load: sub-frames are cancelled only when their URL is
        // blocked, while main-frame navigation must pass the stricter safe check.
        if (!request.isForMainFrame) return isBlockedEmbedUrl(url)
        return !isSafeEmbedUrl(url)
    }

    @Deprecated("Deprecated in Android API")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
        !isSafeEmbedUrl(url)

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        val url = request?.url?.toString().orEmpty()
        // Blocked resources are answered with emptyBlockedResponse; all other requests fall
        // through to the default handling.
        if (isBlockedEmbedUrl(url)) return emptyBlockedResponse()
        return super.shouldInterceptRequest(view, request)
    }
}
