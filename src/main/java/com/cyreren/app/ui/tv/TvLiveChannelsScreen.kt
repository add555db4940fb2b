package com.cyreren.app.ui.tv

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.cyreren.app.ui.theme.persianHubBlack

internal val lambda1: @Composable () -> Unit = {
    androidx.compose.material3.CircularProgressIndicator(
        color = com.cyreren.app.ui.theme.persianHubPremiumGold,
    )
}

/**
 * Padding sits on the Text itself, so any container around it gains 16dp on each side and 9dp
 * above and below.
 */
internal val lambda2: @Composable () -> Unit = {
    Text(
        "پخش زنده",
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 9.dp),
        color = com.cyreren.app.ui.theme.persianHubPremiumGold,
        fontWeight = FontWeight.Black,
    )
}

/**
 * Tighter padding and labelMedium style make this label smaller than lambda2's, and it is drawn
 * black rather than gold.
 */
internal val lambda3: @Composable () -> Unit = {
    Text(
        "ویژه",
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
        color = persianHubBlack,
        fontWeight = FontWeight.Black,
        style = MaterialTheme.typography.labelMedium,
    )
}
