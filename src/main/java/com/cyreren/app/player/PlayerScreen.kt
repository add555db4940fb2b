package com.cyreren.app.player

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.SurfaceView
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.cyreren.app.core.device.isTelevisionDevice
import com.cyreren.app.data.show.EpisodeDto
import com.cyreren.app.data.show.SeasonDto
import com.cyreren.app.data.show.ShowsRepository
import com.cyreren.app.data.show.displayTitle
import com.cyreren.app.data.watch.WatchAccessResponseDto
import com.cyreren.app.data.watch.WatchRepository
import com.cyreren.app.data.watch.WatchStreamDto
import com.cyreren.app.ui.theme.PersianHubBackgroundDeep
import com.cyreren.app.ui.theme.PersianHubPremiumGold
import com.cyreren.app.ui.theme.PersianHubSurfaceHigh
import kotlinx.coroutines.delay
import java.io.ByteArrayInputStream

/** Where playback stands, for the overlay's mini progress bar and its A-B capture. */
internal data class PlaybackProgress(val positionMs: Long = 0L, val durationMs: Long = C.TIME_UNSET)

internal val LocalPlaybackProgress = compositionLocalOf { PlaybackProgress() }

private val PlaybackSpeeds = listOf(1f, 1.25f, 1.5f, 2f, 0.75f)
private val SleepTimerMinutes = listOf(0, 15, 30, 60)

/**
 * Plays a live channel (channelId) or a movie or episode (contentKind/contentType/contentId): asks
 * the server for access, plays the first playable HLS stream in ExoPlayer or an embed-only stream
 * in a WebView, and shows the server's answer when access is refused. Episodes get the season and
 * episode browser, whose pick replaces the current watch entry through [onLoadEpisode].
 */
