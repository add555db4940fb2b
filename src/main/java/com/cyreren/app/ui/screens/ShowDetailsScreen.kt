/*
 * Builds a series details screen that loads a show by slug or id, then its seasons, then the
 * episodes of one chosen season, and draws them in a TV layout or a mobile layout.
 * ShowDetailsScreen keeps all state in remembered MutableStates and drives it with two
 * LaunchedEffects. The first reloads everything and picks the lowest-numbered season. The second
 * refetches episodes whenever the chosen season's id changes. ShowDetailsContent holds no state of
 * its own, so a season pill tap writes selectedSeason back up and starts the second effect. An
 * episode tap sends the episode id and title upward, and the screen adds the show id and season id
 * before calling onWatchEpisode.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.cyreren.app.core.device.isTelevisionDevice
import com.cyreren.app.data.show.EpisodeDto
import com.cyreren.app.data.show.SeasonDto
import com.cyreren.app.data.show.ShowDto
import com.cyreren.app.data.show.ShowsRepository
import com.cyreren.app.data.show.displayDescription
import com.cyreren.app.data.show.displayTitle
import com.cyreren.app.data.show.posterImageUrl
import com.cyreren.app.ui.theme.PersianHubBackgroundDeep
import com.cyreren.app.ui.theme.PersianHubOutline
import com.cyreren.app.ui.theme.PersianHubPremiumGold
import com.cyreren.app.ui.theme.PersianHubSurfaceHigh

/**
 * Success, failure and retry are all handled here, and the content composables only render what
 * they are passed. The caller receives the episode id, its display title, the show id and the
 * selected season id, which may be null.
 */
@Composable
fun ShowDetailsScreen(
    showsRepository: ShowsRepository,
    slugOrId: String,
    onBack: () -> Unit,
    onWatchEpisode: (episodeId: Int, title: String, showId: Int, seasonId: Int?) -> Unit
) {
    // These values use remember, so they survive recomposition but are rebuilt if the composable
    // leaves and re-enters composition.
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    val show = remember { mutableStateOf<ShowDto?>(null) }
    val seasons = remember { mutableStateOf<List<SeasonDto>>(emptyList()) }
    val selectedSeason = remember { mutableStateOf<SeasonDto?>(null) }
    val episodes = remember { mutableStateOf<List<EpisodeDto>>(emptyList()) }
    val episodesLoading = remember { mutableStateOf(false) }
    // Incrementing this counter changes a key of the first LaunchedEffect and reruns the whole
    // load; the retry button is the only writer.
    val reloadKey = remember { mutableStateOf(0) }

    // When slugOrId or reloadKey changes, the running coroutine is cancelled and this block starts
    // over.
    LaunchedEffect(slugOrId, reloadKey.value) {
        // Everything is reset before loading so a retry or a new slug never shows data from the
        // previous show while the spinner is up.
        loading.value = true
        error.value = null
        show.value = null
        seasons.value = emptyList()
        selectedSeason.value = null
        episodes.value = emptyList()
        showsRepository.loadShowDetails(slugOrId)
            .onSuccess { dto ->
                show.value = dto
                // If the dedicated seasons request fails, the seasons embedded in the show DTO are
                // used instead, or an empty list when that is null. Either way, the list is
                // ordered by seasonNumber.
                val loadedSeasons = showsRepository.loadSeasons(dto.id).getOrElse { dto.seasons.orEmpty() }
                    .sortedBy { it.seasonNumber }
                seasons.value = loadedSeasons
                // The first season after sorting becomes selected, which starts the episode
                // effect. An empty list leaves it null, so no episodes are requested.
                selectedSeason.value = loadedSeasons.firstOrNull()
            }
            .onFailure { error.value = it.message ?: "سریال دریافت نشد" }
        // This runs after either branch, so the spinner always clears once the show request
        // finishes.
        loading.value = false
    }

    // The effect is keyed on the season id rather than the object. Reselecting a season with the
    // same id therefore does not refetch. During a full reload the key becomes null, and the early
    // return leaves episodes as cleared.
    LaunchedEffect(selectedSeason.value?.id) {
        val season = selectedSeason.value ?: return@LaunchedEffect
        episodesLoading.value = true
        // A failed episode request becomes an empty list, so the screen shows the "no episodes"
        // panel instead of the error state.
        episodes.value = showsRepository.loadEpisodesBySeason(season.id).getOrElse { emptyList() }
            .sortedBy { it.episodeNumber }
        episodesLoading.value = false
    }

    CatalogScreenSurface {
        // Order matters: loading hides everything else, and an error message wins over a show that
        // might still be set.
        when {
            loading.value -> CatalogCenterState {
                CircularProgressIndicator(color = PersianHubPremiumGold)
            }
            error.value != null -> CatalogCenterState {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Text(error.value.orEmpty(), color = MaterialTheme.colorScheme.onBackground)
                    // Retry only bumps the key; the first effect does the actual reset and reload.
                    Button(onClick = { reloadKey.value += 1 }) {
                        Text("تلاش دوباره")
                    }
                }
            }
            show.value != null -> {
                val item = show.value!!
                ShowDetailsContent(
                    item = item,
                    seasons = seasons.value,
                    selectedSeason = selectedSeason.value,
                    episodes = episodes.value,
                    episodesLoading = episodesLoading.value,
                    onSelectSeason = { selectedSeason.value = it },
                    onBack = onBack,
                    onWatchEpisode = { episodeId, episodeTitle ->
                        onWatchEpisode(episodeId, episodeTitle, show.value!!.id, selectedSeason.value?.id)
                    }
                )
            }
        }
    }
}

