/*
 * Defines the app's fixed palette as top-level Color constants. Theme.kt maps several of them into
 * the dark Material scheme, and screens use gold, red, the deep background and the high surface
 * directly.
 */
package com.cyreren.app.ui.theme

import androidx.compose.ui.graphics.Color

val PersianHubBackground = Color(0xFF0B0F1A)
val PersianHubBackgroundDeep = Color(0xFF05070D)
val PersianHubBlack = Color(0xFF060503)
val PersianHubSurface = Color(0xFF121826)
val PersianHubSurfaceHigh = Color(0xFF1C2333)
val PersianHubSurfaceSoft = Color(0xFF283044)
val PersianHubOutline = Color(0xFF2C354A)
val PersianHubOutlineStrong = Color(0xFF46516B)
/**
 * Serves as the theme's primary color and as the accent for selected chips and scores in the
 * sports screens.
 */
val PersianHubPremiumGold = Color(0xFFF2B544)
val PersianHubGold = Color(0xFFE0A526)
val PersianHubAccentRed = Color(0xFFE51E2A)
val PersianHubAccentRedSoft = Color(0xFFFF6B72)
val PersianHubTextMuted = Color(0xFF8A93A6)
val PersianHubTextSecondary = Color(0xFFB8C0D0)
val persianHubTextPrimary = Color(0xFFF5F7FA)
/** Dark content on the gold premium badge. */
val persianHubIce = Color(0xFF0A1420)