@Composable
fun PlayerScreen(
    channelId: Int? = null,
    contentKind: String,
    contentType: String,
    contentId: Int,
    title: String? = null,
    repository: WatchRepository,
    showsRepository: ShowsRepository? = null,
    showId: Int? = null,
    seasonId: Int? = null,
    onLoadEpisode: (Int, String?, Int, Int?) -> Unit = { _, _, _, _ -> },
    onNavigateToLogin: () -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    val isTv = isTelevisionDevice()
    val player = remember { ExoPlayer.Builder(context).build() }
    val controlsVisible = remember { mutableStateOf(true) }
    val streamUrl = remember { mutableStateOf<String?>(null) }
    var access by remember { mutableStateOf<WatchAccessResponseDto?>(null) }
    var loadError by remember { mutableStateOf<String?>(null) }
    var embedUrl by remember { mutableStateOf<String?>(null) }
    var playerErrorMessage by remember { mutableStateOf("") }
    var healthRefreshes by remember { mutableStateOf(0) }
    var isHealthRefreshing by remember { mutableStateOf(false) }
    var progress by remember { mutableStateOf(PlaybackProgress()) }
    var speedIndex by remember { mutableStateOf(0) }
    var abStart by remember { mutableStateOf<Long?>(null) }
    var abEnd by remember { mutableStateOf<Long?>(null) }
    var loopAB by remember { mutableStateOf(false) }
    var sleepIndex by remember { mutableStateOf(0) }

    fun play(url: String) {
        streamUrl.value = url
        playerErrorMessage = ""
        // firstPlayableHlsStream only returns HLS streams, so the type is set even without ".m3u8".
        player.setMediaItem(MediaItem.Builder().setUri(url).setMimeType(MimeTypes.APPLICATION_M3U8).build())
        player.prepare()
        player.playWhenReady = true
    }

    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                playerErrorMessage = error.message ?: "پخش متوقف شد"
                // A failing stream gets one fresh access request (its address may have expired).
                if (healthRefreshes == 0) healthRefreshes = 1
            }
        }
        player.addListener(listener)
        onDispose {
            player.removeListener(listener)
            player.release()
        }
    }

    LaunchedEffect(channelId, contentKind, contentType, contentId, healthRefreshes) {
        isHealthRefreshing = healthRefreshes > 0
        loadError = null
        val result = if (channelId != null) {
            repository.requestLiveAccess(channelId)
        } else {
            repository.requestWatchAccess(contentKind, contentType, contentId)
        }
        result.onSuccess { response ->
            access = response
            val stream = repository.firstPlayableHlsStream(response)
            if (stream != null) {
                play(stream.url.orEmpty())
            } else if (response.allowed) {
                embedUrl = response.content?.streams?.firstNotNullOfOrNull { it.embedUrl?.takeIf(::isSafeEmbedUrl) }
            }
        }.onFailure { loadError = it.message ?: "پخش در دسترس نیست" }
        isHealthRefreshing = false
    }

    LaunchedEffect(player) {
        while (true) {
            progress = PlaybackProgress(player.currentPosition, player.duration)
            delay(500)
        }
    }
    // The A-B loop seeks back to A whenever playback passes B.
    LaunchedEffect(loopAB, abStart, abEnd) {
        val start = abStart ?: return@LaunchedEffect
        val end = abEnd ?: return@LaunchedEffect
        while (loopAB) {
            if (player.currentPosition >= end) player.seekTo(start)
            delay(250)
        }
    }
    // The sleep timer pauses playback once its minutes have passed.
    LaunchedEffect(sleepIndex) {
        val minutes = SleepTimerMinutes[sleepIndex]
        if (minutes > 0) {
            delay(minutes * 60_000L)
            player.pause()
        }
    }

    val response = access
    val playableStreams = response?.takeIf { it.allowed }?.content?.streams.orEmpty().filter { !it.url.isNullOrBlank() }
    val shownTitle = title ?: response?.content?.titleFa ?: response?.content?.title ?: ""
    val onSpeedClick = {
        speedIndex = (speedIndex + 1) % PlaybackSpeeds.size
        player.setPlaybackSpeed(PlaybackSpeeds[speedIndex])
    }
    val onSubtitle = {
        val parameters = player.trackSelectionParameters
        val textOff = C.TRACK_TYPE_TEXT in parameters.disabledTrackTypes
        player.trackSelectionParameters = parameters.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !textOff).build()
    }
    val onCaptureAbPoint = { position: Long ->
        if (abStart == null || abEnd != null) {
            abStart = position
            abEnd = null
        } else {
            abEnd = position
        }
    }
    val onLoopAB = { loopAB = !loopAB }
    val onSleepTimer = { sleepIndex = (sleepIndex + 1) % SleepTimerMinutes.size }
    val onQualitySelected = { stream: WatchStreamDto -> play(stream.url.orEmpty()) }

    CompositionLocalProvider(LocalPlaybackProgress provides progress) {
        Column(
            Modifier.fillMaxSize().background(Color.Black)
                .onKeyEvent(PlaybackKeyHandler(player, controlsVisible, streamUrl)).focusable(),
        ) {
            Box(
                Modifier.fillMaxWidth().aspectRatio(16f / 9f).clickable { controlsVisible.value = !controlsVisible.value },
                contentAlignment = Alignment.Center,
            ) {
                val embed = embedUrl
                if (embed != null) {
                    EmbedPlayer(embed)
                } else {
                    AndroidView(factory = { SurfaceView(it).also(player::setVideoSurfaceView) }, modifier = Modifier.fillMaxSize())
                }
                when {
                    loadError != null -> Text(loadError.orEmpty(), color = Color.White)
                    response == null -> CircularProgressIndicator(color = PersianHubPremiumGold)
                }
                if (controlsVisible.value && streamUrl.value != null) {
                    val isPremiumMovieLocked = contentKind == "movie" && response?.isPreview == true
                    if (isTv) {
                        PlayerControlsWithoutMiniProgress(
                            streamUrl.value.orEmpty(), shownTitle, playerErrorMessage, isPremiumMovieLocked,
                            playableStreams.size > 1, playableStreams, isHealthRefreshing, 1f, player.volume,
                            onSpeedClick, onSubtitle, onCaptureAbPoint, onLoopAB, onSleepTimer, onQualitySelected,
                        )()
                    } else {
                        PlayerControls(
                            streamUrl.value.orEmpty(), shownTitle, playerErrorMessage, isPremiumMovieLocked,
                            playableStreams.size > 1, playableStreams, isHealthRefreshing, 1f, player.volume, true,
                            onSpeedClick, onSubtitle, onCaptureAbPoint, onLoopAB, onSleepTimer, onQualitySelected,
                        )()
                    }
                }
                OutlinedButton(onClick = onBack, modifier = Modifier.align(Alignment.TopEnd).padding(8.dp)) {
                    Text("بازگشت", color = PersianHubPremiumGold)
                }
            }
            if (response != null && !response.allowed) {
                AccessRefusedPanel(response, onNavigateToLogin)
            }
            if (contentKind == "episode" && showsRepository != null && showId != null) {
                Box(Modifier.weight(1f).background(MaterialTheme.colorScheme.background)) {
                    EpisodeBrowser(showsRepository, showId, seasonId, contentId, onLoadEpisode)
                }
            }
        }
    }
}

