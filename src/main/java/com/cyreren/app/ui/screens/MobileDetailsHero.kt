/*
 * Draws a fixed-height details header that stacks, from back to front, a cropped remote image, a
 * darkening vertical gradient, a back button and an optional premium badge in the top corners, and
 * a bottom-anchored column of right-aligned text with an optional action button. All content comes
 * from the parameters. The composable holds no state and reports taps only through onBack and
 * onAction. Optional pieces are left out rather than shown empty: the badge when isPremium is
 * false, the description when it is blank, and the action button unless both its label and
 * callback are given.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.cyreren.app.ui.components.PremiumBadge
import com.cyreren.app.ui.theme.PersianHubBackgroundDeep
import com.cyreren.app.ui.theme.PersianHubPremiumGold

/**
 * The back button is always shown. The action button needs both actionLabel and onAction to be
 * non-null, so passing only one of them hides it.
 */
@Composable
fun MobileDetailsHero(
    eyebrow: String,
    title: String,
    meta: String,
    description: String,
    imageUrl: String?,
    isPremium: Boolean,
    actionLabel: String?,
    onBack: () -> Unit,
    onAction: (() -> Unit)?
) {
    // Children of this Box are painted in declaration order, so each later child covers the
    // earlier ones. The clip rounds the corners of the image and gradient too, and surfaceVariant
    // shows through while the image is loading or when imageUrl is null.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(600.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant)
    ) {
        // Crop scales the image to cover the whole 600 dp box and trims its edges, so no empty
        // bands appear. The title also serves as the image's accessibility description.
        AsyncImage(
            model = imageUrl,
            contentDescription = title,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize()
        )
        // On the 600 dp box the stops fall at 0 dp (transparent), about 204 dp (14% alpha), 420 dp
        // (88% alpha) and 600 dp (opaque). The upper image stays clear while the white text near
        // the bottom sits on an almost solid background.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0f to Color.Transparent,
                        0.34f to PersianHubBackgroundDeep.copy(alpha = 0.14f),
                        0.70f to PersianHubBackgroundDeep.copy(alpha = 0.88f),
                        1f to PersianHubBackgroundDeep
                    )
                )
        )
        // The back button is declared after the gradient so it draws on top. Its translucent fill
        // and faint border keep it readable over a bright image.
        OutlinedButton(
            onClick = onBack,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(14.dp),
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = PersianHubBackgroundDeep.copy(alpha = 0.72f),
                contentColor = Color.White
            ),
            border = BorderStroke(1.dp, Color.White.copy(alpha = 0.30f)),
            contentPadding = PaddingValues(horizontal = 14.dp, vertical = 8.dp)
        ) {
            Text("‹ بازگشت")
        }
        if (isPremium) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(14.dp)
            ) {
                PremiumBadge()
            }
        }
        // The column is anchored to the bottom, so it grows upward as content is added. spacedBy
        // puts 8 dp only between children that are present, so a skipped description or button
        // leaves no extra gap.
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 22.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each Text fills the width so that TextAlign.Right pins it to the right edge in any
            // layout direction. horizontalAlignment Start only places narrower children, here the
            // action button.
            Text(
                text = eyebrow,
                modifier = Modifier.fillMaxWidth(),
                color = PersianHubPremiumGold,
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.Black,
                textAlign = TextAlign.Right
            )
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.headlineMedium,
                color = Color.White,
                fontWeight = FontWeight.Black,
                textAlign = TextAlign.Right,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = meta,
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.bodyMedium,
                color = Color.White.copy(alpha = 0.74f),
                textAlign = TextAlign.Right,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // isNotBlank also skips a whitespace-only description, so no empty three-line slot is
            // reserved.
            if (description.isNotBlank()) {
                Text(
                    text = description,
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.bodyMedium,
                    color = Color.White.copy(alpha = 0.90f),
                    textAlign = TextAlign.Right,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis
                )
            }
            if (actionLabel != null && onAction != null) {
                // A 999 dp corner radius is more than half the button's height, so the corners
                // clamp into a full pill shape.
                Button(
                    onClick = onAction,
                    shape = RoundedCornerShape(999.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = PersianHubPremiumGold,
                        contentColor = PersianHubBackgroundDeep
                    ),
                    contentPadding = PaddingValues(horizontal = 20.dp, vertical = 10.dp)
                ) {
                    Text(actionLabel, fontWeight = FontWeight.Black)
                }
            }
        }
    }
}
