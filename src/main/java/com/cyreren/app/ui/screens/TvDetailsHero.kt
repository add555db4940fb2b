/*
 * Lays out a TV details header as a row: a fixed-width poster at the start, then a column with an
 * optional premium badge, the title, the meta line, an optional description and two buttons. The
 * primary button runs onPrimary, and the outlined button runs onBack using the shared back
 * content. Text colors are plain white at several alpha levels, not theme colors. The meta line is
 * always drawn, even when it is empty.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.cyreren.app.ui.components.PremiumBadge
import com.cyreren.app.ui.theme.PersianHubBackgroundDeep
import com.cyreren.app.ui.theme.PersianHubPremiumGold
import com.cyreren.app.ui.theme.PersianHubSurfaceHigh

/** The TV counterpart of [MobileDetailsHero]: poster beside title, meta, description and actions. */
@Composable
fun TvDetailsHero(
    title: String,
    meta: String,
    description: String,
    imageUrl: String?,
    isPremium: Boolean,
    primaryLabel: String,
    onBack: () -> Unit,
    onPrimary: () -> Unit,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(28.dp)) {
        // The width is fixed and the height follows from 2:3, so 220dp wide gives 330dp tall. The
        // clip rounds both the background and the cropped image.
        Box(
            modifier = Modifier.width(220.dp).aspectRatio(2f / 3f).clip(RoundedCornerShape(14.dp))
                .background(PersianHubSurfaceHigh)
        ) {
            // The title doubles as the image's content description for accessibility.
            AsyncImage(model = imageUrl, contentDescription = title, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The badge appears only for premium items.
            if (isPremium) PremiumBadge()
            Text(title, style = MaterialTheme.typography.headlineMedium, color = Color.White, fontWeight = FontWeight.Black)
            Text(meta, style = MaterialTheme.typography.titleMedium, color = Color.White.copy(alpha = 0.74f))
            // A blank description is skipped entirely, so spacedBy adds no empty gap for it.
            if (description.isNotBlank()) {
                // The description is capped at five lines and ends with an ellipsis.
                Text(description, color = Color.White.copy(alpha = 0.90f), maxLines = 5, overflow = TextOverflow.Ellipsis)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Button(
                    onClick = onPrimary,
                    colors = ButtonDefaults.buttonColors(containerColor = PersianHubPremiumGold, contentColor = PersianHubBackgroundDeep)
                ) {
                    Text(primaryLabel, fontWeight = FontWeight.Black)
                }
                // The content is the stored RowScope lambda from TvDetailsBackButton.
                OutlinedButton(onClick = onBack, content = TvDetailsBackButton.content)
            }
        }
    }
}