/** What the server said when it refused, with the way forward: sign in or get a plan. */
@Composable
private fun AccessRefusedPanel(response: WatchAccessResponseDto, onNavigateToLogin: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(
            response.message ?: response.detail ?: response.reason ?: "پخش این محتوا مجاز نیست",
            color = Color.White,
            fontWeight = FontWeight.Bold,
        )
        Button(
            onClick = onNavigateToLogin,
            colors = ButtonDefaults.buttonColors(containerColor = PersianHubPremiumGold, contentColor = PersianHubBackgroundDeep),
        ) {
            Text("ورود یا خرید اشتراک", fontWeight = FontWeight.Black)
        }
    }
}

@Composable
private fun EpisodeBrowser(
    showsRepository: ShowsRepository,
    showId: Int,
    seasonId: Int?,
    currentEpisodeId: Int,
    onLoadEpisode: (Int, String?, Int, Int?) -> Unit,
) {
    val seasons = remember { mutableStateOf<List<SeasonDto>>(emptyList()) }
    val selectedSeason = remember { mutableStateOf<SeasonDto?>(null) }
    val episodes = remember { mutableStateOf<List<EpisodeDto>>(emptyList()) }
    val loadingSeasons = remember { mutableStateOf(true) }
    val loadingEpisodes = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(showId) {
        loadingSeasons.value = true
        showsRepository.loadSeasons(showId)
            .onSuccess { list ->
                seasons.value = list.sortedBy { it.seasonNumber }
                selectedSeason.value = seasons.value.firstOrNull { it.id == seasonId } ?: seasons.value.firstOrNull()
            }
            .onFailure { error.value = it.message ?: "فصل‌ها دریافت نشد" }
        loadingSeasons.value = false
    }
    LaunchedEffect(selectedSeason.value?.id) {
        val season = selectedSeason.value ?: return@LaunchedEffect
        loadingEpisodes.value = true
        episodes.value = showsRepository.loadEpisodesBySeason(season.id).getOrElse { emptyList() }.sortedBy { it.episodeNumber }
        loadingEpisodes.value = false
    }
    PlayerEpisodeBrowserContent(
        seasons, selectedSeason, episodes, currentEpisodeId,
        { id, title, show, season -> onLoadEpisode(id, title, show, season) },
        showId, loadingSeasons, loadingEpisodes, error,
    )
}

/** The controls overlay: title, errors, the premium preview mark, health refresh and the controls. */
@Composable
internal fun PlayerControlsOverlay(
    streamUrl: String,
    title: String,
    playerErrorMessage: String,
    isPremiumMovieLocked: Boolean,
    showQualityPicker: Boolean,
    qualityStreams: List<WatchStreamDto>,
    isHealthRefreshing: Boolean,
    brightness: Float,
    volume: Float,
    miniProgressVisible: Boolean,
    onSpeedClick: () -> Unit,
    onSubtitle: () -> Unit,
    onCaptureAbPointClick: (Long) -> Unit,
    onLoopABClick: () -> Unit,
    onSleepTimerClick: () -> Unit,
    onQualitySelected: (WatchStreamDto) -> Unit,
) {
    val progress = LocalPlaybackProgress.current
    Column(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.35f)).padding(12.dp)) {
        Text(title, color = Color.White, fontWeight = FontWeight.Black)
        if (playerErrorMessage.isNotBlank()) Text(playerErrorMessage, color = MaterialTheme.colorScheme.error)
        if (isPremiumMovieLocked) Text("پیش‌نمایش ویژه", color = PersianHubPremiumGold, fontWeight = FontWeight.Bold)
        if (isHealthRefreshing) Text("در حال تازه‌سازی پخش…", color = Color.White)
        Spacer(Modifier.weight(1f))
        if (miniProgressVisible && progress.durationMs > 0) {
            LinearProgressIndicator(
                progress = { (progress.positionMs.toFloat() / progress.durationMs).coerceIn(0f, 1f) },
                modifier = Modifier.fillMaxWidth(),
                color = PersianHubPremiumGold,
            )
        }
        Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onSpeedClick) { Text("سرعت", color = Color.White) }
            TextButton(onClick = onSubtitle) { Text("زیرنویس", color = Color.White) }
            TextButton(onClick = { onCaptureAbPointClick(progress.positionMs) }) { Text("A/B", color = Color.White) }
            TextButton(onClick = onLoopABClick) { Text("تکرار A-B", color = Color.White) }
            TextButton(onClick = onSleepTimerClick) { Text("تایمر خواب", color = Color.White) }
            if (showQualityPicker) QualityPicker(streamUrl, qualityStreams, onQualitySelected)
        }
        Text("روشنایی ${(brightness * 100).toInt()}٪ • صدا ${(volume * 100).toInt()}٪", color = Color.White.copy(alpha = 0.7f))
    }
}

