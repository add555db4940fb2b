/*
 * Draws a competition name in the schedule as one right-aligned line, ending in an ellipsis when
 * it does not fit.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyreren.app.ui.theme.Vazirmatn

@Composable
internal fun ScheduleCompetitionLabel(isTv: Boolean, competition: String) {
    // The text is 15sp on TV and 13sp elsewhere. fillMaxWidth makes right alignment apply across
    // the whole row. The 4dp top padding adds space above the name.
    Text(
        text = competition,
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = (if (isTv) 15 else 13).sp,
        fontWeight = FontWeight.Black,
        fontFamily = Vazirmatn,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp),
        textAlign = TextAlign.Right,
        maxLines = 1,
    )
}
