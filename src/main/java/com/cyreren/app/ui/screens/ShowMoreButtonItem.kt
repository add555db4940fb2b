/*
 * Grid item showing a centered gold button whose press raises the shared visibleCount state by 20.
 * Because invoke is an extension on LazyGridItemScope, an instance can be called directly inside a
 * grid item lambda, and the caller that owns visibleCount sees the new value on recomposition.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyreren.app.ui.theme.PersianHubBackgroundDeep
import com.cyreren.app.ui.theme.PersianHubPremiumGold

internal class ShowMoreButtonItem(
    private val visibleCount: MutableState<Int>,
) {
    @Composable
    operator fun LazyGridItemScope.invoke() {
        Box(Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 10.dp), contentAlignment = Alignment.Center) {
            // Each press adds 20 with no upper bound, so a count of 40 becomes 60 and then 80.
            Button(
                onClick = { visibleCount.value += 20 },
                colors = ButtonDefaults.buttonColors(containerColor = PersianHubPremiumGold, contentColor = PersianHubBackgroundDeep),
            ) {
                Text("نمایش بیشتر", fontWeight = FontWeight.Bold)
            }
        }
    }
}
