/*
 * Runs an email sign-in and updates shared Compose state: it turns loading on, clears the old
 * error, then calls the success callback or sets the error text before turning loading off.
 */
package com.cyreren.app.ui.screens

import androidx.compose.runtime.MutableState
import com.cyreren.app.core.auth.AuthRepository

internal suspend fun signInWithEmail(
    authRepository: AuthRepository,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    emailState: MutableState<String>,
    passwordState: MutableState<String>,
    onLoginSuccess: () -> Unit,
) {
    loadingState.value = true
    errorState.value = null
    // Only the email is trimmed, and the password is sent exactly as typed.
    authRepository.signInWithEmail(emailState.value.trim(), passwordState.value)
        .onSuccess { onLoginSuccess() }
        .onFailure { errorState.value = it.message ?: "ورود انجام نشد" }
    loadingState.value = false
}
