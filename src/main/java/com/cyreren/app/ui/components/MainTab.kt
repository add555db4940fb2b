/*
 * Fixes the app's top-level navigation destinations, each pairing a Persian display label with a
 * rounded Material icon.
 */
package com.cyreren.app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Login
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.LiveTv
import androidx.compose.material.icons.rounded.LocalMovies
import androidx.compose.material.icons.rounded.Newspaper
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Tv
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Each entry's order and label are fixed at compile time, and entries().ordinal follows the
 * declaration order shown.
 */
enum class MainTab(
    val label: String,
    val icon: ImageVector
) {
    Home("خانه", Icons.Rounded.Home),
    Live("زنده", Icons.Rounded.LiveTv),
    Sports("ورزش", Icons.Rounded.EmojiEvents),
    News("اخبار", Icons.Rounded.Newspaper),
    Movies("فیلم‌ها", Icons.Rounded.LocalMovies),
    Shows("سریال‌ها", Icons.Rounded.Tv),
    Settings("حساب", Icons.Rounded.Person),
    /**
     * Login alone uses an AutoMirrored icon, which flips horizontally in right-to-left layouts;
     * the other icons keep one orientation.
     */
    Login("ورود", Icons.AutoMirrored.Rounded.Login)
}
