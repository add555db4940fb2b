/*
 * Builds the sports hub as a chip bar above one of four sections. Each section loads its own data
 * in a LaunchedEffect, shows SportsLoading while its value is null, and shows an empty-state
 * message when the list is empty. Failed loads are turned into empty lists, so an error and an
 * absence look the same on screen. Schedule reloads when its mode chip changes and standings
 * reload when the selected competition changes; highlights and news load once each time their
 * section is entered. The internal card composables at the end draw matches, table rows, scorers,
 * highlights and news.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.cyreren.app.core.device.isTelevisionDevice
import com.cyreren.app.data.news.NewsItemDto
import com.cyreren.app.data.news.NewsRepository
import com.cyreren.app.data.sports.SportsCompetitionDto
import com.cyreren.app.data.sports.SportsHighlightDto
import com.cyreren.app.data.sports.SportsMatchDto
import com.cyreren.app.data.sports.SportsRepository
import com.cyreren.app.data.sports.SportsStandingRowDto
import com.cyreren.app.data.sports.SportsTopScorerDto
import com.cyreren.app.data.sports.displayNumber
import com.cyreren.app.ui.components.toPersianDigits
import com.cyreren.app.ui.theme.PersianHubAccentRed
import com.cyreren.app.ui.theme.PersianHubBackgroundDeep
import com.cyreren.app.ui.theme.PersianHubPremiumGold
import com.cyreren.app.ui.theme.PersianHubSurfaceHigh
import java.time.LocalDate

/** The sports hub: schedule and results, standings with top scorers, highlights and sports news. */
@Composable
fun SportsScreen(
    sportsRepository: SportsRepository,
    newsRepository: NewsRepository,
    onNewsSelected: (NewsItemDto) -> Unit,
    onVideoSelected: (SportsHighlightDto) -> Unit,
) {
    // Decides the horizontal padding (8dp on TV, 16dp elsewhere) and is passed to the schedule,
    // which uses narrower grid cells on TV.
    val isTv = isTelevisionDevice()
    // Only the section choice lives here. Each section remembers its own data, so switching away
    // and back discards that data and starts a fresh load.
    var section by remember { mutableStateOf(SportsSection.Schedule) }
    CatalogScreenSurface {
        Column(
            modifier = Modifier.fillMaxSize().statusBarsPadding().padding(horizontal = if (isTv) 8.dp else 16.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The subtitle lists every section label in enum order, joined by " • ".
            CatalogHeader(title = "ورزش", subtitle = SportsSection.entries.joinToString(" • ") { it.label })
            SportsChips(SportsSection.entries, section, { it.label }) { section = it }
            // Only the selected section is composed, so only its effects run.
            when (section) {
                SportsSection.Schedule -> ScheduleSection(sportsRepository, isTv)
                SportsSection.Standings -> StandingsSection(sportsRepository)
                SportsSection.Highlights -> HighlightsSection(sportsRepository, onVideoSelected)
                SportsSection.News -> SportsNewsSection(newsRepository, onNewsSelected)
            }
        }
    }
}

/**
 * A generic chip row where a chip counts as selected when it is equal to selected, so T needs a
 * meaningful equals; enum entries and strings are what the screen passes. The row scrolls sideways
 * when the chips overflow.
 */
@Composable
private fun <T> SportsChips(options: List<T>, selected: T, label: (T) -> String, onSelect: (T) -> Unit) {
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        options.forEach { option ->
            FilterChip(
                selected = option == selected,
                onClick = { onSelect(option) },
                label = { Text(label(option)) },
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = PersianHubPremiumGold,
                    selectedLabelColor = PersianHubBackgroundDeep,
                ),
            )
        }
    }
}

/**
 * The shared spinner shown while any section's data is still null.
 */
@Composable
private fun SportsLoading() {
    Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = PersianHubPremiumGold)
    }
}

