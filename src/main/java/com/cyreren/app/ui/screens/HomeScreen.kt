/*
 * Builds the app's home screen. HomeScreen fetches live channels, news, movies and shows once,
 * through four repositories, and keeps them in remembered state. It then renders a LazyColumn with
 * a hero, followed by a header and a row for each section that has data. Layout branches on
 * isTelevisionDevice. On TV there is no top bar, the hero is compact with a channel grid of up to
 * six tiles beside the copy, and news cards are wider. On a phone the screen gets status-bar
 * padding and the top bar, and the copy is stacked above at most four tiles. Every navigation is
 * handed to the caller's callbacks, so the only state here is the four lists, the loading flag and
 * each card's focus flag.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.CompositionLocalProvider

import coil3.compose.AsyncImage

import com.cyreren.app.core.device.isTelevisionDevice
import com.cyreren.app.data.live.LiveChannelDto
import com.cyreren.app.data.live.LiveRepository
import com.cyreren.app.data.live.liveThumbnailUrl
import com.cyreren.app.data.live.usesLogoStyleThumbnail
import com.cyreren.app.data.movie.MovieDto
import com.cyreren.app.data.movie.MovieRepository
import com.cyreren.app.data.news.NewsItemDto
import com.cyreren.app.data.news.NewsRepository
import com.cyreren.app.data.show.ShowDto
import com.cyreren.app.data.show.ShowsRepository
import com.cyreren.app.ui.components.PremiumBrandLockup
import com.cyreren.app.ui.theme.PersianHubAccentRed
import com.cyreren.app.ui.theme.PersianHubOutline
import com.cyreren.app.ui.theme.PersianHubPremiumGold
import com.cyreren.app.ui.theme.PersianHubSurfaceHigh
import com.cyreren.app.ui.theme.persianHubTextPrimary
import com.cyreren.app.ui.theme.Vazirmatn

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

@Composable
fun HomeScreen(
    liveRepository: LiveRepository,
    movieRepository: MovieRepository,
    showsRepository: ShowsRepository,
    newsRepository: NewsRepository,
    onLiveClick: () -> Unit,
    onNewsClick: () -> Unit,
    onMoviesClick: () -> Unit,
    onShowsClick: () -> Unit,
    onChannelClick: (LiveChannelDto) -> Unit,
    onMovieClick: (String) -> Unit,
    onShowClick: (String) -> Unit,
    showMediaRows: Boolean = true,
    isPremium: Boolean = false,
) {
    // Read on every composition, and it drives the padding, whether the top bar shows, the hero
    // mode and the news card width, so all of these switch together.
    val isTv = isTelevisionDevice()
    // The lists start empty, so the first frame shows only the hero and the spinner. Each
    // assignment in the effect triggers a recomposition on its own, so a section can appear before
    // the slower fetches finish and before loading clears.
    var channels by remember { mutableStateOf(emptyList<LiveChannelDto>()) }
    var news by remember { mutableStateOf(emptyList<NewsItemDto>()) }
    var movies by remember { mutableStateOf(emptyList<MovieDto>()) }
    var shows by remember { mutableStateOf(emptyList<ShowDto>()) }
    var loading by remember { mutableStateOf(true) }
    // Loads every section together; the loading row disappears once all of them are done.
    LaunchedEffect(Unit) {
        // coroutineScope only returns after all four launches finish, so `loading` flips once,
        // after the slowest fetch. Each loader turns a failure into an empty list.
        coroutineScope {
            // Each launch writes only its own state variable, so the four fetches never overwrite
            // each other's results, whatever order they finish in.
            launch { channels = loadLiveChannels(liveRepository) }
            launch { news = loadLatestNews(newsRepository) }
            launch { movies = loadMovies(movieRepository) }
            launch { shows = loadShows(showsRepository) }
        }
        loading = false
    }

    // On a phone, statusBarsPadding keeps the first item below the status bar. The 112dp bottom
    // padding lets the last row scroll that far above the bottom edge.
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)
            .then(if (isTv) Modifier else Modifier.statusBarsPadding()),
        contentPadding = if (isTv) {
            PaddingValues(bottom = 24.dp)
        } else {
            PaddingValues(start = 20.dp, top = 14.dp, end = 20.dp, bottom = 112.dp)
        },
        verticalArrangement = Arrangement.spacedBy(if (isTv) 10.dp else 14.dp),
    ) {
        if (!isTv) {
            item {
                HomeTopBar(
                    isPremium = isPremium,
                )
            }
        }
        // The hero is always present, and its compact layout follows the TV check.
        item { HomeHero(channels = channels, onClick = onLiveClick, compact = isTv) }
        // This item sits between the hero and the first section, so the sections appear below it
        // and it disappears in place when loading turns false.
        if (loading) {
            item {
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
        }
        // An empty list drops both its header and its row, so an empty or failed fetch leaves no
        // bare title with a dead see-all button.
        if (channels.isNotEmpty()) {
            item { HomeSectionHeader(title = "تلویزیون زنده", onSeeAll = onLiveClick) }
            item { LiveRow(channels = channels, onChannelClick = onChannelClick, isTv = isTv) }
        }

        // The news row is built inline rather than through a row composable. Every card's tap
        // calls the same onNewsClick, which receives no item, so it opens the news list rather
        // than a single article.
        if (news.isNotEmpty()) {
            item { HomeSectionHeader(title = "اخبار", onSeeAll = onNewsClick) }
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    items(news) { newsItem ->
                        HomeNewsCard(item = newsItem, large = isTv, onClick = onNewsClick)
                    }
                }
            }
        }
        // showMediaRows only hides the movie and show sections. The effect above still calls
        // loadMovies and loadShows when it is false.
        if (showMediaRows && movies.isNotEmpty()) {
            item { HomeSectionHeader(title = "فیلم", onSeeAll = onMoviesClick) }
            item { MovieRow(movies = movies, onMovieClick = onMovieClick, isTv = isTv) }
        }
        if (showMediaRows && shows.isNotEmpty()) {
            item { HomeSectionHeader(title = "سریال و برنامه", onSeeAll = onShowsClick) }
            item { ShowRow(shows = shows, onShowClick = onShowClick, isTv = isTv) }
        }
    }
}

@Composable
internal fun HomeNewsCard(
    item: NewsItemDto,
    large: Boolean,
    onClick: () -> Unit,
) {
    // Each card remembers its own flag, so only the card that holds focus is scaled and gets the
    // gold border.
    var focused by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .width(if (large) 270.dp else 164.dp)
            .graphicsLayer {
                val scale = if (focused) 1.025f else 1f
                scaleX = scale
                scaleY = scale
            }
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The border thickens from 1dp to 2dp and turns gold on focus, giving remote users a
        // visible cue together with the scale.
        Box(
            modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f)
                .clip(RoundedCornerShape(12.dp))
                .background(PersianHubSurfaceHigh)
                .border(if (focused) 2.dp else 1.dp, if (focused) PersianHubPremiumGold else PersianHubOutline, RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.TopStart,
        ) {
            // The image has a null description because the title text below names the item.
            AsyncImage(
                model = item.imageUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // The red pill is drawn over the top-start corner of the image, and only for items
            // whose isBreaking is true.
            if (item.isBreaking) {
                Surface(
                    modifier = Modifier.align(Alignment.TopStart).padding(6.dp),
                    shape = RoundedCornerShape(999.dp),
                    color = PersianHubAccentRed,
                ) {
                    Text(
                        text = "فوری",
                        modifier = Modifier.padding(horizontal = 7.dp, vertical = 3.dp),
                        color = Color.White,
                        style = MaterialTheme.typography.labelSmall,
                        fontWeight = FontWeight.Black,
                    )
                }
            }
        }
        // Titles are right-aligned for Persian text and cut to two lines with an ellipsis, so
        // every card in the row keeps a similar height.
        Text(
            text = item.title,
            modifier = Modifier.fillMaxWidth(),
            style = if (large) MaterialTheme.typography.labelLarge else MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.ExtraBold,
            fontFamily = Vazirmatn,
            textAlign = TextAlign.Right,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            text = item.sourceName,
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontFamily = Vazirmatn,
            textAlign = TextAlign.Right,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
internal fun HomeHero(
    channels: List<LiveChannelDto>,
    onClick: () -> Unit,
    compact: Boolean,
) {
    // The hero is 278dp tall in compact (TV) mode and 448dp otherwise. The dark fill shows
    // wherever the faint image does not cover.
    Box(
        modifier = Modifier.fillMaxWidth().height(if (compact) 278.dp else 448.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Color(0xFF05070D)),
        contentAlignment = Alignment.TopStart,
    ) {
        // The first channel's thumbnail is used as a backdrop at 13% opacity. With an empty list,
        // firstOrNull gives null, so there is no image to load and only the dark fill and gradient
        // show.
        AsyncImage(
            model = channels.firstOrNull()?.liveThumbnailUrl(),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            alpha = 0.13f,
        )
        // The black gradient, from 93% to 76% opacity, lies over the backdrop so the white copy
        // stays readable on any thumbnail.
        Box(
            modifier = Modifier.fillMaxSize().background(
                Brush.horizontalGradient(
                    colors = listOf(
                        Color.Black.copy(alpha = 0.93f),
                        Color.Black.copy(alpha = 0.76f),
                    ),
                ),
            ),
        )
        if (compact) {
            // The row is forced to left-to-right so the channel grid always sits on the left. The
            // copy is then switched back to right-to-left, so its Start alignment and text flow
            // follow Persian reading order. The weights 0.92 and 1.08 split the width left after
            // the 34dp gap, about 46% and 54%.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                Row(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 32.dp, vertical = 22.dp),
                    horizontalArrangement = Arrangement.spacedBy(34.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    HeroChannelGrid(channels = channels, modifier = Modifier.weight(0.92f))
                    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                        HeroCopy(
                            onExploreClick = onClick,
                            modifier = Modifier.weight(1.08f),
                            centered = false,
                        )
                    }
                }
            }
        } else {
            // In phone mode the copy is centered above a single horizontal strip of tiles.
            Column(
                modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                HeroCopy(onExploreClick = onClick, modifier = Modifier.fillMaxWidth(), centered = true)
                Spacer(Modifier.height(22.dp))
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 2.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // take(4) caps the strip at four tiles. Keys come from channel ids, so a list
                    // containing a duplicate id would break the LazyRow's rule that keys be
                    // unique.
                    items(channels.take(4), key = { it.id }) { channel ->
                        HeroChannelTile(
                            channel = channel,
                            modifier = Modifier.width(96.dp),
                        )
                    }
                }
            }
        }
    }
}

@Composable
internal fun HeroCopy(
    onExploreClick: () -> Unit,
    modifier: Modifier,
    centered: Boolean,
) {
    // HeroCopy looks up the device itself instead of taking a parameter, so its sizes follow the
    // device while its alignment follows the centered flag from the caller.
    val isTv = isTelevisionDevice()
    Column(
        modifier = modifier,
        horizontalAlignment = if (centered) Alignment.CenterHorizontally else Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(if (isTv) 8.dp else 12.dp),
    ) {
        // A pill with a green dot and a label, drawn on a translucent black background with a
        // faint white outline.
        Surface(
            shape = RoundedCornerShape(999.dp),
            color = Color.Black.copy(alpha = 0.38f),
            border = BorderStroke(1.dp, Color.White.copy(alpha = 0.24f)),
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 9.dp, vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Box(
                    modifier = Modifier.size(8.dp).clip(CircleShape)
                        .background(Color(0xFF00D58D)),
                )
                Text(
                    text = "آنلاین",
                    color = Color(0xFF00D58D),
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.Black,
                )
            }
        }
        // The heading uses displaySmall only when it is neither centered nor on TV, and
        // headlineMedium in every other case. Text is right-aligned unless centered.
        Text(
            text = "تماشای شبکه‌های فارسی، ورزشی و خبری",
            modifier = Modifier.fillMaxWidth(),
            style = if (centered || isTv) MaterialTheme.typography.headlineMedium else MaterialTheme.typography.displaySmall,
            color = persianHubTextPrimary,
            fontWeight = FontWeight.Black,
            fontFamily = Vazirmatn,
            textAlign = if (centered) TextAlign.Center else TextAlign.Right,
        )
        Text(
            text = "شبکه‌های مهم زنده را سریع و مرتب از یک‌جا دنبال کنید.",
            modifier = Modifier.fillMaxWidth(),
            style = if (isTv) MaterialTheme.typography.bodyMedium else MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontFamily = Vazirmatn,
            textAlign = if (centered) TextAlign.Center else TextAlign.Right,
        )
        // The call-to-action runs onExploreClick, which HomeHero passes through from its own
        // onClick. The TV padding is tighter so the button fits the shorter hero.
        Button(
            onClick = onExploreClick,
            shape = RoundedCornerShape(10.dp),
            contentPadding = PaddingValues(horizontal = if (isTv) 16.dp else 20.dp, vertical = if (isTv) 8.dp else 12.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = PersianHubPremiumGold,
                contentColor = Color.Black,
            ),
        ) {
            Icon(Icons.Filled.PlayArrow, contentDescription = null)
            Spacer(Modifier.width(8.dp))
            Text("مشاهده شبکه‌های زنده", fontWeight = FontWeight.Black)
        }
    }
}

@Composable
private fun HeroChannelGrid(
    channels: List<LiveChannelDto>,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(9.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The grid holds at most six channels in two rows of three. For example, five channels
        // give the rows [3] and [2], and seven give [3] and [3], dropping the seventh. An empty
        // list gives no rows.
        channels.chunked(3).take(2).forEach { rowChannels ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(9.dp),
                verticalAlignment = Alignment.Top,
            ) {
                rowChannels.forEach { channel ->
                    HeroChannelTile(channel = channel, modifier = Modifier.weight(1f))
                }
                // Spacers with weight 1 fill the missing slots, so a short row keeps tiles the
                // same width as a full one. A row of one gets two spacers, so its tile takes a
                // third of the width rather than all of it.
                repeat(3 - rowChannels.size) {
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

@Composable
internal fun HeroChannelTile(
    channel: LiveChannelDto,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Surface(
            shape = RoundedCornerShape(10.dp),
            color = Color.Black.copy(alpha = 0.58f),
            border = BorderStroke(1.dp, Color.White.copy(alpha = 0.25f)),
        ) {
            // The thumbnail is 48dp tall on TV and 64dp otherwise. Logo-style thumbnails get inner
            // padding and Fit, so the whole logo shows. Other thumbnails use Crop to fill the
            // frame.
            AsyncImage(
                model = channel.liveThumbnailUrl(),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().height(if (isTelevisionDevice()) 48.dp else 64.dp).then(
                    if (channel.usesLogoStyleThumbnail()) Modifier.padding(6.dp) else Modifier,
                ),
                contentScale = if (channel.usesLogoStyleThumbnail()) ContentScale.Fit else ContentScale.Crop,
            )
        }
        // The Persian title is used when it is present and not blank. Otherwise the tile falls
        // back to title, and to an empty string when both are missing.
        Text(
            text = channel.titleFa?.takeIf(String::isNotBlank) ?: channel.title.orEmpty(),
            color = Color.White.copy(alpha = 0.76f),
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
internal fun HomeSectionHeader(title: String, onSeeAll: () -> Unit) {
    // SpaceBetween pushes the title and the see-all button to opposite ends. Which end each lands
    // on follows the current layout direction.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.onBackground,
            fontWeight = FontWeight.Black,
            fontFamily = Vazirmatn,
            textAlign = TextAlign.Right,
            maxLines = 1,
        )
        // The whole 34dp circle is the tap target. The icon is auto-mirrored, so the arrow flips
        // under a right-to-left layout.
        Surface(
            modifier = Modifier.size(34.dp).clickable(onClick = onSeeAll),
            shape = CircleShape,
            color = PersianHubSurfaceHigh,
            border = BorderStroke(1.dp, PersianHubOutline),
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.size(18.dp),
                )
            }
        }
    }
}

/** The phone's header: the brand logo, in its premium variant for a premium account. */
@Composable
private fun HomeTopBar(isPremium: Boolean) {
    // The lockup is drawn at a fixed 96 by 32dp, whichever variant isPremium selects.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        PremiumBrandLockup(premium = isPremium, width = 96.dp, height = 32.dp)
    }
}
