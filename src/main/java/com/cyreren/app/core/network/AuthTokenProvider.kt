/*
 * Suspending source of an access token that may be null.
 */
package com.cyreren.app.core.network

interface AuthTokenProvider {
    suspend fun getAccessToken(): String?
}
