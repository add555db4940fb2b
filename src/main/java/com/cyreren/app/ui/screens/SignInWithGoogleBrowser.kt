/*
 * Starts Google sign-in in an external browser and reports back only through errorState, which
 * holds a status message when the browser opens as well as when it fails.
 */
package com.cyreren.app.ui.screens

import androidx.compose.runtime.MutableState
import com.cyreren.app.core.auth.AuthRepository

internal suspend fun signInWithGoogleBrowser(
    authRepository: AuthRepository,
    browserGoogleLoadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
) {
    browserGoogleLoadingState.value = true
    errorState.value = null
    authRepository.signInWithGoogleBrowser()
        .onSuccess {
            // The browser was opened; tell the user to finish sign-in there and come back.
            errorState.value = "ورود Google را در مرورگر کامل کنید و سپس به پرشین‌هاب‌وان برگردید."
        }
        .onFailure { errorState.value = it.message ?: "مرورگر برای ورود Google باز نشد." }
    // The flag is cleared as soon as the repository call returns, whatever the result, so it does
    // not wait for the user to finish in the browser.
    browserGoogleLoadingState.value = false
}