@Composable
private fun ShowDetailsContent(
    item: ShowDto,
    seasons: List<SeasonDto>,
    selectedSeason: SeasonDto?,
    episodes: List<EpisodeDto>,
    episodesLoading: Boolean,
    onSelectSeason: (SeasonDto) -> Unit,
    onBack: () -> Unit,
    onWatchEpisode: (Int, String) -> Unit
) {
    // On TV the function returns after this branch, so the mobile layout below is only composed on
    // other devices.
    if (isTelevisionDevice()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 38.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start
        ) {
            TvDetailsHero(
                title = item.displayTitle(preferPersian = true),
                meta = item.showMetaLabel() ?: "سریال",
                description = item.displayDescription(preferPersian = true),
                imageUrl = item.posterImageUrl(),
                isPremium = item.accessType.equals("premium", ignoreCase = true),
                primaryLabel = episodes.firstOrNull()?.let { "پخش ${it.displayTitle(true)}" } ?: "قسمت‌ها",
                onBack = onBack,
                onPrimary = {
                    episodes.firstOrNull()?.let { onWatchEpisode(it.id, it.displayTitle(preferPersian = true)) }
                }
            )
            if (seasons.isNotEmpty()) {
                Text(
                    text = "فصل‌ها",
                    color = MaterialTheme.colorScheme.onBackground,
                    fontWeight = FontWeight.Black,
                    style = MaterialTheme.typography.titleLarge,
                    modifier = Modifier.fillMaxWidth()
                )
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // LazyRow keys must be unique, so two seasons with the same id would fail
                    // here. Keys also keep pill identity stable when the list changes.
                    items(seasons, key = { it.id }) { season ->
                        SeasonPill(
                            season = season,
                            selected = season.id == selectedSeason?.id,
                            onClick = { onSelectSeason(season) }
                        )
                    }
                }
            }
            Text(
                text = "قسمت‌ها",
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.Black,
                style = MaterialTheme.typography.titleLarge,
                modifier = Modifier.fillMaxWidth()
            )
            // Unlike the mobile layout, the TV layout shows the same empty-episodes panel whether
            // or not any seasons exist.
            if (episodesLoading) {
                Box(Modifier.fillMaxWidth().height(104.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = PersianHubPremiumGold)
                }
            } else if (episodes.isEmpty()) {
                DetailsPanel("قسمتی موجود نیست", "کمی بعد دوباره بررسی کنید.")
            } else {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    items(episodes, key = { it.id }) { episode ->
                        TvEpisodeCard(
                            episode = episode,
                            onWatchEpisode = onWatchEpisode
                        )
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
        }
        return
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        MobileDetailsHero(
            eyebrow = "سریال",
            title = item.displayTitle(preferPersian = true),
            meta = item.showMetaLabel() ?: "سریال",
            description = item.displayDescription(preferPersian = true),
            imageUrl = item.posterImageUrl(),
            isPremium = item.accessType.equals("premium", ignoreCase = true),
            actionLabel = if (episodes.isNotEmpty()) "شروع تماشا" else null,
            onBack = onBack,
            onAction = episodes.firstOrNull()?.let { episode ->
                { onWatchEpisode(episode.id, episode.displayTitle(preferPersian = true)) }
            }
        )
        if (seasons.isNotEmpty()) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                items(seasons, key = { it.id }) { season ->
                    SeasonPill(
                        season = season,
                        selected = season.id == selectedSeason?.id,
                        onClick = { onSelectSeason(season) }
                    )
                }
            }
        }
        if (episodesLoading) {
            Box(Modifier.fillMaxWidth().padding(vertical = 28.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = PersianHubPremiumGold)
            }
        } else if (seasons.isEmpty()) {
            DetailsPanel("فصلی موجود نیست", "فصل‌ها پس از آماده شدن اینجا نمایش داده می‌شوند.")
        } else if (episodes.isEmpty()) {
            DetailsPanel("قسمتی موجود نیست", "کمی بعد دوباره بررسی کنید.")
        } else {
            // Episodes are placed in a plain Column, not a lazy list, because the parent Column
            // already scrolls vertically; every row is composed at once.
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                episodes.forEach { episode ->
                    EpisodeRow(
                        episode = episode,
                        onWatchEpisode = onWatchEpisode
                    )
                }
            }
        }
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * The whole card is the click target, with a fixed 252×88 dp size so cards in the TV row line up.
 * The play badge is decoration inside that single clickable Surface.
 */