// Live and Today ask for today, Tomorrow for the next day and Results for the day before.
@Composable
private fun ScheduleSection(sportsRepository: SportsRepository, isTv: Boolean) {
    // Today is the initial mode.
    var mode by remember { mutableStateOf(ScheduleMode.Today) }
    var matches by remember { mutableStateOf<List<SportsMatchDto>?>(null) }
    // Keyed on mode, so choosing another chip cancels a fetch in flight and restarts this block
    // for the new mode.
    LaunchedEffect(mode) {
        // Resetting to null first puts the spinner in place of the old mode's matches while the
        // new day loads.
        matches = null
        // Taking the device's current date as D, Tomorrow asks for D+1, Results for D-1, and Live
        // and Today for D.
        val today = LocalDate.now()
        val day = when (mode) {
            ScheduleMode.Tomorrow -> today.plusDays(1)
            ScheduleMode.Results -> today.minusDays(1)
            else -> today
        }
        // liveOnly is true only in Live mode. A failure becomes an empty list, which shows the
        // no-matches message.
        matches = sportsRepository.loadFixtures(day, liveOnly = mode == ScheduleMode.Live).getOrElse { emptyList() }
    }
    SportsChips(ScheduleMode.entries, mode, { it.label }) { mode = it }
    // The state is copied to a local val so the null and empty checks below can smart-cast it; a
    // delegated var cannot be smart-cast.
    val loaded = matches
    when {
        loaded == null -> SportsLoading()
        loaded.isEmpty() -> SportsEmptyStates.noMatches()
        else -> LazyVerticalGrid(columns = GridCells.Adaptive(if (isTv) 260.dp else 300.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // Matches are grouped under their competition's name, in the order they arrive.
            loaded.groupBy { it.competition?.title ?: it.competition?.englishName ?: "" }.forEach { (competition, group) ->
                if (competition.isNotBlank()) {
                    // maxLineSpan makes the label fill a whole row whatever the adaptive column
                    // count is. Matches whose competition has neither title nor English name are
                    // grouped under "" and get no label row.
                    item(span = { GridItemSpan(maxLineSpan) }) { ScheduleCompetitionLabel(isTv, competition) }
                }
                // Each match gets its own grid cell, with the content built by scheduleMatchItem.
                group.forEach { match -> item(content = scheduleMatchItem(match, isTv)) }
            }
        }
    }
}

// The selected competition's table and its top scorers (goals or assists).
@Composable
private fun StandingsSection(sportsRepository: SportsRepository) {
    // Kept as a State object rather than a delegate, so it can be handed whole to
    // StandingsHeaderItem and read or written through value.
    val selected = remember { mutableStateOf<SportsCompetitionDto?>(null) }
    // Holds either "goals" or "assists". It drives both the chip row and which scorer list is
    // shown.
    val tableMode = remember { mutableStateOf("goals") }
    var competitions by remember { mutableStateOf<List<SportsCompetitionDto>?>(null) }
    var rows by remember { mutableStateOf<List<SportsStandingRowDto>>(emptyList()) }
    // first holds the goals list and second the assists list; the value is null until loaded or
    // after a failed load.
    var scorers by remember { mutableStateOf<Pair<List<SportsTopScorerDto>, List<SportsTopScorerDto>>?>(null) }
    // Runs once each time the section is entered.
    LaunchedEffect(Unit) {
        val loaded = sportsRepository.loadCompetitions().getOrElse { emptyList() }
            .sortedWith(FeaturedCompetitionComparator(emptyList()))
        competitions = loaded
        // Picks the first sorted competition only when none is selected yet. An empty list leaves
        // the selection null, so no standings are requested.
        if (selected.value == null) selected.value = loaded.firstOrNull()
    }
    // Keyed on the trend id, not on the object, so switching to a competition with the same id
    // does not reload. A new id cancels the previous load.
    LaunchedEffect(selected.value?.trendId) {
        // With no selection or no trend id, the effect ends and leaves rows and scorers as they
        // were.
        val trendId = selected.value?.trendId ?: return@LaunchedEffect
        // The rows of every stage are joined into one flat list with no divider between them; two
        // stages of 4 rows each become 8 items. A failed load gives an empty list.
        rows = sportsRepository.loadStandings(trendId).getOrNull()?.stages?.flatMap { it.rows }.orEmpty()
        // Scorers load only after the standings call returns, so the table can appear first. A
        // failure sets scorers to null.
        scorers = sportsRepository.loadTopScorers(trendId).getOrNull()?.let { it.goals to it.assists }
    }
    // The early return keeps the spinner up until the competition list arrives; after a failure
    // that list is simply empty.
    val loaded = competitions ?: return SportsLoading()
    // The competition picker: each entry is 150dp wide, and clicking it changes selected, which
    // restarts the trend-id effect.
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(14.dp)) {
        loaded.forEach { competition ->
            Box(Modifier.width(150.dp).clickable { selected.value = competition }.padding(vertical = 6.dp)) {
                SelectableCompetitionTitle(competition, selected.value)
            }
        }
    }
    // Maps the stored key to its display label; any key other than "goals" gets the second label.
    SportsChips(listOf("goals", "assists"), tableMode.value, { if (it == "goals") "گلزنان" else "پاسورها" }) { tableMode.value = it }
    val standingsHeader = StandingsHeaderItem(selected)
    LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // The header is always the first item, even when there are no rows.
        item { with(standingsHeader) { invoke() } }
        // The empty-state item sits right after the header, before the zero row items.
        if (rows.isEmpty()) item { SportsEmptyStates.noStandings() }
        val standingContent = StandingItemContent(rows)
        // The key lambda uses position only, giving "row0", "row1" and so on, so teams that repeat
        // across stages still get distinct keys.
        val standingKey = StandingItemKey({ index, _ -> "row$index" }, rows)
        // When the key helper returns null, the integer index itself is used as the key.
        items(rows.size, key = { standingKey(it) ?: it }, contentType = StandingItemContentType(rows)) { index ->
            with(standingContent) { invoke(index) }
        }
        // The list follows tableMode and is empty while scorers is null.
        val topScorers = scorers?.let { if (tableMode.value == "goals") it.first else it.second }.orEmpty()
        val scorerContent = TopScorerItemContent(topScorers, tableMode)
        // The "scorer" prefix keeps these keys apart from the "row" keys in the same LazyColumn.
        val scorerKey = TopScorerItemKey({ index, _ -> "scorer$index" }, topScorers)
        items(topScorers.size, key = { scorerKey(it) ?: it }, contentType = TopScorerItemContentType(topScorers)) { index ->
            with(scorerContent) { invoke(index) }
        }
    }
}

