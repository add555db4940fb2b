/*
 * Shows a TV browser of live channels: one fetch of up to 300 channels from LiveRepository fills a
 * list, and each category tab filters that list on the client into a focusable grid with a
 * load-more footer that pages further results onto the same list. TvLiveChannelsScreen keeps its
 * screen state in remembered MutableState holders, so its reload effect and the extension
 * loadMoreChannels read and write the same loading, error, channel and hasMore values. Changing
 * tab or bumping reloadKey restarts the effect, which clears the list before refetching. Load-more
 * is refused while either load runs or after a short page. Tabs, cards and buttons share a spring
 * scale-up on D-pad focus, drawn through graphicsLayer.
 */
package com.cyreren.app.ui.tv

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.grid.LazyGridScope
import kotlinx.coroutines.CoroutineScope
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.rememberScrollState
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.cyreren.app.data.live.LiveChannelDto
import com.cyreren.app.data.live.LiveRepository
import com.cyreren.app.data.live.curatedFeaturedChannels
import com.cyreren.app.data.live.liveThumbnailUrl
import com.cyreren.app.data.live.usesLogoStyleThumbnail
import com.cyreren.app.ui.theme.PersianHubBlack
import com.cyreren.app.ui.theme.PersianHubPremiumGold
import com.cyreren.app.ui.theme.PersianHubSurfaceHigh
import kotlinx.coroutines.launch
import java.util.Locale

