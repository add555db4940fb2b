/*
 * Exposes the four sports empty-state messages as stored composable lambdas, each of which invokes
 * the matching text object. The sports sections call them when a load ends with an empty list.
 */
package com.cyreren.app.ui.screens

import androidx.compose.runtime.Composable

/**
 * Each composable is held in one stored value, so callers get the same lambda instance on every
 * recomposition.
 */
object SportsEmptyStates {
    /**
     * Used by ScheduleSection when the chosen day has no matches.
     */
    internal val noMatches: @Composable () -> Unit = {
        NoMatchesText()
    }

    internal val noStandings: @Composable () -> Unit = {
        NoStandingsText()
    }

    internal val noHighlights: @Composable () -> Unit = {
        NoHighlightsText()
    }

    internal val noNews: @Composable () -> Unit = {
        NoNewsText()
    }
}
