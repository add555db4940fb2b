/*
 * Builds a QR-image URL on the activation link's own scheme and authority. The full link is
 * form-encoded as the data parameter.
 */
package com.cyreren.app.data.auth

import java.net.URI
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

fun buildTvQrImageUrl(activateUrl: String): String {
    val uri = URI(activateUrl)
    val origin = "${uri.scheme}://${uri.rawAuthority}"
    return "$origin/api/tv-login-qr?data=${URLEncoder.encode(activateUrl, StandardCharsets.UTF_8.toString())}"
}
