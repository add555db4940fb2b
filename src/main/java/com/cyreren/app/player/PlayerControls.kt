/*
 * Holds all of the controls overlay's values and callbacks as read-only fields and, when invoked
 * from a composable, passes them to PlayerControlsOverlay. New values need a new instance.
 */
package com.cyreren.app.player

import androidx.compose.runtime.Composable
import com.cyreren.app.data.watch.WatchStreamDto

// The player's controls overlay with the mini progress bar shown or hidden.
class PlayerControls(
    private val streamUrl: String,
    private val title: String,
    private val playerErrorMessage: String,
    private val isPremiumMovieLocked: Boolean,
    private val showQualityPicker: Boolean,
    private val qualityStreams: List<WatchStreamDto>,
    private val isHealthRefreshing: Boolean,
    private val brightness: Float,
    private val volume: Float,
    private val miniProgressVisible: Boolean,
    private val onSpeedClick: () -> Unit,
    private val onSubtitle: () -> Unit,
    private val onCaptureAbPointClick: (Long) -> Unit,
    private val onLoopABClick: () -> Unit,
    private val onSleepTimerClick: () -> Unit,
    private val onQualitySelected: (WatchStreamDto) -> Unit,
) {
    /**
     * The call is positional: adding, removing or reordering a field means updating this list to
     * match the overlay. Otherwise values of the same type, such as the two Floats, the Booleans
     * or the () -> Unit callbacks, can silently land in the wrong parameter.
     */
    @Composable
    operator fun invoke() {
        // Argument order matches PlayerControlsOverlay: miniProgressVisible sits after volume and
        // before the callbacks.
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
            miniProgressVisible,
            onSpeedClick,
            onSubtitle,
            onCaptureAbPointClick,
            onLoopABClick,
            onSleepTimerClick,
            onQualitySelected,
        )
    }
}
