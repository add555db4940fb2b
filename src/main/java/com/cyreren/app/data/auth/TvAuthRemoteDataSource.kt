/*
 * Remote TV pairing calls: start, poll by device id, and profile, which may reject tokens.
 */
package com.cyreren.app.data.auth

interface TvAuthRemoteDataSource {
    suspend fun start(): TvAuthStartResponse
    suspend fun poll(deviceId: String): TvAuthPollResponse
    @Throws(TvTokenRejectedException::class)
    suspend fun profile(token: String): TvAuthMeResponse
}