@Composable
private fun QualityPicker(streamUrl: String, streams: List<WatchStreamDto>, onQualitySelected: (WatchStreamDto) -> Unit) {
    var expanded by remember { mutableStateOf(false) }
    val selectedQuality = streams.firstOrNull { it.url == streamUrl }?.let(::qualityLabel) ?: "خودکار"
    Box {
        TextButton(onClick = { expanded = true }) { CompactQualityButtonText(selectedQuality)(this) }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            CompactQualityMenuItems(streams, { expanded = false; onQualitySelected(it) }, selectedQuality)(this)
        }
    }
}

/** A stream's quality as shown in the picker: its quality, else its type, else its id. */
internal fun qualityLabel(stream: WatchStreamDto): String =
    stream.quality?.takeIf { it.isNotBlank() } ?: stream.streamType?.takeIf { it.isNotBlank() } ?: "#${stream.id}"

@Composable
private fun EmbedPlayer(url: String) {
    val webView = remember { mutableStateOf<WebView?>(null) }
    DisposableEffect(url) { EmbedWebViewDisposer(webView) }
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                settings.setSupportMultipleWindows(true)
                webViewClient = EmbedPlayerWebClient()
                webChromeClient = EmbedPlayerPopupChromeClient()
                loadUrl(url)
                webView.value = this
            }
        },
        modifier = Modifier.fillMaxSize(),
    )
}

private val BlockedEmbedHosts = listOf("doubleclick.", "googlesyndication.", "adservice.", "popads.", "adsterra.")

/** Top-level embed navigation stays on http(s) pages that are not blocked. */
internal fun isSafeEmbedUrl(url: String?): Boolean {
    val scheme = url?.let { Uri.parse(it).scheme }?.lowercase() ?: return false
    return (scheme == "https" || scheme == "http") && !isBlockedEmbedUrl(url)
}

/** Ad and pop-up hosts whose requests an embed may not make. */
internal fun isBlockedEmbedUrl(url: String): Boolean {
    val host = Uri.parse(url).host?.lowercase() ?: return false
    return BlockedEmbedHosts.any { it in host }
}

internal fun emptyBlockedResponse(): WebResourceResponse =
    WebResourceResponse("text/plain", "utf-8", ByteArrayInputStream(ByteArray(0)))

/** Pop-ups leave for the browser only to pages that top-level navigation would allow. */
internal fun isExternalPopupAllowed(url: String?): Boolean = isSafeEmbedUrl(url)

internal fun openExternalBrowser(context: Context, url: String) {
    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
}

/** A season chip of the episode browser (the SeasonButtonItem chip for one season). */
@Composable
internal fun LazyItemScope.PlayerSeasonItem(season: SeasonDto, selectedSeason: MutableState<SeasonDto?>) {
    with(SeasonButtonItem(listOf(season), selectedSeason)) { Content(0) }
}

/** One episode of the browser; the one playing is marked, any other replaces it. */
@Composable
internal fun PlayerEpisodeItem(
    episode: EpisodeDto,
    currentEpisodeId: Int,
    onEpisodeSelected: (Int, String, Int, Int) -> Unit,
    showId: Int,
    selectedSeason: MutableState<SeasonDto?>,
) {
    val current = episode.id == currentEpisodeId
    val title = episode.displayTitle(true)
    Surface(
        modifier = Modifier.fillMaxWidth().clickable(enabled = !current) {
            selectedSeason.value?.let { onEpisodeSelected(episode.id, title, showId, it.id) }
        },
        shape = RoundedCornerShape(12.dp),
        color = if (current) PersianHubPremiumGold else PersianHubSurfaceHigh,
    ) {
        Text(
            title,
            Modifier.padding(12.dp),
            color = if (current) PersianHubBackgroundDeep else MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Composable
internal fun PlayerBrowserMessage(text: String) {
    Text(text, Modifier.fillMaxWidth().padding(12.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
}

@Composable
internal fun SeasonLabel(season: SeasonDto) {
    Text(season.displayTitle(true), fontWeight = FontWeight.Bold)
}
