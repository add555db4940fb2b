/*
 * Signs in with Google in two steps: it gets an ID token on the device, then exchanges it through
 * the repository, setting the loading, error and browser-fallback flags around both steps.
 */
package com.cyreren.app.ui.screens

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import com.cyreren.app.core.auth.AuthRepository

internal suspend fun signInWithGoogle(
    context: Context,
    authRepository: AuthRepository,
    googleLoadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    showGoogleBrowserFallbackState: MutableState<Boolean>,
    onLoginSuccess: () -> Unit,
) {
    googleLoadingState.value = true
    errorState.value = null
    // Reset so that an offer to use the browser, left over from an earlier failure, stays hidden
    // unless this attempt fails the same way.
    showGoogleBrowserFallbackState.value = false
    Log.d("PersianHubAuth", googleClientConfigDebugMessage())
    // Result.onSuccess is inline, so the suspending token exchange finishes before the loading
    // flag is cleared.
    requestGoogleIdToken(context)
        .onSuccess { idToken ->
            authRepository.signInWithGoogleIdToken(idToken)
                .onSuccess { onLoginSuccess() }
                .onFailure { errorState.value = it.message ?: "ورود با Google انجام نشد" }
        }
        .onFailure { e ->
            val isBrowserFallback = e is GoogleBrowserFallbackException
            // Only a GoogleBrowserFallbackException from getting the token offers the browser
            // route, and a failure in the repository exchange leaves it false.
            showGoogleBrowserFallbackState.value = isBrowserFallback
            errorState.value = e.message ?: "ورود با Google انجام نشد"
        }
    googleLoadingState.value = false
}
