/*
 * Returns a grid item lambda that draws one MatchCard, using the match and TV flag passed in when
 * the lambda is built.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.cyreren.app.data.sports.SportsMatchDto

internal fun scheduleMatchItem(
    match: SportsMatchDto,
    isTv: Boolean,
): @Composable LazyGridItemScope.() -> Unit = {
    MatchCard(match = match, isTv = isTv)
}
