/*
 * Defines the OAuth redirect URI and checks whether an incoming URI matches its scheme, host and
 * path exactly.
 */
package com.cyreren.app.core.auth

import android.net.Uri

object AuthDeepLink {
    const val scheme = "com.cyreren.app"
    const val host = "auth"
    const val path = "/callback"

    const val redirectUri = "$scheme://$host$path"

    fun isAuthCallback(uri: Uri?): Boolean {
        return uri?.scheme == scheme && uri.host == host && uri.path == path
    }
}
