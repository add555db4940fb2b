/*
 * Lays out the inside of a catalog poster card: a rounded box that stacks a fallback, the remote
 * poster image and up to four overlay badges, one per corner. All children share one Box, so later
 * ones draw above earlier ones and each badge is pinned by align. The isTv flag only switches
 * sizes: corner radius, padding, circle size and a width cap on the episode label. Each badge
 * except the bottom-end circle appears only when its input passes a check.
 */
package com.cyreren.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.cyreren.app.ui.theme.PersianHubPremiumGold
import com.cyreren.app.ui.theme.PersianHubSurfaceHigh

@Composable
internal fun ColumnScope.CatalogPosterCardContent(
    isTv: Boolean,
    title: String,
    imageUrl: String?,
    rating: Double?,
    isPremium: Boolean,
    latestEpisodeLabel: String?
) {
    // Clipping here trims the cropped image and every badge to the card's rounded corners, which
    // are 10dp on TV and 14dp otherwise.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(if (isTv) 10.dp else 14.dp))
            .background(PersianHubSurfaceHigh)
    ) {
        // Composed before the image so that the image covers it; wherever the image draws nothing,
        // the fallback stays visible.
        PosterFallback(name = title)
        AsyncImage(
            model = imageUrl,
            contentDescription = title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        // Hides the badge for null, zero, negative, NaN and infinite ratings; for example, 0.0 or
        // NaN shows nothing, while 7.5 shows the badge.
        if (rating != null && rating > 0 && rating.isFinite()) {
            // A 999dp radius is larger than half of any badge height, so the shape always becomes
            // a pill.
            Surface(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(8.dp),
                shape = RoundedCornerShape(999.dp),
                color = Color.Black.copy(alpha = 0.84f),
                border = BorderStroke(1.dp, PersianHubPremiumGold.copy(alpha = 0.48f)),
            ) {
                RatingBadge(rating = rating)
            }
        }

        if (isPremium) {
            // Same corner and padding as the rating badge, in the opposite top corner, so both
            // show.
            Surface(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp),
                shape = RoundedCornerShape(999.dp),
                color = PersianHubPremiumGold,
            ) {
                PremiumBadge()
            }
        }

        // Drawn on every card whatever the inputs: TV uses 6dp padding and a 26dp circle, other
        // screens 8dp and 30dp.
        Surface(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(if (isTv) 6.dp else 8.dp)
                .size(if (isTv) 26.dp else 30.dp),
            shape = CircleShape,
            color = Color.Black.copy(alpha = 0.78f),
            border = BorderStroke(1.dp, Color.White.copy(alpha = 0.30f)),
        ) {
            CircleBadge(isTv = isTv)
        }

        // Skips null, empty and whitespace-only labels such as "  ".
        if (!latestEpisodeLabel.isNullOrBlank()) {
            Surface(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(if (isTv) 6.dp else 8.dp)
                    .then(
                        if (isTv) {
                            // On TV the pill is at most 76dp wide; elsewhere the empty Modifier
                            // lets the label take its natural width.
                            Modifier.widthIn(max = 76.dp)
                        } else {
                            Modifier
                        },
                    ),
                shape = RoundedCornerShape(999.dp),
                color = Color(0xE807111FL),
                border = BorderStroke(1.dp, PersianHubPremiumGold.copy(alpha = 0.42f)),
            ) {
                EpisodeLabel(
                    isTv = isTv,
                    label = latestEpisodeLabel,
                )
            }
        }
    }
}
