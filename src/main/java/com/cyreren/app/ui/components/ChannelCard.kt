/*
 * Draws one live-channel tile: a rounded 16:9 card that layers a gradient placeholder, the
 * channel's remote thumbnail, an optional premium badge and a play glyph, with a right-aligned
 * title of up to two lines below it. ChannelCard works out the title, thumbnail URL, logo-style
 * flag and premium flag from the LiveChannelDto. A single remembered focused flag, written only by
 * the card's focus callback, drives both the spring-animated scale of the whole column and the
 * border's colour and width. ChannelThumbnailFallback is drawn beneath the image, so it stays
 * visible wherever the image draws nothing, such as before loading finishes.
 */
package com.cyreren.app.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.cyreren.app.data.live.LiveChannelDto
import com.cyreren.app.data.live.liveThumbnailUrl
import com.cyreren.app.data.live.usesLogoStyleThumbnail
import com.cyreren.app.ui.theme.PersianHubOutline
import com.cyreren.app.ui.theme.PersianHubPremiumGold
import com.cyreren.app.ui.theme.PersianHubSurfaceSoft
import com.cyreren.app.ui.theme.Vazirmatn

@Composable
fun ChannelCard(
    channel: LiveChannelDto,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The title falls back in order: titleFa if it is not blank, then title, then a fixed default
    // label. Only titleFa is checked for blankness, so a blank title is still used. For example,
    // titleFa = "  " with title = null gives the default label.
    val title = channel.titleFa?.takeIf { it.isNotBlank() } ?: channel.title ?: "شبکه زنده"
    val thumbnailUrl = channel.liveThumbnailUrl()
    val useLogoThumbnail = channel.usesLogoStyleThumbnail()
    // The nullable equals extension returns false for a null accessType. Because case is ignored,
    // "Premium" or "PREMIUM" also shows the badge.
    val isPremium = channel.accessType.equals("premium", ignoreCase = true)
    // This flag is kept per card across recompositions. Only the Card's onFocusChanged below
    // writes it.
    var focused by remember { mutableStateOf(false) }
    // A damping ratio below 1 is underdamped, so on focus the scale briefly overshoots 1.04 before
    // it settles.
    val scale by animateFloatAsState(
        targetValue = if (focused) 1.04f else 1f,
        animationSpec = spring(dampingRatio = 0.72f, stiffness = 360f),
        label = "channelCardScale",
    )
    val focusBorder by animateColorAsState(
        targetValue = if (focused) PersianHubPremiumGold else PersianHubOutline,
        label = "channelCardBorder",
    )

    Column(
        modifier = modifier
            .fillMaxWidth()
            .graphicsLayer {
                // Scaling inside graphicsLayer changes only drawing, not layout. A focused card
                // therefore grows about 4% over its neighbours without pushing them aside.
                scaleX = scale
                scaleY = scale
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .onFocusChanged { focused = it.isFocused }
                .clickable(onClick = onClick),
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            border = BorderStroke(if (focused) 3.dp else 1.dp, focusBorder),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(14.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant),
                contentAlignment = Alignment.TopStart,
            ) {
                // Composed first, so it is painted underneath the image.
                ChannelThumbnailFallback(title = title)
                AsyncImage(
                    model = thumbnailUrl,
                    contentDescription = title,
                    modifier = Modifier
                        .fillMaxSize()
                        .then(if (useLogoThumbnail) Modifier.padding(12.dp) else Modifier),
                    contentScale = if (useLogoThumbnail) ContentScale.Fit else ContentScale.Crop,
                )
                if (isPremium) {
                    Surface(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(8.dp),
                        shape = RoundedCornerShape(999.dp),
                        color = PersianHubPremiumGold,
                    ) {
                        Text(
                            text = "پریمیوم",
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
                            color = Color(0xFF060503),
                            fontFamily = Vazirmatn,
                            fontWeight = FontWeight.Black,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                }
                // This 30 dp circle sits at the bottom-start corner and is purely visual, since
                // clicks are handled by the Card.
                Surface(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(7.dp)
                        .size(30.dp),
                    shape = CircleShape,
                    color = Color.Black.copy(alpha = 0.78f),
                    border = BorderStroke(1.dp, Color.White.copy(alpha = 0.30f)),
                ) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "▶",
                            color = Color.White,
                            fontWeight = FontWeight.Black,
                            style = MaterialTheme.typography.labelMedium,
                        )
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(7.dp))
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onBackground,
            fontFamily = Vazirmatn,
            fontWeight = FontWeight.Black,
            textAlign = TextAlign.Right,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.titleSmall,
        )
    }
}

@Composable
private fun ChannelThumbnailFallback(title: String) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.linearGradient(
                    listOf(
                        MaterialTheme.colorScheme.surfaceVariant,
                        PersianHubSurfaceSoft,
                        MaterialTheme.colorScheme.surface,
                    ),
                ),
            ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = title.take(2).uppercase(),
            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.42f),
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Black,
        )
    }
}
