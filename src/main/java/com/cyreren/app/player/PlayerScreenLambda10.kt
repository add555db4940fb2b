package com.cyreren.app.player

import androidx.compose.runtime.Composer
import com.cyreren.app.data.watch.WatchStreamDto

/**
 * Holds the arguments captured for a player screen content call so they can be handed around as a
 * composable (Composer, Int) function.
 */
class PlayerScreenLambda10(
    private val streamUrl: String,
    private val title: String,
    private val playerErrorMessage: String,
    private val isPremiumMovieLocked: Boolean,
    private val showQualityPicker: Boolean,
    private val qualityStreams: List<WatchStreamDto>,
    private val isHealthRefreshing: Boolean,
    private val brightness: Long,
    private val volume: Long,
    private val onSpeedClick: () -> Unit,
    private val onSubtitle: () -> Unit,
    private val onCaptureAbPointClick: Function1<*, *>,
    private val onLoopABClick: () -> Unit,
    private val onSleepTimerClick: () -> Unit,
    private val onQualitySelected: (WatchStreamDto) -> Unit,
    private val changed: Int,
    private val default: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Forwards every captured value in declaration order, then the composer and p2, to
        // lambda10Content. changed and default pass through unchanged.
        lambda10Content(
            streamUrl,
            title,
            playerErrorMessage,
            isPremiumMovieLocked,
            showQualityPicker,
            qualityStreams,
            isHealthRefreshing,
            brightness,
            volume,
            onSpeedClick,
            onSubtitle,
            onCaptureAbPointClick,
            onLoopABClick,
            onSleepTimerClick,
            onQualitySelected,
            changed,
            default,
            p1,
            p2
        )
    }
}
