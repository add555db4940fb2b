package com.cyreren.app.data.auth

import com.cyreren.app.core.auth.TvTokenStore
import kotlinx.coroutines.CancellationException

class TvAuthRepository(
    private val remote: TvAuthRemoteDataSource,
    private val tokenStore: TvTokenStore
) {
    suspend fun startPairing(): TvAuthStartResponse = remote.start()

    /**
     * Maps the contract `status` string to [TvPairingStatus] and, on a clean
     * `approved`, persists `tv_token` BEFORE returning. NEVER logs/exposes the token.
     */
    suspend fun pollPairing(deviceId: String): TvPairingStatus {
        val response = remote.poll(deviceId)
        // Status matching ignores case, and any unrecognised value maps to Error.
        return when (response.status.lowercase()) {
            "pending" -> TvPairingStatus.Waiting
            "expired", "consumed" -> TvPairingStatus.Expired
            "approved" -> {
                val token = response.tvToken
                // An approval with a missing or blank token counts as Error, so nothing empty is
                // ever stored.
                if (token.isNullOrBlank()) TvPairingStatus.Error else {
                    tokenStore.write(token)
                    TvPairingStatus.Approved
                }
            }
            else -> TvPairingStatus.Error
        }
    }

    /**
     * Reads the persisted TV token; if absent → `success(false)`. Validates it with
     * the profile call: a typed [TvTokenRejectedException] WIPES the token and
     * → `success(false)` (re-pair). ANY OTHER failure PRESERVES the token and returns
     * `failure(t)`. A successful profile call means the token is valid. A cancellation keeps the
     * token and is rethrown.
     */
    suspend fun restoreSession(): Result<Boolean> {
        val token = tokenStore.read() ?: return Result.success(false)
        return try {
            remote.profile(token)
            Result.success(true)
        } catch (e: TvTokenRejectedException) {
            // Only a rejected token is wiped. Other failures fall through and keep it, so a later
            // restore can retry.
            tokenStore.clear()
            Result.success(false)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
}

/**
 * Shared, testable poll driver.
 *
 * Behavior:
 * * this function never reads, logs, or attaches the token;
 * * every polled status is passed to [onState]; a poll failure other than
 *   cancellation counts as `Error`;
 * * `Waiting` delays by `poll_interval_seconds`, clamped to 2..10, then polls again;
 * * any other status stops immediately.
 */
suspend fun pollTvPairingUntilTerminal(
    request: TvAuthStartResponse,
    poll: suspend (String) -> TvPairingStatus,
    wait: suspend (Long) -> Unit,
    onState: (TvPairingStatus) -> Unit
): TvPairingStatus {
    // Example: a 30-second interval clamps to 10, giving 10000 ms, and 0 becomes 2000 ms.
    val intervalMs = request.pollIntervalSeconds.coerceIn(2, 10) * 1000L
    while (true) {
        val status = try {
            poll(request.deviceId)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (_: Throwable) {
            TvPairingStatus.Error
        }
        onState(status)
        if (status != TvPairingStatus.Waiting) return status
        wait(intervalMs)
    }
}
