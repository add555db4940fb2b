package com.cyreren.app.player

import androidx.compose.runtime.Composer
import com.cyreren.app.data.watch.WatchStreamDto

/**
 * Same holder as the Lambda10 one, with miniProgressVisible captured as well.
 */
class PlayerScreenLambda20(
    private val streamUrl: String,
    private val title: String,
    private val playerErrorMessage: String,
    private val isPremiumMovieLocked: Boolean,
    private val showQualityPicker: Boolean,
    private val qualityStreams: List<WatchStreamDto>,
    private val isHealthRefreshing: Boolean,
    private val brightness: Long,
    private val volume: Long,
    private val miniProgressVisible: Boolean,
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
        // Argument order must match lambda20Content. miniProgressVisible sits after volume and
        // before the callbacks, and changed, default, the composer and p2 go last, unchanged.
        lambda20Content(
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
            changed,
            default,
            p1,
            p2
        )
    }
}
