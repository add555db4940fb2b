/*
 * Shows the brand logo as an image scaled to fit its bounds, picking one of four drawables from
 * two flags; PremiumBrandLockup wraps it at a fixed width and height.
 */
package com.cyreren.app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.cyreren.app.R

@Composable
fun BrandLogo(
    modifier: Modifier = Modifier,
    premium: Boolean = false,
    light: Boolean = true
) {
    val logoRes = when {
        // Both flags true picks premium light; light=false with premium=true gives premium dark,
        // and both false gives plain dark.
        light && premium -> R.drawable.cyreren_logo_premium_light
        light -> R.drawable.cyreren_logo_light
        premium -> R.drawable.cyreren_logo_premium_dark
        else -> R.drawable.cyreren_logo_dark
    }
    Image(
        painter = painterResource(logoRes),
        contentDescription = "پرشین‌هاب‌وان",
        modifier = modifier,
        contentScale = ContentScale.Fit
    )
}

@Composable
fun PremiumBrandLockup(
    premium: Boolean,
    width: Dp,
    height: Dp,
    modifier: Modifier = Modifier
) {
    // Light keeps its default of true, so the lockup always shows a light variant.
    BrandLogo(
        premium = premium,
        modifier = modifier
            .width(width)
            .height(height)
    )
}
