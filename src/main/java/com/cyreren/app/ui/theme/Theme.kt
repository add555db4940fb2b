/*
 * Builds the app's Material 3 theme: a dark color scheme taken from the palette and a typography
 * in which every default text style uses the Vazirmatn family. PersianHubTheme wraps its content
 * in MaterialTheme with both, so colorScheme and typography lookups anywhere below it resolve to
 * these values.
 */
package com.cyreren.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.cyreren.app.R

/**
 * Only the regular and bold faces are registered. Other weights used in the screens, such as
 * Black, are matched to one of these two faces.
 */
val Vazirmatn = FontFamily(
    Font(R.font.vazirmatn_regular, FontWeight.Normal),
    Font(R.font.vazirmatn_bold, FontWeight.Bold),
)

/**
 * Any color not listed here keeps darkColorScheme's default.
 */
private val PersianHubColors = darkColorScheme(
    primary = PersianHubPremiumGold,
    onPrimary = PersianHubBlack,
    secondary = PersianHubAccentRed,
    onSecondary = Color.White,
    background = PersianHubBackground,
    onBackground = persianHubTextPrimary,
    surface = PersianHubSurface,
    onSurface = persianHubTextPrimary,
    surfaceVariant = PersianHubSurfaceHigh,
    onSurfaceVariant = PersianHubTextSecondary,
    outline = PersianHubOutline,
    error = PersianHubAccentRedSoft,
)

/** The app's dark Material theme, set in Vazirmatn. */
@Composable
fun PersianHubTheme(content: @Composable () -> Unit) {
    // The default Material typography supplies sizes, weights and spacing; only the font family is
    // replaced.
    val base = Typography()
    // All fifteen styles are copied explicitly, because a style left out would keep the default
    // family.
    val typography = Typography(
        displayLarge = base.displayLarge.copy(fontFamily = Vazirmatn),
        displayMedium = base.displayMedium.copy(fontFamily = Vazirmatn),
        displaySmall = base.displaySmall.copy(fontFamily = Vazirmatn),
        headlineLarge = base.headlineLarge.copy(fontFamily = Vazirmatn),
        headlineMedium = base.headlineMedium.copy(fontFamily = Vazirmatn),
        headlineSmall = base.headlineSmall.copy(fontFamily = Vazirmatn),
        titleLarge = base.titleLarge.copy(fontFamily = Vazirmatn),
        titleMedium = base.titleMedium.copy(fontFamily = Vazirmatn),
        titleSmall = base.titleSmall.copy(fontFamily = Vazirmatn),
        bodyLarge = base.bodyLarge.copy(fontFamily = Vazirmatn),
        bodyMedium = base.bodyMedium.copy(fontFamily = Vazirmatn),
        bodySmall = base.bodySmall.copy(fontFamily = Vazirmatn),
        labelLarge = base.labelLarge.copy(fontFamily = Vazirmatn),
        labelMedium = base.labelMedium.copy(fontFamily = Vazirmatn),
        labelSmall = base.labelSmall.copy(fontFamily = Vazirmatn),
    )
    // Shapes are not passed, so they stay at MaterialTheme's defaults.
    MaterialTheme(colorScheme = PersianHubColors, typography = typography, content = content)
}
