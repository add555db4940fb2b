/*
 * Shows a paged grid of live TV channels that can be filtered by category tab. LiveChannelsScreen
 * keeps the loading flags, the error, the loaded list, the selected tab and a reload counter in
 * Compose state. A LaunchedEffect fetches the first page whenever the tab or the counter changes,
 * and loadMoreChannels appends further pages in the remembered coroutine scope. filterByTab then
 * narrows the loaded list on the device for the featured, premium and sports tabs.
 * backendChannelType and requestLimit map each tab to the request parameters, and the same limit
 * decides whether another page may exist.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.cyreren.app.data.live.LiveChannelDto
import com.cyreren.app.data.live.LiveRepository
import com.cyreren.app.data.live.curatedFeaturedChannels
import com.cyreren.app.ui.components.CategoryTabItem
import com.cyreren.app.ui.components.ChannelCard
import com.cyreren.app.ui.components.CategoryTabs
import com.cyreren.app.ui.theme.PersianHubAccentRed
import com.cyreren.app.ui.theme.PersianHubBackground
import com.cyreren.app.ui.theme.PersianHubBackgroundDeep
import com.cyreren.app.ui.theme.PersianHubPremiumGold
import com.cyreren.app.ui.theme.PersianHubSurfaceHigh

import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Takes the repository for the data and a callback that receives the channel the user tapped. The
 * reload effect and the next-page coroutine write the same state fields, so each reload clears
 * that state and cancels the scope's children before it fetches.
 */
