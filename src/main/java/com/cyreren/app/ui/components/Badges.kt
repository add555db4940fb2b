package com.cyreren.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyreren.app.ui.theme.PersianHubPremiumGold
import com.cyreren.app.ui.theme.persianHubIce

@Composable
fun PremiumBadge() {
    Surface(
        shape = RoundedCornerShape(999.dp),
        color = PersianHubPremiumGold,
        shadowElevation = 0.dp,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(5.dp),
        ) {
            // No content description is set because the "Premium" text beside the icon carries the
            // meaning.
            Icon(Icons.Default.Lock, null, modifier = Modifier.size(15.dp), tint = persianHubIce)
            Text("Premium", color = persianHubIce, fontSize = 11.sp, fontWeight = FontWeight.Black)
        }
    }
}

/** The rating pill's text: a gold star and the rating to one decimal, in Persian digits. */
@Composable
fun RatingBadge(rating: Double) {
    Text(
        text = "★ " + String.format(java.util.Locale.US, "%.1f", rating).toPersianDigits(),
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
        color = PersianHubPremiumGold,
        fontWeight = FontWeight.Black,
        style = MaterialTheme.typography.labelSmall,
    )
}

/** The play glyph inside the round badge at a poster's corner. */
@Composable
fun CircleBadge(isTv: Boolean) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
            text = "▶",
            color = Color.White,
            fontWeight = FontWeight.Black,
            fontSize = if (isTv) 11.sp else 12.sp,
        )
    }
}

/** The latest-episode pill's text, one line. */
@Composable
fun EpisodeLabel(isTv: Boolean, label: String) {
    Text(
        text = label.toPersianDigits(),
        modifier = Modifier.padding(horizontal = if (isTv) 6.dp else 8.dp, vertical = 3.dp),
        color = Color.White,
        fontWeight = FontWeight.Bold,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        fontSize = if (isTv) 9.sp else 10.sp,
    )
}