@Composable
fun TvLiveChannelsScreen(
    liveRepository: LiveRepository,
    onChannelClick: (LiveChannelDto) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    val configuration = LocalConfiguration.current
    // Picks the column count from the configured width in dp: a 1280dp screen gets 6 columns and a
    // 960dp screen gets 5.
    val columns = if (configuration.screenWidthDp >= 1280) 6 else 5
    // Each value is kept as a holder plus a delegated var. The var reads the state during
    // composition, and the holder itself goes to loadMoreChannels, so its coroutine writes into
    // the same state the screen observes.
    val loadingState = remember { mutableStateOf(true) }
    var loading by loadingState
    val loadingMoreState = remember { mutableStateOf(false) }
    var loadingMore by loadingMoreState
    val errorState = remember { mutableStateOf<String?>(null) }
    var error by errorState
    val channelsState = remember { mutableStateOf<List<LiveChannelDto>>(emptyList()) }
    var channels by channelsState
    val selectedTabState = remember { mutableStateOf(TvLiveTab.Featured) }
    var selectedTab by selectedTabState
    // Has no meaning of its own beyond restarting the LaunchedEffect. Every retry or refresh
    // button increments it.
    var reloadKey by remember { mutableStateOf(0) }
    val hasMoreState = remember { mutableStateOf(false) }
    var hasMore by hasMoreState
    // Also serves as the hasMore threshold, both here and in loadMoreChannels.
    val requestLimit = requestLimit(selectedTab)

    // Appends the next page, skipping channels that are already listed.
    fun loadMoreChannels() = coroutineScope.loadMoreChannels(
        liveRepository, requestLimit, loadingMoreState, loadingState, hasMoreState, channelsState, errorState, selectedTabState,
    )

    // Keyed on reloadKey and selectedTab, so a tab change cancels a fetch still running for the
    // old keys and starts a fresh one from offset zero.
    LaunchedEffect(reloadKey, selectedTab) {
        // Everything is reset before the fetch so the old tab's cards and footer never appear
        // under the new tab while it loads.
        loading = true
        error = null
        channels = emptyList()
        loadingMore = false
        hasMore = false
        liveRepository.loadLiveChannels(requestLimit, channelType = selectedTab.backendChannelType())
            .onSuccess {
                channels = it
                // A full page means more may exist. With a limit of 300, a result of 300 channels
                // sets hasMore, while 120 clears it and hides the footer.
                hasMore = it.size >= requestLimit
                error = null
            }
            .onFailure {
                channels = emptyList()
                error = it.message ?: "Failed to load live channels"
            }
        loading = false
    }

    // Recomputed only when the list or the tab changes, not on the recompositions caused by focus
    // or loading flags.
    val filtered = remember(channels, selectedTab) {
        filterByTab(channels, selectedTab)
    }

    Column(modifier = Modifier.fillMaxSize()) {
        TvHeader(filtered.size, selectedTab.label)
        Spacer(Modifier.height(18.dp))
        TvCategoryTabs(
            selected = selectedTab,
            onTabClick = { tab -> selectedTab = tab }
        )
        Spacer(Modifier.height(20.dp))
        // Branch order matters: loading wins over everything, an error hides any channels already
        // listed, and the empty-list panel comes before the per-tab panel. Every panel's button
        // bumps reloadKey, which refetches from scratch.
        when {
            loading -> TvCenterState { loadingIndicator() }
            error != null -> TvCenterState {
                TvStatePanel(
                    title = "شبکه‌های زنده دریافت نشد",
                    body = error.orEmpty(),
                    primaryLabel = "تلاش دوباره",
                    onPrimaryClick = { reloadKey += 1 }
                )
            }
            channels.isEmpty() -> TvCenterState {
                TvStatePanel(
                    title = "شبکه زنده‌ای پیدا نشد",
                    body = "فهرست را تازه کنید یا دسته دیگری را ببینید.",
                    primaryLabel = "تازه‌سازی",
                    onPrimaryClick = { reloadKey += 1 }
                )
            }
            // Reached only when channels were fetched but none belong to the selected tab.
            // While more pages may hold some, the grid stays for its footer.
            filtered.isEmpty() && !hasMore -> TvCenterState {
                TvStatePanel(
                    title = "در این دسته شبکه‌ای پیدا نشد",
                    body = "یک دسته دیگر را انتخاب کنید.",
                    primaryLabel = "تازه‌سازی",
                    onPrimaryClick = { reloadKey += 1 }
                )
            }
            else -> LazyVerticalGrid(
                columns = GridCells.Fixed(columns),
                verticalArrangement = Arrangement.spacedBy(18.dp),
                horizontalArrangement = Arrangement.spacedBy(18.dp)
            ) {
                // Keys must be unique within filtered. loadMoreChannels keeps appended pages
                // distinct by id, so keys stay unique as long as the first page's ids are.
                items(filtered, key = { it.id }) { channel ->
                    TvChannelCard(channel = channel, onClick = { onChannelClick(channel) })
                }
                // The footer stays while a page is in flight, showing the spinner until
                // loadingMore clears.
                if (hasMore || loadingMore) {
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 12.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // Swapping the button for the spinner removes the target of a second
                            // press. loadMoreChannels also returns early while loadingMore is set.
                            if (loadingMore) {
                                loadingIndicator()
                            } else {
                                TvButton(
                                    label = "بارگذاری بیشتر",
                                    onClick = { loadMoreChannels() }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Title row: the selected tab's label and its count of filtered channels on the start side, and
 * the live badge in a translucent gold pill on the other side.
 */
@Composable
private fun TvHeader(count: Int, label: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {
            Text(
                text = "شبکه‌های زنده",
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.headlineMedium,
                fontWeight = FontWeight.Black
            )
            Text(
                text = "$label  •  $count شبکه",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
        }
        // A 999.dp corner radius exceeds any pill height, so the corners clamp to a full capsule.
        Surface(
            shape = RoundedCornerShape(999.dp),
            color = PersianHubPremiumGold.copy(alpha = 0.14f)
        ) {
            liveBadgeLabel()
        }
    }
}

@Composable
private fun TvCategoryTabs(
    selected: TvLiveTab,
    onTabClick: (TvLiveTab) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // One chip per TvLiveTab entry, in declaration order. The row scrolls horizontally when
        // the chips are wider than the screen.
        TvLiveTab.entries.forEach { tab ->
            val focused = remember { mutableStateOf(false) }
            val isSelected = selected == tab
            val scale by animateFloatAsState(
                targetValue = if (focused.value) 1.04f else 1f,
                animationSpec = spring(dampingRatio = 0.72f, stiffness = 360f),
                label = "tvCategoryScale"
            )
            // onFocusChanged sits before clickable so it observes that focus target. graphicsLayer
            // scales only the drawing, so a focused tab grows without shifting its neighbours.
            Surface(
                modifier = Modifier
                    .graphicsLayer {
                        scaleX = scale
                        scaleY = scale
                    }
                    .onFocusChanged { focused.value = it.isFocused }
                    .clickable { onTabClick(tab) },
                shape = RoundedCornerShape(999.dp),
                color = if (isSelected) PersianHubPremiumGold else PersianHubSurfaceHigh,
                contentColor = if (isSelected) PersianHubBlack else Color.White,
                border = BorderStroke(
                    width = if (focused.value) 3.dp else 1.dp,
                    color = if (focused.value || isSelected) PersianHubPremiumGold else PersianHubSurfaceHigh
                )
            ) {
                Text(
                    text = tab.label,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 9.dp),
                    fontWeight = FontWeight.Black,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall
                )
            }
        }
    }
}

/**
 * Channel tile sized by its grid cell. It shows the thumbnail, a premium badge when it applies,
 * and a focus lift with a white border and shadow.
 */
@Composable
private fun TvChannelCard(
    channel: LiveChannelDto,
    onClick: () -> Unit
) {
    val focused = remember { mutableStateOf(false) }
    val scale by animateFloatAsState(
        targetValue = if (focused.value) 1.04f else 1f,
        animationSpec = spring(dampingRatio = 0.72f, stiffness = 340f),
        label = "tvChannelScale"
    )
    // Title fallback order: the Persian title unless it is null or blank, then the English title
    // if it is non-null, then a fixed Persian label. A blank English title is still used.
    val title = channel.titleFa?.takeIf(String::isNotBlank) ?: channel.title ?: "شبکه زنده"
    val thumbnailUrl = channel.liveThumbnailUrl()
    val logoStyle = channel.usesLogoStyleThumbnail()
    val isPremium = channel.accessType.equals("premium", ignoreCase = true)
    val cardShape = RoundedCornerShape(8.dp)
    val cardBackground = MaterialTheme.colorScheme.surface
    // Logo-style thumbnails get inset padding and ContentScale.Fit so the whole logo shows. Other
    // thumbnails are cropped to fill the card.
    val imagePadding = if (logoStyle) Modifier.padding(12.dp) else Modifier
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1.6f)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .onFocusChanged { focused.value = it.isFocused }
            .clickable(onClick = onClick),
        shape = cardShape,
        color = cardBackground,
        shadowElevation = if (focused.value) 12.dp else 0.dp,
        border = BorderStroke(
            width = if (focused.value) 4.dp else 1.dp,
            color = if (focused.value) Color.White else {
                MaterialTheme.colorScheme.outline.copy(alpha = 0.5f)
            }
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(cardShape)
                .background(PersianHubSurfaceHigh)
        ) {
            AsyncImage(
                model = thumbnailUrl,
                contentDescription = title,
                modifier = Modifier
                    .fillMaxSize()
                    .then(imagePadding),
                contentScale = if (logoStyle) ContentScale.Fit else ContentScale.Crop
            )
            // Uses the same case-insensitive accessType check as the Premium tab filter, so the
            // badge and that tab always agree.
            if (isPremium) {
                Surface(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(9.dp),
                    shape = RoundedCornerShape(999.dp),
                    color = PersianHubPremiumGold
                ) {
                    premiumBadgeLabel()
                }
            }
        }
    }
}

/**
 * Shared action button, 54dp tall: gold with black text by default, surface-coloured with white
 * text when selected. Focus adds a 3dp gold border and a slight spring scale.
 */
@Composable
internal fun TvButton(
    label: String,
    onClick: () -> Unit,
    selected: Boolean = false
) {
    val focused = remember { mutableStateOf(false) }
    val scale by animateFloatAsState(
        targetValue = if (focused.value) 1.04f else 1f,
        animationSpec = spring(dampingRatio = 0.76f, stiffness = 380f),
        label = "tvButtonScale"
    )
    Button(
        onClick = onClick,
        modifier = Modifier
            .height(54.dp)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .onFocusChanged { focused.value = it.isFocused },
        colors = ButtonDefaults.buttonColors(
            containerColor = if (selected) PersianHubSurfaceHigh else PersianHubPremiumGold,
            contentColor = if (selected) Color.White else PersianHubBlack
        ),
        border = BorderStroke(
            width = if (focused.value) 3.dp else 1.dp,
            color = if (focused.value) PersianHubPremiumGold else Color.Transparent
        )
    ) {
        Text(
            text = label,
            fontWeight = FontWeight.Black,
            style = MaterialTheme.typography.titleSmall
        )
    }
}

/**
 * Centered card with a title, body text and a single TvButton. The screen uses it for its error
 * and empty states, and each one wires the button to a reload.
 */
@Composable
private fun TvStatePanel(
    title: String,
    body: String,
    primaryLabel: String,
    onPrimaryClick: () -> Unit
) {
    Surface(
        shape = RoundedCornerShape(18.dp),
        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.96f)
    ) {
        Column(
            modifier = Modifier.padding(28.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Black
            )
            Text(
                text = body,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.titleMedium
            )
            TvButton(primaryLabel, onPrimaryClick)
        }
    }
}

/**
 * Centers its content in all the space left below the tabs, both ways.
 */
@Composable
private fun TvCenterState(content: @Composable () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        content()
    }
}

/**
 * Maps a tab to a view of the fetched list. Most tabs match channelType or accessType ignoring
 * case. Featured defers to curatedFeaturedChannels, Sports reorders as well as filters, and
 * Persiana matches by name prefix. All returns the list unchanged.
 */
private fun filterByTab(
    channels: List<LiveChannelDto>,
    tab: TvLiveTab
): List<LiveChannelDto> = when (tab) {
    TvLiveTab.Featured -> channels.curatedFeaturedChannels()
    TvLiveTab.All -> channels
    TvLiveTab.Premium -> channels.filter { it.accessType.equals("premium", ignoreCase = true) }
    TvLiveTab.Sports -> channels.orderSportsChannels()
    TvLiveTab.IRIB -> channels.filter { it.channelType.equals("irib", ignoreCase = true) }
    TvLiveTab.Persian -> channels.filter { it.channelType.equals("persian", ignoreCase = true) }
    TvLiveTab.Persiana -> channels.filter { it.isPersianaChannel() }
    TvLiveTab.GEM -> channels.filter { it.channelType.equals("gem", ignoreCase = true) }
    TvLiveTab.Turkish -> channels.filter { it.channelType.equals("turkish", ignoreCase = true) }
    TvLiveTab.English -> channels.filter { it.channelType.equals("english", ignoreCase = true) }
}

private fun TvLiveTab.backendChannelType(): String? = null // Filtered client-side after fetching all channels

/**
 * Order here is the Sports tab's lead order. A channel whose slug is listed counts as sports
 * whatever its other fields say.
 */
private val TvSportsLiveChannelSlugs: List<String> = listOf(
    "cyreren-world-cup",
    "football360-live",
    "bein-sports-max-1",
    "bein-sports-uhd",
    "fox",
    "fs1-4k",
    "fussball-tv-2-4k",
    "fussball-tv-2-4k-nocomm",
    "irib3-live",
    "fox-sports-1"
)

/**
 * Listed slugs come first, in list order, followed by any other sports match in fetched order.
 * Fetched [fox, espn-x, bein-sports-uhd] becomes [bein-sports-uhd, fox, espn-x]: bein-sports-uhd
 * precedes fox in the slug list, and espn-x joins through the "espn" hint.
 */
private fun List<LiveChannelDto>.orderSportsChannels(): List<LiveChannelDto> {
    // firstOrNull takes at most one channel per slug, and a listed slug with no fetched channel
    // simply yields nothing.
    val preferred = TvSportsLiveChannelSlugs.mapNotNull { slug ->
        firstOrNull { channel -> (channel.slug ?: "").equals(slug, ignoreCase = true) }
    }.distinctBy { it.id }
    val preferredIds = preferred.map { it.id }.toSet()
    // Excluding the preferred ids keeps a lead channel from being listed twice.
    val remaining = filter { it.id !in preferredIds && it.matchesSportsTab() }
    return preferred + remaining
}

/**
 * Prefix match on three fields. The slug needs the hyphen ("persiana-"), but the English title
 * only needs "persiana", so "Persiana One" lowercases to "persiana one" and matches. The Persian
 * title is compared without case mapping.
 */
private fun LiveChannelDto.isPersianaChannel(): Boolean {
    // Locale.ROOT keeps the lowercasing independent of the device language, for example Turkish
    // dotted and dotless i.
    val normalizedSlug = (slug ?: "").lowercase(Locale.ROOT)
    val normalizedTitle = (title ?: "").lowercase(Locale.ROOT)
    val normalizedTitleFa = titleFa ?: ""
    return normalizedSlug.startsWith("persiana-") ||
        normalizedTitle.startsWith("persiana") ||
        normalizedTitleFa.startsWith("پرشیانا")
}

/**
 * Checks run cheapest first: an exact slug from the list, then a channelType of "sports", then a
 * substring search over the joined text fields.
 */
private fun LiveChannelDto.matchesSportsTab(): Boolean {
    val normalizedSlug = (slug ?: "").trim().lowercase(Locale.ROOT)
    if (normalizedSlug in TvSportsLiveChannelSlugs) return true
    if (channelType.equals("sports", ignoreCase = true)) return true

    // Null fields are dropped and the rest are joined with spaces and lowercased, so a hint may
    // sit in any field. "beIN Sports 2" becomes "bein sports 2" and matches. A multi-word hint can
    // also span two fields, as with slug "fox" followed by title "Sports News".
    val searchValue = listOfNotNull(
        slug,
        title,
        titleFa,
        channelType,
        channelLanguage
    ).joinToString(" ").lowercase(Locale.ROOT)

    return listOf(
        "sport",
        "sports",
        "varzesh",
        "ورزش",
        "football",
        "soccer",
        "bein",
        "espn",
        "fox sports",
        "sky sports"
    ).any { hint -> searchValue.contains(hint) }
}

/**
 * Returns 300 whatever the tab.
 */
private fun requestLimit(tab: TvLiveTab): Int = 300

/**
 * Appends the next page, skipping channels that are already listed. The state lives in the
 * caller's holders, so the screen and the grid's load-more footer share one paging logic.
 */
internal fun CoroutineScope.loadMoreChannels(
    repository: LiveRepository,
    requestLimit: Int,
    loadingMore: MutableState<Boolean>,
    loading: MutableState<Boolean>,
    hasMore: MutableState<Boolean>,
    channels: MutableState<List<LiveChannelDto>>,
    error: MutableState<String?>,
    selectedTab: MutableState<TvLiveTab>,
) {
    // Ignored during the initial load, while another page is in flight, or once a short page has
    // cleared hasMore. Setting loadingMore before launch closes the window for a second call to
    // queue a duplicate request.
    if (loading.value || loadingMore.value || !hasMore.value) return
    loadingMore.value = true
    launch {
        // The offset is the current list size, so after a first page of 300 the next request
        // starts at 300.
        repository.loadLiveChannels(requestLimit, channels.value.size, selectedTab.value.backendChannelType())
            .onSuccess { page ->
                channels.value = (channels.value + page).distinctBy { it.id }
                // hasMore is judged on the raw page size before de-duplication, so a full page
                // keeps the footer even if every item in it was already listed.
                hasMore.value = page.size >= requestLimit
                error.value = null
            }
            .onFailure {
                // Already-listed channels are kept. The screen, however, shows its error panel
                // instead of the grid while error is non-null.
                error.value = it.message ?: "Failed to load more channels"
            }
        // Cleared after either outcome, so the footer goes back to its button or disappears.
        loadingMore.value = false
    }
}

/**
 * Gold spinner shared by the full-screen loading state and the grid footer.
 */
internal val loadingIndicator: @Composable () -> Unit = {
    androidx.compose.material3.CircularProgressIndicator(
        color = com.cyreren.app.ui.theme.PersianHubPremiumGold,
    )
}

/**
 * Gold live label, padded to fill the header's translucent gold pill.
 */
internal val liveBadgeLabel: @Composable () -> Unit = {
    Text(
        "پخش زنده",
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 9.dp),
        color = com.cyreren.app.ui.theme.PersianHubPremiumGold,
        fontWeight = FontWeight.Black,
    )
}

