/*
 * Draws one catalog poster tile: a 2:3 card, the title under it and an optional metadata line, all
 * laid out right-to-left. The card's focus state drives a spring scale, a thicker gold border and
 * a shadow, so a D-pad user can see which tile is selected. PosterFallback fills a box with a
 * gradient and a name's first two characters. toPersianDigits rewrites ASCII digits as Persian
 * digits and is applied to the metadata line.
 */
package com.cyreren.app.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.CompositionLocalProvider

import com.cyreren.app.core.device.isTelevisionDevice
import com.cyreren.app.ui.theme.PersianHubOutline
import com.cyreren.app.ui.theme.PersianHubPremiumGold
import com.cyreren.app.ui.theme.PersianHubSurfaceSoft
import com.cyreren.app.ui.theme.Vazirmatn

/**
 * The title is handed to CatalogPosterCardContent and also shown as text below the card. meta is
 * only shown when metadata1 and metadata2 are both null or blank.
 */
@Composable
fun CatalogPosterCard(
    title: String,
    imageUrl: String?,
    meta: String? = null,
    isPremium: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    rating: Double? = null,
    metadata1: String? = null,
    metadata2: String? = null,
    latestEpisodeLabel: String? = null
) {
    // On TV the corner radius is 10dp instead of 14dp, and the flag is passed on to the poster
    // content.
    val isTelevision = isTelevisionDevice()
    // Written only by onFocusChanged on the Card. remember keeps it across recompositions of this
    // tile.
    var focused by remember { mutableStateOf(false) }
    // A damping ratio below 1 lets the spring overshoot slightly before settling. Because
    // graphicsLayer scaling leaves layout alone, a 160dp tile draws about 166.4dp wide without
    // moving its neighbours, so it may overlap them.
    val scale by animateFloatAsState(
        targetValue = if (focused) 1.04f else 1f,
        animationSpec = spring(dampingRatio = 0.72f, stiffness = 340f),
        label = "catalogCardScale"
    )
    // Fades between the outline and gold colours with the default animation spec, while the border
    // width switches instantly.
    val borderColor by animateColorAsState(
        targetValue = if (focused) PersianHubPremiumGold else PersianHubOutline,
        label = "catalogCardBorder"
    )
    // Nulls and blanks are dropped so the bullet separator never sits next to an empty item, for
    // example metadata1 = "2023" and metadata2 = " " gives ["2023"].
    val metadataItems = listOfNotNull(metadata1, metadata2).filter { it.isNotBlank() }

    // Forces right-to-left whatever the device locale, so Alignment.Start in the Column places
    // children at the right edge.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
                // shadowElevation is in pixels, not dp, so the focused shadow looks smaller on
                // dense screens.
                shadowElevation = if (focused) 18f else 0f
            },
        horizontalAlignment = Alignment.Start
    ) {
        // onFocusChanged must sit before clickable so it sees its focus state. Placed after it, it
        // would see no focus target and focused would stay false. On TV the clickable itself takes
        // D-pad focus, so the focused card is the one the centre key clicks.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f / 3f)
                .onFocusChanged { focused = it.isFocused }
                .clickable(onClick = onClick),
            shape = RoundedCornerShape(if (isTelevision) 10.dp else 14.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            border = BorderStroke(if (focused) 3.dp else 1.dp, borderColor)
        ) {
            CatalogPosterCardContent(
                isTv = isTelevision,
                title = title,
                imageUrl = imageUrl,
                rating = rating,
                isPremium = isPremium,
                latestEpisodeLabel = latestEpisodeLabel
            )
        }

        // Spacing between the card and the title.
        Spacer(Modifier.height(7.dp))
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onBackground,
            fontFamily = Vazirmatn,
            fontWeight = FontWeight.Black,
            textAlign = TextAlign.Right,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.titleSmall
        )

        // Falls back to the single meta line when no metadata items are given
        val displayMetadata = if (metadataItems.isNotEmpty()) metadataItems else listOfNotNull(meta).filter { it.isNotBlank() }
        // When neither metadata nor meta has text, no line is drawn and the tile ends at the
        // title.
        if (displayMetadata.isNotEmpty()) {
            // Digits are converted after joining, so ["2023", "12 ep"] becomes "۲۰۲۳  •  ۱۲ ep".
            // Only digits change; the separator and other characters stay as they are.
            Text(
                text = displayMetadata.joinToString("  •  ").toPersianDigits(),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Right,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
    }
}

@Composable
internal fun PosterFallback(name: String) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.linearGradient(
                    listOf(
                        MaterialTheme.colorScheme.surfaceVariant,
                        PersianHubSurfaceSoft,
                        MaterialTheme.colorScheme.surface
                    )
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // Shows the first two characters uppercased, so "matrix" gives "MA". A one-character name
        // shows that character alone, and an empty name shows nothing. Scripts without case, such
        // as Persian, are left unchanged.
        Text(
            name.take(2).uppercase(),
            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.42f),
            fontWeight = FontWeight.Black,
            style = MaterialTheme.typography.headlineMedium
        )
    }
}

/**
 * Maps characters one at a time, keeping any non-ASCII-digit character, so "S2 E10" becomes "S۲
 * E۱۰" and an empty string stays empty.
 */
fun String.toPersianDigits(): String =
    map { char ->
        when (char) {
            '0' -> '۰'
            '1' -> '۱'
            '2' -> '۲'
            '3' -> '۳'
            '4' -> '۴'
            '5' -> '۵'
            '6' -> '۶'
            '7' -> '۷'
            '8' -> '۸'
            '9' -> '۹'
            else -> char
        }
    }.joinToString("")
