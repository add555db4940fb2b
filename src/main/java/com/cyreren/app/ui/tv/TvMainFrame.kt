/*
 * Builds the TV screen shell: a content pane on the left and a focus-driven navigation rail on the
 * right. The outer row is forced left-to-right so that order holds in any locale, while each side
 * lays out right-to-left inside. One flag, set when anything in the rail holds focus, widens the
 * rail from 72 to 220 dp and switches the logo, padding and item labels. TvNavItem draws each tab
 * and animates its scale and colors from its own focus plus the selected and expanded flags passed
 * down. The tab list depends on login state, and callers supply one click handler per tab.
 */
package com.cyreren.app.ui.tv

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.cyreren.app.ui.components.BrandLogo
import com.cyreren.app.ui.components.MainTab
import com.cyreren.app.ui.components.PremiumBrandLockup
import com.cyreren.app.ui.theme.PersianHubAccentRed
import com.cyreren.app.ui.theme.PersianHubBackground
import com.cyreren.app.ui.theme.PersianHubBackgroundDeep
import com.cyreren.app.ui.theme.PersianHubOutline
import com.cyreren.app.ui.theme.PersianHubPremiumGold
import com.cyreren.app.ui.theme.PersianHubSurface
import com.cyreren.app.ui.theme.Vazirmatn

/**
 * Hosts screen content beside the tab rail, highlighting the tab equal to selectedTab.
 */
@Composable
fun TvMainFrame(
    selectedTab: MainTab,
    isLoggedIn: Boolean,
    isPremium: Boolean,
    onHomeClick: () -> Unit,
    onLiveClick: () -> Unit,
    onSportsClick: () -> Unit,
    onNewsClick: () -> Unit,
    onMoviesClick: () -> Unit,
    onShowsClick: () -> Unit,
    onSettingsClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // Shared by the whole rail, so every item expands or collapses together rather than one at a
    // time.
    var railFocused by remember { mutableStateOf(false) }
    // Uses the default spring, so the 148 dp change between 72 and 220 dp eases in rather than
    // snapping.
    val railWidth by animateDpAsState(
        targetValue = if (railFocused) 220.dp else 72.dp,
        label = "tvRailWidth"
    )

    // Without login the settings slot shows the login tab instead
    val tabs = buildList {
        add(MainTab.Home to onHomeClick)
        add(MainTab.Live to onLiveClick)
        add(MainTab.Sports to onSportsClick)
        add(MainTab.News to onNewsClick)
        // Logged in gives seven tabs; logged out gives five, with Login reusing the settings
        // handler.
        if (isLoggedIn) {
            add(MainTab.Movies to onMoviesClick)
            add(MainTab.Shows to onShowsClick)
            add(MainTab.Settings to onSettingsClick)
        } else {
            add(MainTab.Login to onSettingsClick)
        }
    }

    // Forcing Ltr here keeps the content first (left) and the rail last (right); an inherited RTL
    // direction would mirror the row and move the rail to the left.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            PersianHubBackgroundDeep,
                            PersianHubBackground,
                            PersianHubBackgroundDeep
                        )
                    )
                ),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) takes whatever width the rail leaves, so the content narrows by 148 dp
            // while the rail is expanded.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(horizontal = 50.dp, vertical = 28.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Restores right-to-left for screen content, since the outer Ltr would otherwise
                // leak into every screen.
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                    content()
                }
            }

            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                Column(
                    modifier = Modifier
                        .width(railWidth)
                        .fillMaxHeight()
                        .onFocusChanged { railFocused = it.hasFocus }
                        .focusGroup()
                        .background(PersianHubSurface.copy(alpha = 0.94f))
                        .padding(
                            horizontal = if (railFocused) 14.dp else 8.dp,
                            vertical = 18.dp
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The collapsed logo is 52 dp wide, which fits the 56 dp left inside a 72 dp
                    // rail after 8 dp padding on each side.
                    if (railFocused) {
                        PremiumBrandLockup(
                            premium = isPremium,
                            width = 104.dp,
                            height = 38.dp
                        )
                    } else {
                        BrandLogo(
                            modifier = Modifier.width(52.dp).height(30.dp),
                            premium = isPremium
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                    TvLocalClock(railFocused)
                    Spacer(Modifier.height(12.dp))

                    Column(
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Selection is plain equality, so if selectedTab is not in the current
                        // list (for example Settings while logged out), no item is highlighted.
                        tabs.forEach { (tab, action) ->
                            TvNavItem(
                                tab = tab,
                                selected = selectedTab == tab,
                                expanded = railFocused,
                                onClick = action
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one rail entry; focus is tracked per item, while expansion comes from the rail as a whole.
 */
@Composable
private fun TvNavItem(
    tab: MainTab,
    selected: Boolean,
    expanded: Boolean,
    onClick: () -> Unit
) {
    // Reflects only this item's own focus (isFocused), unlike the rail's hasFocus.
    var focused by remember { mutableStateOf(false) }
    // Grows the item by 4 percent on focus; the spring's damping below 1 gives a slight overshoot.
    val scale by animateFloatAsState(
        targetValue = if (focused) 1.04f else 1f,
        animationSpec = spring(dampingRatio = 0.72f, stiffness = 360f),
        label = "tvNavScale"
    )
    // Selected wins over focused for the fill, so a focused selected tab keeps the red tint while
    // its border turns gold.
    val containerColor by animateColorAsState(
        targetValue = when {
            selected -> PersianHubAccentRed.copy(alpha = 0.17f)
            focused -> PersianHubPremiumGold.copy(alpha = 0.16f)
            else -> Color.Transparent
        },
        label = "tvNavColor"
    )

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        color = containerColor,
        border = BorderStroke(
            width = if (focused) 2.dp else 1.dp,
            color = when {
                // Focus is checked first here, the reverse of the fill order, so focus always
                // shows as a 2 dp gold border even on the selected tab.
                focused -> PersianHubPremiumGold
                selected -> PersianHubAccentRed.copy(alpha = 0.55f)
                // Plain items get a faint outline only in the wide rail; collapsed, they stay
                // borderless.
                expanded -> PersianHubOutline.copy(alpha = 0.34f)
                else -> Color.Transparent
            }
        )
    ) {
        // With zero horizontal padding and centered arrangement, the 23 dp icon sits centered in
        // the narrow rail.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = if (expanded) 14.dp else 0.dp,
                    vertical = if (expanded) 10.dp else 8.dp
                ),
            horizontalArrangement = if (expanded) Arrangement.Start else Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = tab.icon,
                contentDescription = null,
                modifier = Modifier.size(if (expanded) 25.dp else 23.dp),
                tint = if (selected) PersianHubAccentRed else MaterialTheme.colorScheme.onSurfaceVariant
            )
            // The label appears only when expanded, and weight(1f) lets it fill the row width
            // after the icon.
            if (expanded) {
                Text(
                    text = tab.label,
                    modifier = Modifier.weight(1f),
                    color = if (selected) PersianHubAccentRed else MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Black,
                    fontFamily = Vazirmatn,
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
    }
}
