/*
 * Shows one competition's title in a selector and marks it when it equals the currently selected
 * competition.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.cyreren.app.data.sports.SportsCompetitionDto
import com.cyreren.app.ui.theme.PersianHubPremiumGold
import com.cyreren.app.ui.theme.Vazirmatn

/**
 * Competition title in the selector; the selected competition is drawn in gold with a heavier weight.
 */
@Composable
internal fun SelectableCompetitionTitle(competition: SportsCompetitionDto, selected: SportsCompetitionDto?) {
    // Uses title if it is non-null, then englishName, then a fixed label. The label is used only
    // when both fields are null.
    val title = competition.title ?: competition.englishName ?: "رقابت"
    // The == check calls equals. A null selected never matches, because competition itself is
    // non-null.
    val chosen = competition == selected
    // The title fills the width and is right-aligned. With maxLines 1 and no overflow set, Text's
    // default clipping cuts off long titles.
    Text(
        text = title,
        color = if (chosen) PersianHubPremiumGold else MaterialTheme.colorScheme.onSurface,
        fontWeight = if (chosen) FontWeight.Black else FontWeight.Bold,
        modifier = Modifier.fillMaxWidth(),
        fontFamily = Vazirmatn,
        textAlign = TextAlign.Right,
        maxLines = 1,
    )
}