@Composable
private fun HighlightsSection(sportsRepository: SportsRepository, onVideoSelected: (SportsHighlightDto) -> Unit) {
    var highlights by remember { mutableStateOf<List<SportsHighlightDto>?>(null) }
    // Loads once per entry into the section; a failure becomes an empty list and shows
    // noHighlights.
    LaunchedEffect(Unit) { highlights = sportsRepository.loadHighlights().getOrElse { emptyList() } }
    val loaded = highlights ?: return SportsLoading()
    if (loaded.isEmpty()) return SportsEmptyStates.noHighlights()
    val content = highlightsItemContent(loaded, onVideoSelected)
    LazyVerticalGrid(columns = GridCells.Adaptive(220.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // A highlight is keyed by its videoId, falling back to its title; if the helper returns
        // null, the index is used instead.
        val highlightKey = HighlightsItemKey({ it.videoId ?: it.title }, loaded)
        items(loaded.size, key = { highlightKey(it) ?: it }, contentType = HighlightsContentType({ null }, loaded)) { index ->
            content(this, index)
        }
    }
}

@Composable
private fun SportsNewsSection(newsRepository: NewsRepository, onNewsSelected: (NewsItemDto) -> Unit) {
    var news by remember { mutableStateOf<List<NewsItemDto>?>(null) }
    // Loads the news list with the key "latest"; a failure becomes an empty list and shows noNews.
    LaunchedEffect(Unit) { news = newsRepository.loadNews("latest").getOrElse { emptyList() } }
    val loaded = news ?: return SportsLoading()
    if (loaded.isEmpty()) return SportsEmptyStates.noNews()
    val content = newsItemContent(loaded, onNewsSelected)
    LazyVerticalGrid(columns = GridCells.Adaptive(260.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // The key joins source and external id with a slash, so source "x" with id "42" gives
        // "x/42".
        val newsKey = NewsItemKey({ it.source + "/" + it.externalId }, loaded)
        items(loaded.size, key = { newsKey(it) ?: it }, contentType = NewsContentType({ null }, loaded)) { index ->
            content(this, index)
        }
    }
}

/**
 * A click handler is attached only when onClick is given, so match, table and scorer cards are not
 * clickable and show no ripple.
 */
@Composable
private fun SportsCard(onClick: (() -> Unit)? = null, content: @Composable () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth().then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        shape = RoundedCornerShape(18.dp),
        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.94f),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.45f)),
        content = content,
    )
}

