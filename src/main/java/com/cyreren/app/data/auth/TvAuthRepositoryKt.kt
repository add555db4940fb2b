@file:JvmName("TvAuthRepositoryKt")

package com.cyreren.app.data.auth

import java.util.concurrent.CancellationException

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
    val intervalMs = request.pollIntervalSeconds.coerceIn(2, 10) * 1L * 1000L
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
