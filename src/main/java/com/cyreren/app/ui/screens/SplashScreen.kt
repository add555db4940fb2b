/*
 * Decides at startup whether a saved login can be reused and routes to the authenticated or
 * unauthenticated callback, showing a spinner and the app name meanwhile. On a TV with a stored TV
 * token it first tries a TV session restore. Otherwise it checks for any persisted session.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyreren.app.core.auth.AuthRepository
import com.cyreren.app.core.device.isTelevisionDevice
import com.cyreren.app.data.auth.TvAuthRepository

@Composable
fun SplashScreen(
    authRepository: AuthRepository,
    tvAuthRepository: TvAuthRepository,
    onAuthenticated: () -> Unit,
    onUnauthenticated: () -> Unit
) {
    val isTv = isTelevisionDevice()
    // Keyed on Unit, so the check and navigation run once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        // A TV without a stored TV token skips the restore attempt and uses the general
        // persisted-session check.
        val isRestored = if (isTv && authRepository.hasStoredTvToken()) {
            val result = tvAuthRepository.restoreSession()
            // A failed or negative restore falls back to the stored session
            result.getOrElse { false } || authRepository.hasPersistedSupabaseSession()
        } else {
            authRepository.hasPersistedSession()
        }

        // Exactly one of the two callbacks is invoked.
        if (isRestored) {
            onAuthenticated()
        } else {
            onUnauthenticated()
        }
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically)
    ) {
        CircularProgressIndicator()
        Text("CyreRen")
    }
}