/** One fixture: both teams, the score (or nothing before kick-off) and its status. */
@Composable
internal fun MatchCard(match: SportsMatchDto, isTv: Boolean) {
    // listOfNotNull drops a missing side, so a score appears only when both numbers exist. For
    // example, 2 and 1 become "2 - 1" in Persian digits, while one missing side shows the dash.
    val score = listOfNotNull(match.scores.home.displayNumber(), match.scores.away.displayNumber())
    SportsCard {
        Row(Modifier.padding(if (isTv) 12.dp else 14.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Falls back to the English name, and to empty text when the team is missing; the away
            // side below does the same.
            Text(match.teams.home?.title ?: match.teams.home?.englishName.orEmpty(), Modifier.weight(1f), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(if (score.size == 2) score.joinToString(" - ").toPersianDigits() else "–", fontWeight = FontWeight.Black, color = PersianHubPremiumGold)
                // The status comes from statusTitle when present, otherwise from status.title.
                // Live matches are tinted with the accent red.
                Text(
                    match.statusTitle ?: match.status.title.orEmpty(),
                    color = if (match.isLive) PersianHubAccentRed else MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            Text(match.teams.away?.title ?: match.teams.away?.englishName.orEmpty(), Modifier.weight(1f), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        }
    }
}

@Composable
internal fun StandingsHeader(leagueName: String) {
    Text(leagueName, Modifier.fillMaxWidth(), fontWeight = FontWeight.Black, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Right)
}

/** A table line: position, team, games played, goal difference and points. */
@Composable
internal fun StandingRow(row: SportsStandingRowDto) {
    SportsCard {
        Row(Modifier.padding(horizontal = 12.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Each number goes through displayNumber; a missing value becomes empty text rather
            // than a dash.
            Text(row.position.displayNumber().orEmpty().toPersianDigits(), color = PersianHubPremiumGold, fontWeight = FontWeight.Black)
            Text(row.team?.title ?: row.team?.englishName.orEmpty(), Modifier.weight(1f), fontWeight = FontWeight.Bold)
            Text(row.played.displayNumber().orEmpty().toPersianDigits())
            Text(row.goalDifference.displayNumber().orEmpty().toPersianDigits())
            Text(row.points.displayNumber().orEmpty().toPersianDigits(), fontWeight = FontWeight.Black)
        }
    }
}

/** A top-scorer line: rank, player, team and the goals or assists shown as [statLabel]. */
@Composable
internal fun TopScorerRow(scorer: SportsTopScorerDto, index: Int, statLabel: String) {
    SportsCard {
        Row(Modifier.padding(horizontal = 12.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // The rank comes from list position, not from the data: index 0 shows 1.
            Text((index + 1).toString().toPersianDigits(), color = PersianHubPremiumGold, fontWeight = FontWeight.Black)
            Column(Modifier.weight(1f)) {
                Text(scorer.player?.title ?: scorer.player?.englishName.orEmpty(), fontWeight = FontWeight.Bold)
                Text(scorer.team?.title ?: scorer.team?.englishName.orEmpty(), style = MaterialTheme.typography.labelSmall)
            }
            // The count and label are joined before digit conversion, which changes only the
            // Western digits in the text.
            Text("${scorer.score.displayNumber().orEmpty()} $statLabel".toPersianDigits(), fontWeight = FontWeight.Black)
        }
    }
}

@Composable
internal fun SportsHighlightCard(item: SportsHighlightDto, onClick: () -> Unit) {
    SportsCard(onClick) {
        Column {
            // A 16:9 frame whose background shows until the image draws; the play glyph is drawn
            // over the cropped image.
            Box(Modifier.fillMaxWidth().aspectRatio(16f / 9f).background(PersianHubSurfaceHigh), contentAlignment = Alignment.Center) {
                AsyncImage(model = item.image, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                Text("▶", color = PersianHubPremiumGold, fontWeight = FontWeight.Black)
            }
            Text(item.title.orEmpty(), Modifier.padding(12.dp), fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
    }
}

@Composable
internal fun CompactSportsNewsCard(item: NewsItemDto, onClick: () -> Unit) {
    SportsCard(onClick) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(item.sourceName, color = PersianHubPremiumGold, style = MaterialTheme.typography.labelSmall)
            Text(item.title, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // The summary line is added only when a summary exists.
            item.summary?.let { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 2, overflow = TextOverflow.Ellipsis) }
        }
    }
}
