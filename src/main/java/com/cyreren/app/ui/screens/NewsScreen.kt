/*
 * Shows a news screen in which a row of feed chips selects which feed to load, and the loaded
 * articles appear in a grid of cards. Changing the selected feed, or pressing a retry button,
 * changes a key of a LaunchedEffect, which reloads from the repository. The results go into shared
 * state: loading flag, error, items and retry counter. A fixed-order when-branch turns that state
 * into a spinner, an error view, an empty view or the grid. Each grid cell is a NewsCard that
 * passes its article to the caller's click callback.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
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
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.cyreren.app.core.device.isTelevisionDevice
import com.cyreren.app.data.news.NewsItemDto
import com.cyreren.app.data.news.NewsRepository
import com.cyreren.app.ui.theme.PersianHubPremiumGold
import com.cyreren.app.ui.theme.PersianHubSurfaceHigh

/**
 * Each value is passed to loadNews as the feed key and each label is the chip text. List order is
 * chip order, and the initial feed "general" must equal one value for any chip to start selected.
 */
private val NewsFeeds = listOf(
    NewsFeed("general", "خبرهای فارسی"),
    NewsFeed("latest", "تازه‌ترین ورزش"),
    NewsFeed("trending", "پربازدید ورزش"),
    NewsFeed("slider", "منتخب ورزش")
)

@Composable
fun NewsScreen(
    newsRepository: NewsRepository,
    onArticleClick: (NewsItemDto) -> Unit
) {
    // TV always gets 3 columns; otherwise a width of at least 700dp gives 2 (an 800dp tablet gets
    // 2, a 411dp phone gets 1). Reading LocalConfiguration recomposes this when the configuration
    // changes.
    val isTv = isTelevisionDevice()
    val columns = when {
        isTv -> 3
        LocalConfiguration.current.screenWidthDp >= 700 -> 2
        else -> 1
    }
    var feed by remember { mutableStateOf("general") }
    // Starts true so the first frame shows the spinner rather than the empty state before the
    // effect has run.
    var loading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    var items by remember { mutableStateOf(emptyList<NewsItemDto>()) }
    // Used only as an effect key: incrementing it reloads the current feed even though feed itself
    // did not change.
    var retry by remember { mutableStateOf(0) }

    // Changing feed or retry cancels the running effect coroutine and starts a new one. On
    // failure, items keeps the previous list, but the error branch below is checked first and
    // hides it.
    LaunchedEffect(feed, retry) {
        // Clearing error before loading keeps a previous failure from showing while the new
        // request runs.
        loading = true
        error = null
        // onSuccess and onFailure are Kotlin Result handlers. The fallback text is used when the
        // exception has a null message.
        newsRepository.loadNews(feed)
            .onSuccess { items = it }
            .onFailure { error = it.message ?: "خبرها دریافت نشد" }
        // Reached after either outcome, so the spinner never stays up after a finished load.
        loading = false
    }

    CatalogScreenSurface {
        Column(
            Modifier
                .fillMaxSize()
                .then(if (isTv) Modifier else Modifier.statusBarsPadding())
                .padding(horizontal = if (isTv) 8.dp else 16.dp, vertical = 12.dp)
        ) {
            CatalogHeader("اخبار", "خبرهای فارسی و تازه‌ترین رویدادهای فوتبال")
            Row(
                Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Clicking the chip that is already selected assigns the same value, so no key
                // changes and nothing reloads.
                NewsFeeds.forEach { item ->
                    val selected = feed == item.value
                    FilterChip(
                        selected = selected,
                        onClick = { feed = item.value },
                        label = { Text(item.label) },
                        colors = FilterChipDefaults.filterChipColors(
                            containerColor = PersianHubSurfaceHigh,
                            selectedContainerColor = PersianHubPremiumGold,
                            selectedLabelColor = Color.Black
                        )
                    )
                }
            }

            when {
                // Branch order decides precedence: loading, then error, then empty, then the grid.
                loading -> Box(Modifier.fillMaxSize(), contentAlignment = androidx.compose.ui.Alignment.Center) {
                    CircularProgressIndicator(color = PersianHubPremiumGold)
                }

                error != null -> CatalogCenterState {
                    Text(
                        "خبری موجود نیست",
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Bold
                    )
                    // error is a delegated var, so it cannot be smart-cast after the null check;
                    // orEmpty supplies a non-null String.
                    Text(error.orEmpty(), color = MaterialTheme.colorScheme.onSurfaceVariant)
                    // Only bumps the counter, which re-runs the effect for the current feed.
                    Button(onClick = { retry++ }) { Text("تلاش دوباره") }
                }

                items.isEmpty() -> CatalogCenterState {
                    Text(
                        "خبر جدیدی ثبت نشده",
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        "لیست خبرها هنوز خالی است. بعداً دوباره بررسی کنید.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // Same mechanism as the error retry: an empty result can be fetched again
                    // without switching feeds.
                    Button(onClick = { retry++ }) { Text("تازه‌سازی") }
                }

                else -> LazyVerticalGrid(
                    columns = GridCells.Fixed(columns),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                    horizontalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    // The key joins source and externalId, so equal ids from different sources
                    // stay distinct. Lazy grids reject duplicate keys, so one list must not repeat
                    // a pair.
                    items(items, key = { "${it.source}:${it.externalId}" }) { article ->
                        NewsCard(article, onArticleClick)
                    }
                }
            }
        }
    }
}

@Composable
internal fun NewsCard(item: NewsItemDto, onArticleClick: (NewsItemDto) -> Unit) {
    // Per-card focus state, kept with the item by the grid key. It drives the thicker gold border
    // for D-pad navigation.
    var focused by remember { mutableStateOf(false) }
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged { focused = it.isFocused }
            .clickable { onArticleClick(item) },
        shape = RoundedCornerShape(18.dp),
        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.94f),
        border = BorderStroke(
            if (focused) 3.dp else 1.dp,
            if (focused) PersianHubPremiumGold else MaterialTheme.colorScheme.outline.copy(alpha = 0.45f)
        )
    ) {
        Column {
            Box(
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 8.4f)
                    .background(PersianHubSurfaceHigh),
                contentAlignment = Alignment.TopStart
            ) {
                // Crop fills the box at the cost of trimming edges. The box background remains
                // visible wherever the image draws nothing. A null description leaves the title
                // text to carry the meaning for accessibility.
                AsyncImage(
                    model = item.imageUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                if (item.isBreaking) {
                    // A 99dp corner radius exceeds half the badge height, which rounds both ends
                    // fully into a pill.
                    Surface(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(8.dp),
                        shape = RoundedCornerShape(99.dp),
                        color = Color(0xFFE51E2A)
                    ) {
                        Text(
                            "فوری",
                            modifier = Modifier.padding(horizontal = 9.dp, vertical = 5.dp),
                            color = Color.White,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            }
            Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(
                    item.sourceName,
                    modifier = Modifier.fillMaxWidth(),
                    color = PersianHubPremiumGold,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Right,
                    style = MaterialTheme.typography.labelMedium
                )
                Text(
                    item.title,
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Black,
                    textAlign = TextAlign.Right,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.titleMedium
                )
                // Null, empty or whitespace-only summaries are skipped entirely, so no blank line
                // appears under the title.
                item.summary?.takeIf { it.isNotBlank() }?.let { summary ->
                    Text(
                        summary,
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Right,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}

/**
 * value is the key sent to the repository and compared against the feed state; label is only
 * shown.
 */
private data class NewsFeed(val value: String, val label: String)
