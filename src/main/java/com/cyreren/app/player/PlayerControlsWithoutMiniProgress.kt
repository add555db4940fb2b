/*
 * Takes the same values as PlayerControls except the mini-progress flag. When invoked from a
 * composable, it calls PlayerControlsOverlay with false in that slot, so this overlay never shows
 * the mini progress bar.
 */
package com.cyreren.app.player

import androidx.compose.runtime.Composable
import com.cyreren.app.data.watch.WatchStreamDto

// The player's controls overlay without the mini progress bar, for the values it was built with.
class PlayerControlsWithoutMiniProgress(
    private val streamUrl: String,
    private val title: String,
    private val playerErrorMessage: String,
    private val isPremiumMovieLocked: Boolean,
    private val showQualityPicker: Boolean,
    private val qualityStreams: List<WatchStreamDto>,
    private val isHealthRefreshing: Boolean,
    private val brightness: Float,
    private val volume: Float,
    private val onSpeedClick: () -> Unit,
    private val onSubtitle: () -> Unit,
    private val onCaptureAbPointClick: (Long) -> Unit,
    private val onLoopABClick: () -> Unit,
    private val onSleepTimerClick: () -> Unit,
    private val onQualitySelected: (WatchStreamDto) -> Unit,
) {
    /**
     * The literal false is the tenth argument, between volume and onSpeedClick. Because the call
     * is positional, that slot and the arguments around it must follow the overlay's parameter
     * order, or a different Boolean parameter could silently receive the false.
     */
    @Composable
    operator fun invoke() {
        // Forwards every captured value in declaration order to the overlay.
        PlayerControlsOverlay(
            streamUrl,
            title,
            playerErrorMessage,
            isPremiumMovieLocked,
            showQualityPicker,
            qualityStreams,
            isHealthRefreshing,
            brightness,
            volume,
            false,
            onSpeedClick,
            onSubtitle,
            onCaptureAbPointClick,
            onLoopABClick,
            onSleepTimerClick,
            onQualitySelected,
        )
    }
}