/**
 * Tighter padding and labelMedium style make this label smaller than liveBadgeLabel's, and it is
 * drawn black rather than gold.
 */
internal val premiumBadgeLabel: @Composable () -> Unit = {
    Text(
        "ویژه",
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
        color = PersianHubBlack,
        fontWeight = FontWeight.Black,
        style = MaterialTheme.typography.labelMedium,
    )
}

/**
 * The channel grid with its load-more footer, for a grid whose paging state sits in holders: one
 * ChannelCard per channel, keyed by id, and the footer while more may follow.
 */
internal fun LazyGridScope.gridContent(
    channels: List<LiveChannelDto>,
    onChannelClick: (LiveChannelDto) -> Unit,
    loading: MutableState<Boolean>,
    loadingMore: MutableState<Boolean>,
    scope: CoroutineScope,
    repository: LiveRepository,
    requestLimit: Int,
    hasMore: MutableState<Boolean>,
    channelsState: MutableState<List<LiveChannelDto>>,
    selectedTab: MutableState<TvLiveTab>,
    error: MutableState<String?>,
) {
    val itemContent = ItemContent(channels, onChannelClick)
    // Items are built by index over channels, with key and content type handed over as objects
    // built from the same list.
    items(channels.size, key = ItemKeyOf({ it.id }, channels), contentType = ItemContentTypeOf({ null }, channels)) { index ->
        with(itemContent) { invoke(index) }
    }
    // The footer shows under the same condition as in the screen's own grid. Reading the holders
    // here means a change to hasMore or loadingMore rebuilds the item list.
    if (hasMore.value || loadingMore.value) {
        // Receives the same holders that loadMoreChannels works on, so this footer and the screen
        // share one paging state.
        val footer = LoadMoreItem(scope, repository, requestLimit, loadingMore, loading, hasMore, channelsState, selectedTab, error)
        item(span = { GridItemSpan(maxLineSpan) }) { with(footer) { invoke() } }
    }
}
