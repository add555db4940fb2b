/*
 * Builds the settings screen as one vertical column: a header row with a back button, a language
 * panel and an account panel with a sign-out button. SettingsPanel gives both panels the same
 * titled card layout, and LanguageButton draws each language choice. The chosen language lives
 * only in this composable's remembered state. Sign-out runs the repository call in a coroutine and
 * then hands control to the caller through onLoggedOut.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.cyreren.app.core.auth.AuthRepository
import com.cyreren.app.ui.theme.PersianHubBackground
import com.cyreren.app.ui.theme.PersianHubBackgroundDeep
import com.cyreren.app.ui.theme.PersianHubPremiumGold
import com.cyreren.app.ui.theme.PersianHubSurfaceHigh

import kotlinx.coroutines.launch

@Composable
fun SettingsScreen(
    authRepository: AuthRepository,
    onLoggedOut: () -> Unit,
    onBack: () -> Unit
) {
    // This scope is tied to the composition, so a sign-out that is still running is cancelled if
    // SettingsScreen leaves the composition.
    val scope = rememberCoroutineScope()
    // Plain remember, not rememberSaveable, so this resets to "fa" when the screen re-enters
    // composition or the configuration changes. Only "en" and "fa" are ever assigned.
    var language by remember { mutableStateOf("fa") }

    // Modifier order matters here: the gradient comes after statusBarsPadding, so it stays clear
    // of the status bar area. The 20.dp padding comes after the gradient, so the gradient still
    // fills the padded margin.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        PersianHubBackgroundDeep,
                        PersianHubBackground,
                        MaterialTheme.colorScheme.background
                    )
                )
            )
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween keeps the title column at the start edge and the back button at the end
        // edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                Text(
                    text = "حساب و تنظیمات",
                    color = MaterialTheme.colorScheme.onBackground,
                    fontWeight = FontWeight.Black,
                    style = MaterialTheme.typography.headlineSmall
                )
                Text(
                    text = "مدیریت حساب و ترجیحات برنامه",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // Back is passed straight to the caller's callback; the screen changes no state of its
            // own.
            OutlinedButton(
                onClick = onBack
            ) {
                Text(
                    text = "->"
                )
            }
        }

        Spacer(Modifier.height(22.dp))
        SettingsPanel(title = "زبان") {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Each button is selected by comparing against the one language value, so exactly
                // one is highlighted. With the initial "fa", the second button is highlighted.
                LanguageButton(
                    label = "انگلیسی",
                    selected = language == "en",
                    onClick = { language = "en" }
                )
                LanguageButton(
                    label = "فارسی",
                    selected = language == "fa",
                    onClick = { language = "fa" }
                )
            }
        }

        Spacer(Modifier.height(14.dp))
        SettingsPanel(title = "حساب کاربری") {
            Text(
                text = "در این دستگاه وارد حساب شده‌اید.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(14.dp))
            Button(
                onClick = {
                    scope.launch {
                        authRepository.signOut()
                        onLoggedOut()
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.error,
                    contentColor = PersianHubBackgroundDeep
                )
            ) {
                Text(text = "خروج از حساب")
            }
        }
    }
}

/**
 * Shows the title, a 12.dp gap, then the caller's content inside the same Column. Content
 * therefore stacks below the title and can use ColumnScope modifiers.
 */
@Composable
private fun SettingsPanel(
    title: String,
    content: @Composable ColumnScope.() -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.96f),
        shadowElevation = 0.dp
    ) {
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Black,
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(Modifier.height(12.dp))
            content()
        }
    }
}

@Composable
private fun LanguageButton(
    label: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // A selected button gets a gold container with dark text; an unselected one gets the high
    // surface color with onSurface text.
    val containerColor = if (selected) PersianHubPremiumGold else PersianHubSurfaceHigh
    val contentColor = if (selected) PersianHubBackgroundDeep else MaterialTheme.colorScheme.onSurface
    Button(
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = contentColor
        )
    ) {
        Text(text = label)
    }
}