@Composable
internal fun TvEpisodeCard(
    episode: EpisodeDto,
    onWatchEpisode: (Int, String) -> Unit
) {
    Surface(
        onClick = { onWatchEpisode(episode.id, episode.displayTitle(preferPersian = true)) },
        modifier = Modifier
            .height(88.dp)
            .width(252.dp),
        shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.92f),
        border = BorderStroke(1.dp, PersianHubOutline)
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = episode.displayTitle(preferPersian = true),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Black,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.titleSmall
                )
                Text(
                    text = episode.duration?.let { "${it.toString().toPersianDigitsUi()} دقیقه" } ?: "قسمت",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Surface(
                shape = RoundedCornerShape(999.dp),
                color = PersianHubPremiumGold
            ) {
                Text(
                    text = "▶",
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                    color = PersianHubBackgroundDeep,
                    fontWeight = FontWeight.Black
                )
            }
        }
    }
}

@Composable
internal fun SeasonPill(
    season: SeasonDto,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Selection only swaps container and content colours; which season is selected is decided by
    // the caller comparing ids.
    Button(
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(
            containerColor = if (selected) PersianHubPremiumGold else PersianHubSurfaceHigh,
            contentColor = if (selected) PersianHubBackgroundDeep else MaterialTheme.colorScheme.onSurface
        )
    ) {
        Text(season.displayTitle(preferPersian = true))
    }
}

@Composable
private fun EpisodeRow(
    episode: EpisodeDto,
    onWatchEpisode: (Int, String) -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.94f),
        shadowElevation = 0.dp
    ) {
        Row(
            modifier = Modifier.padding(14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .background(PersianHubSurfaceHigh, RoundedCornerShape(10.dp))
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = episode.episodeNumber?.toString()?.toPersianDigitsUi() ?: "–",
                    color = PersianHubPremiumGold,
                    fontWeight = FontWeight.Black,
                    style = MaterialTheme.typography.titleMedium
                )
            }
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                Text(
                    text = episode.displayTitle(preferPersian = true),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Black,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.titleSmall
                )
                Text(
                    text = episode.duration?.let { "${it.toString().toPersianDigitsUi()} دقیقه" } ?: "قسمت",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // Only this button starts playback in the mobile row; the surrounding Surface has no
            // click handler.
            Button(
                onClick = { onWatchEpisode(episode.id, episode.displayTitle(preferPersian = true)) },
                colors = ButtonDefaults.buttonColors(
                    containerColor = PersianHubPremiumGold,
                    contentColor = PersianHubBackgroundDeep
                )
            ) {
                Text("▶")
            }
        }
    }
}

@Composable
private fun DetailsPanel(title: String, body: String) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.94f),
        shadowElevation = 0.dp
    ) {
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(title, color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Black, style = MaterialTheme.typography.titleMedium)
            Text(body, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * Replaces each decimal digit with the Persian digit of the same value and leaves every other
 * character unchanged.
 */
private fun String.toPersianDigitsUi(): String {
    val persian = "۰۱۲۳۴۵۶۷۸۹"
    // digitToIntOrNull returns 0–9 for decimal digits in any script, so indexes stay inside the
    // 10-character table and digits already in Persian map to themselves. For example, "E12" keeps
    // "E" and replaces "1" and "2" with the characters at indexes 1 and 2.
    return map { ch -> ch.digitToIntOrNull()?.let { persian.getOrNull(it) } ?: ch }.joinToString("")
}
