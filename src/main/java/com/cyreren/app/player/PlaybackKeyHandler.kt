/*
 * Maps key presses to player actions, acting on key-up only, and returns true when it consumes the
 * event. The confirm keys toggle the controls overlay. The media keys first show the overlay, then
 * play or pause only when a stream URL is set, and otherwise leave the event unconsumed.
 */
package com.cyreren.app.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.media3.exoplayer.ExoPlayer

internal class PlaybackKeyHandler(
    private val player: ExoPlayer,
    private val controlsVisible: MutableState<Boolean>,
    private val streamUrl: MutableState<String?>
) : (KeyEvent) -> Boolean {
    /**
     * The && short-circuits, so key-down events are never consumed and the matching key-up does
     * the work; unlisted keys return false and stay unhandled here.
     */
    override fun invoke(event: KeyEvent): Boolean =
        event.type == KeyEventType.KeyUp && when (event.key) {
            Key.DirectionCenter,
            Key.Enter,
            Key.NumPadEnter -> {
                controlsVisible.value = !controlsVisible.value
                true
            }

            Key.MediaPlayPause -> {
                // The overlay is shown even when no stream is set, although the event is then
                // reported as not consumed.
                controlsVisible.value = true
                if (streamUrl.value != null) {
                    // The toggle follows isPlaying, so a player that is paused or still buffering
                    // gets play().
                    if (player.isPlaying) player.pause() else player.play()
                    true
                } else {
                    false
                }
            }

            Key.MediaPlay -> {
                controlsVisible.value = true
                if (streamUrl.value != null) {
                    player.play()
                    true
                } else {
                    false
                }
            }

            Key.MediaPause -> {
                controlsVisible.value = true
                if (streamUrl.value != null) {
                    player.pause()
                    true
                } else {
                    false
                }
            }

            else -> false
        }
}
