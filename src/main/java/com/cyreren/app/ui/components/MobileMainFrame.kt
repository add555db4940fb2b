/*
 * Builds the phone screen frame: a floating bottom navigation bar under a Scaffold, with the
 * screen content laid out right-to-left. MobileMainFrame turns the login flag into a list of tab
 * and callback pairs, and each pair becomes one equal-width MainTabItem in the bar. MainTabItem
 * compares its tab with the selected one and animates its scale and tint between the two states.
 * Clicks only call back, so the caller owns selectedTab and passes the new value in to move the
 * highlight.
 */
package com.cyreren.app.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.cyreren.app.ui.theme.PersianHubAccentRed
import com.cyreren.app.ui.theme.PersianHubOutline
import com.cyreren.app.ui.theme.PersianHubSurface

@Composable
fun MobileMainFrame(
    selectedTab: MainTab,
    isLoggedIn: Boolean,
    onHomeClick: () -> Unit,
    onLiveClick: () -> Unit,
    onSportsClick: () -> Unit,
    onNewsClick: () -> Unit,
    onMoviesClick: () -> Unit,
    onShowsClick: () -> Unit,
    onSettingsClick: () -> Unit,
    content: @Composable (PaddingValues) -> Unit
) {
    // The list order is the bar's order, so the bar always has five entries; the fifth slot is
    // Settings when logged in and Login otherwise, and both call onSettingsClick.
    val tabActions = buildList {
        add(MainTab.Home to onHomeClick)
        add(MainTab.Live to onLiveClick)
        add(MainTab.Sports to onSportsClick)
        add(MainTab.News to onNewsClick)
        if (isLoggedIn) {
            add(MainTab.Settings to onSettingsClick)
        } else {
            add(MainTab.Login to onSettingsClick)
        }
    }

    Scaffold(
        bottomBar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = 10.dp, vertical = 8.dp)
            ) {
                // The surface is 97% opaque, so content scrolling under the bar shows through
                // faintly.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(20.dp),
                    color = PersianHubSurface.copy(alpha = 0.97f),
                    border = BorderStroke(1.dp, PersianHubOutline),
                    shadowElevation = 18.dp
                ) {
                    // The bar is outside the right-to-left provider below, so its items follow the
                    // ambient layout direction rather than the content's.
                    Row(modifier = Modifier.fillMaxWidth()) {
                        // Each item gets weight 1f, so the five items split the row equally, about
                        // a fifth of the width each.
                        tabActions.forEach { (tab, onClick) ->
                            MainTabItem(
                                tab = tab,
                                selectedTab = selectedTab,
                                onClick = onClick,
                                modifier = Modifier.weight(1f)
                            )
                        }
                    }
                }
            }
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = innerPadding.calculateBottomPadding())
        ) {
            // Screen content is laid out right-to-left
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                // The Box has already removed the bottom inset, yet content still receives the
                // full padding values for any top or side insets it needs.
                content(innerPadding)
            }
        }
    }
}

@Composable
private fun MainTabItem(
    tab: MainTab,
    selectedTab: MainTab,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val selected = selectedTab == tab
    // A spring moves the scale between 1 and 0.96, so a 100dp-wide unselected item draws at about
    // 96dp.
    val scale by animateFloatAsState(
        targetValue = if (selected) 1f else 0.96f,
        animationSpec = spring(dampingRatio = 0.78f, stiffness = 420f),
        label = "mobileTabScale"
    )
    // The tint fades between a 15%-alpha red and transparent instead of switching at once.
    val backgroundColor by animateColorAsState(
        targetValue = if (selected) PersianHubAccentRed.copy(alpha = 0.15f) else Color.Transparent,
        label = "mobileTabColor"
    )

    Surface(
        modifier = modifier
            .graphicsLayer {
                // Scaling in the graphics layer changes only the drawing, so the measured size
                // stays fixed and neighbouring items do not shift while the animation runs.
                scaleX = scale
                scaleY = scale
            }
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        color = backgroundColor,
        contentColor = if (selected) PersianHubAccentRed else MaterialTheme.colorScheme.onSurfaceVariant,
        shadowElevation = 0.dp
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 3.dp, vertical = 6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(1.dp)
        ) {
            // The icon has no description because the label text beside it already names the tab;
            // both take their colour from the surface's contentColor.
            Icon(imageVector = tab.icon, contentDescription = null)
            Text(
                text = tab.label,
                fontWeight = if (selected) FontWeight.Black else FontWeight.Bold,
                maxLines = 1,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}