@Composable
fun LiveChannelsScreen(
    liveRepository: LiveRepository,
    onChannelClick: (LiveChannelDto) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // Starts as true, so the first frame shows the spinner before the effect has run.
    var loading by remember { mutableStateOf(true) }
    var loadingMore by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var channels by remember { mutableStateOf<List<LiveChannelDto>>(emptyList()) }
    var selectedTab by remember { mutableStateOf(LiveTab.Featured) }
    // Only ever incremented, by the retry and refresh buttons, to restart the reload effect
    // without changing the tab.
    var reloadKey by remember { mutableStateOf(0) }
    var hasMore by remember { mutableStateOf(false) }

    // Appends the next page, dropping channels that are already loaded.
    fun loadMoreChannels() {
        // Ignores the footer button while the first page is loading, while another page is in
        // flight, or once a short page has shown that no more exist.
        if (loading || loadingMore || !hasMore) return
        loadingMore = true
        // Runs in the remembered scope rather than the effect's scope, so the reload effect can
        // cancel it with cancelChildren.
        coroutineScope.launch {
            // The repository returns a cancellation as a failure; ensureActive drops that page.
            liveRepository.loadLiveChannels(
                limit = requestLimit(selectedTab),
                offset = channels.size,
                channelType = backendChannelType(selectedTab),
            ).also { ensureActive() }.onSuccess { list ->
                channels = (channels + list).distinctBy { it.id }
                // A full page means another may follow. For example, with the Featured limit of
                // 300, a page of 300 keeps the footer and a page of 299 removes it.
                hasMore = list.size >= requestLimit(selectedTab)
                error = null
            }.onFailure { throwable ->
                error = throwable.message ?: "شبکه‌های بیشتری دریافت نشد"
            }
            // Reached after both success and failure; if ensureActive throws, this line is skipped
            // and the reload effect clears the flag itself.
            loadingMore = false
        }
    }

    // Compose cancels the running effect and starts a new one whenever selectedTab or reloadKey
    // changes, so a tab switch always restarts from the first page.
    LaunchedEffect(reloadKey, selectedTab) {
        // A next page still in flight is cancelled too, so it never lands in the new list.
        coroutineScope.coroutineContext.cancelChildren()
        // The state is reset before the request so the spinner shows at once and the footer and
        // any old error disappear.
        loading = true
        error = null
        channels = emptyList()
        loadingMore = false
        hasMore = false
        // Sends no offset, so only the limit and the channel type shape this first request.
        liveRepository.loadLiveChannels(
            limit = requestLimit(selectedTab),
            channelType = backendChannelType(selectedTab),
        ).onSuccess { list ->
            channels = list
            hasMore = list.size >= requestLimit(selectedTab)
            error = null
        }.onFailure { throwable ->
            channels = emptyList()
            // Uses the exception's message when it has one, and otherwise a fixed Persian fallback
            // text.
            error = throwable.message ?: "شبکه‌های زنده دریافت نشد"
        }
        loading = false
    }

    // Refilters only when the loaded list or the tab changes, not on every recomposition.
    val filtered = remember(channels, selectedTab) { filterByTab(channels, selectedTab) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(
                        PersianHubBackgroundDeep,
                        PersianHubBackground,
                        MaterialTheme.colorScheme.background,
                    ),
                ),
            ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The count shown is the number of filtered channels, not the number loaded, so it can
            // be smaller on the filtered tabs.
            LiveTopBar(visibleCount = filtered.size, selectedTabLabel = selectedTab.label)
            Spacer(modifier = Modifier.height(16.dp))

            // Tabs are keyed by the enum constant's name, and onSelect maps the key back; a key
            // that matches no constant leaves the tab unchanged.
            CategoryTabs(
                tabs = LiveTab.entries.map { CategoryTabItem(key = it.name, label = it.label) },
                selectedKey = selectedTab.name,
                onSelect = { id -> LiveTab.entries.firstOrNull { it.name == id }?.let { selectedTab = it } },
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(modifier = Modifier.height(14.dp))

            // The branches are checked in order: spinner, then error, then an empty raw list, then
            // an empty filtered list, then the grid. A failed next page also sets error, so the
            // panel replaces the grid, and its retry reloads from the first page.
            when {
                loading -> {
                    CenterState {
                        CircularProgressIndicator(color = PersianHubPremiumGold)
                    }
                }
                error != null -> {
                    CenterState {
                        StatePanel(
                            title = "شبکه‌های زنده دریافت نشد",
                            body = error.orEmpty(),
                            primaryLabel = "تلاش دوباره",
                            onPrimaryClick = { reloadKey += 1 },
                        )
                    }
                }
                // Tests the unfiltered list, so this branch means the request itself returned no
                // channels.
                channels.isEmpty() -> {
                    CenterState {
                        StatePanel(
                            title = "شبکه زنده‌ای پیدا نشد",
                            body = "کمی بعد دوباره بررسی کنید.",
                            primaryLabel = "تازه‌سازی",
                            onPrimaryClick = { reloadKey += 1 },
                        )
                    }
                }
                // While more pages may hold channels of this tab, the grid stays for its footer.
                filtered.isEmpty() && !hasMore -> {
                    CenterState {
                        StatePanel(
                            title = "در دسته ${selectedTab.label} شبکه‌ای پیدا نشد",
                            body = "دسته دیگری را انتخاب کنید یا فهرست را تازه کنید.",
                            primaryLabel = "تازه‌سازی",
                            onPrimaryClick = { reloadKey += 1 },
                        )
                    }
                }
                else -> {
                    // Adaptive fits as many columns as the width allows, each at least 164dp wide.
                    // For example, 400dp of width gives 2 columns, since 2×164+14=342 fits and
                    // 3×164+28=520 does not.
                    LazyVerticalGrid(
                        columns = GridCells.Adaptive(164.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp),
                        horizontalArrangement = Arrangement.spacedBy(14.dp),
                    ) {
                        // Lazy grid keys must be unique; the distinctBy on appended pages keeps
                        // ids from repeating across pages.
                        items(filtered, key = { it.id }) { channel ->
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { onChannelClick(channel) },
                            ) {
                                ChannelCard(
                                    channel = channel,
                                    onClick = { onChannelClick(channel) },
                                    modifier = Modifier.fillMaxWidth().aspectRatio(0.88f),
                                )
                            }
                        }
                        if (hasMore || loadingMore) {
                            // maxLineSpan makes the footer take a whole row, whatever the column
                            // count.
                            item(span = { GridItemSpan(maxLineSpan) }) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = 10.dp),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    // The spinner replaces the button while a page loads, so the
                                    // button cannot be pressed twice for the same offset.
                                    if (loadingMore) {
                                        CircularProgressIndicator(color = PersianHubPremiumGold)
                                    } else {
                                        Button(
                                            onClick = { loadMoreChannels() },
                                            colors = ButtonDefaults.buttonColors(
                                                containerColor = PersianHubPremiumGold,
                                                contentColor = PersianHubBackgroundDeep,
                                            ),
                                        ) {
                                            Text(text = "نمایش بیشتر")
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Header card showing the screen title, the selected tab's label with the visible channel count,
 * and a red LIVE badge.
 */
@Composable
private fun LiveTopBar(
    visibleCount: Int,
    selectedTabLabel: String,
) {
    Surface(
        shape = RoundedCornerShape(18.dp),
        color = PersianHubSurfaceHigh.copy(alpha = 0.62f),
        shadowElevation = 0.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 13.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(horizontalAlignment = Alignment.Start) {
                Text(
                    text = "شبکه‌های زنده",
                    color = MaterialTheme.colorScheme.onBackground,
                    fontWeight = FontWeight.Black,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleLarge,
                )
                Text(
                    text = "$selectedTabLabel  •  $visibleCount شبکه",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            // A corner radius far larger than the badge's height makes both ends fully round.
            Surface(
                shape = RoundedCornerShape(999.dp),
                color = PersianHubAccentRed,
            ) {
                Text(
                    text = "LIVE",
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                    color = Color.White,
                    fontWeight = FontWeight.Black,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}

/**
 * Reusable message card with a title, body text and one action button; the error and empty
 * branches use it with reload actions.
 */
@Composable
private fun StatePanel(
    title: String,
    body: String,
    primaryLabel: String,
    onPrimaryClick: () -> Unit,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp),
        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.94f),
        shape = RoundedCornerShape(18.dp),
        shadowElevation = 0.dp,
    ) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Black,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = body,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            Button(
                onClick = onPrimaryClick,
                colors = ButtonDefaults.buttonColors(
                    containerColor = PersianHubPremiumGold,
                    contentColor = PersianHubBackgroundDeep,
                ),
            ) {
                Text(text = primaryLabel)
            }
        }
    }
}

/**
 * Centres its content in all the space left below the top bar and the tabs.
 */
@Composable
private fun CenterState(content: @Composable () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
    }
}

/**
 * Featured, Premium and Sports are narrowed here on the device. The language tabs are returned
 * unchanged because their type already went to the repository through backendChannelType.
 */
private fun filterByTab(channels: List<LiveChannelDto>, tab: LiveTab): List<LiveChannelDto> =
    when (tab) {
        LiveTab.Featured -> channels.curatedFeaturedChannels()
        LiveTab.Premium -> channels.filter { it.accessType.equals("premium", ignoreCase = true) }
        LiveTab.Sports -> channels.filter { it.matchesSportsTab() }
        LiveTab.IRIB,
        LiveTab.Persian,
        LiveTab.Turkish,
        LiveTab.English,
        -> channels
    }

/**
 * Passes on the first of three checks that holds: a listed slug, an exact "sports" type, or a
 * sports term found anywhere in the joined text fields. For example, a slug of "Varzesh-Live " is
 * trimmed and lowercased to "varzesh-live" and matches the set. A titleFa containing "ورزش"
 * matches through the term list.
 */
private fun LiveChannelDto.matchesSportsTab(): Boolean {
    val normalizedSlug = slug.orEmpty().trim().lowercase()
    if (normalizedSlug in SportsLiveChannelSlugs) return true
    if (channelType.equals("sports", ignoreCase = true)) return true
    // Null fields are dropped and the rest are joined with spaces, so one term can match across
    // two neighbouring fields.
    val haystack = listOfNotNull(
        slug,
        title,
        titleFa,
        channelType,
        channelLanguage,
    ).joinToString(" ").lowercase()
    // "sport" is a substring of "sports", "fox sports" and "sky sports", so any text that matches
    // those already matches "sport" first.
    return listOf("sport", "sports", "varzesh", "ورزش", "football", "soccer", "bein", "espn", "fox sports", "sky sports")
        .any { haystack.contains(it) }
}

/**
 * The featured, premium and sports tabs send no type and are narrowed later in filterByTab; each
 * language tab sends its own type string.
 */
private fun backendChannelType(tab: LiveTab): String? =
    when (tab) {
        LiveTab.Featured,
        LiveTab.Premium,
        LiveTab.Sports,
        -> null
        LiveTab.IRIB -> "irib"
        LiveTab.Persian -> "persian"
        LiveTab.Turkish -> "turkish"
        LiveTab.English -> "english"
    }

/**
 * The same number is the page size and the hasMore threshold, so changing it changes both how much
 * one request fetches and when the footer is shown.
 */
private fun requestLimit(tab: LiveTab): Int =
    when (tab) {
        LiveTab.Featured -> 300
        LiveTab.Premium,
        LiveTab.Sports,
        -> 120
        LiveTab.IRIB,
        LiveTab.Persian,
        LiveTab.Turkish,
        LiveTab.English,
        -> 100
    }

/**
 * Looked up with the trimmed, lowercased slug, so entries must be written in lowercase to match.
 */
private val SportsLiveChannelSlugs = setOf(
    "irib3-live",
    "football360-live",
    "bein-sports-max-1",
    "varzesh-live",
    "itv-1",
    "bbc-one",
    "fox",
    "fox-sports-1",
    "fox-sports-2",
    "gem-sport-live",
    "persiana-sports-live",
)
