/*
 * Renders the sign-in panel inside a column: email and password fields, a primary sign-in button,
 * optional Google buttons and a register button. The caller owns every piece of state as
 * MutableState holders. The panel reads them to draw and writes them from input callbacks, while
 * the sign-in helpers it launches in the caller's scope update the loading, error and fallback
 * flags, which recomposes the panel. The shared busy flag disables every button, but each button's
 * spinner follows only its own loading holder.
 */
package com.cyreren.app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyreren.app.core.auth.AuthRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The single error holder is shared by the email, Google and browser paths, so whichever path last
 * wrote it decides the message shown at the bottom.
 */
@Composable
internal fun ColumnScope.LoginAuthPanelContent(
    isTv: Boolean,
    busy: Boolean,
    showTvPairing: MutableState<Boolean>,
    focusManager: FocusManager,
    scope: CoroutineScope,
    authRepository: AuthRepository,
    onLoginSuccess: () -> Unit,
    showGoogleSignIn: Boolean,
    context: Context,
    onRegisterClick: () -> Unit,
    email: MutableState<String>,
    password: MutableState<String>,
    passwordVisible: MutableState<Boolean>,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    googleLoading: MutableState<Boolean>,
    showGoogleBrowserFallback: MutableState<Boolean>,
    browserGoogleLoading: MutableState<Boolean>,
) {
    // Shown only on TV. Its click just sets showTvPairing to true and leaves it to the caller to
    // react to that flag.
    if (isTv) {
        AuthSecondaryButton(
            text = "بازگشت به ورود با کد QR",
            enabled = !busy,
            onClick = { showTvPairing.value = true }
        )
        Spacer(Modifier.height(14.dp))
    }
    // The Next key moves focus downward, which in this layout lands on the password field directly
    // below.
    AuthTextField(
        value = email.value,
        onValueChange = { email.value = it },
        label = "ایمیل",
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Email,
            imeAction = ImeAction.Next
        ),
        keyboardActions = KeyboardActions(
            onNext = { focusManager.moveFocus(FocusDirection.Down) }
        )
    )
    Spacer(Modifier.height(12.dp))
    // The Done key only clears focus. It does not start sign-in, which happens only through the
    // button below.
    AuthTextField(
        value = password.value,
        onValueChange = { password.value = it },
        label = "رمز عبور",
        isPassword = true,
        passwordVisible = passwordVisible.value,
        onPasswordVisibleChange = { passwordVisible.value = it },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(
            onDone = { focusManager.clearFocus() }
        )
    )
    Spacer(Modifier.height(18.dp))
    // Each tap launches a new coroutine in the caller's scope. The button is gated by busy, not by
    // its own loading value.
    AuthPrimaryButton(
        text = "ورود",
        loading = loading.value,
        enabled = !busy,
        onClick = {
            scope.launch {
                // signInWithEmail runs in the caller's scope and gets the state holders
                // themselves, so it sets the loading flag and error shown here.
                signInWithEmail(
                    authRepository = authRepository,
                    loadingState = loading,
                    errorState = error,
                    emailState = email,
                    passwordState = password,
                    onLoginSuccess = onLoginSuccess
                )
            }
        }
    )
    Spacer(Modifier.height(10.dp))
    if (showGoogleSignIn) {
        AuthSecondaryButton(
            text = "ادامه با Google",
            enabled = !busy,
            loading = googleLoading.value,
            onClick = {
                scope.launch {
                    // Beyond the repository, it gets the Android context and the googleLoading,
                    // error and fallback holders, so its outcome reaches the UI through those
                    // holders rather than a return value.
                    signInWithGoogle(
                        context = context,
                        googleLoadingState = googleLoading,
                        errorState = error,
                        showGoogleBrowserFallbackState = showGoogleBrowserFallback,
                        authRepository = authRepository,
                        onLoginSuccess = onLoginSuccess
                    )
                }
            }
        )
        // The browser fallback button appears only while this flag is true. The same flag is
        // passed to signInWithGoogle.
        if (showGoogleBrowserFallback.value) {
            Spacer(Modifier.height(10.dp))
            AuthSecondaryButton(
                text = "ادامه با Google در مرورگر",
                enabled = !busy,
                loading = browserGoogleLoading.value,
                onClick = {
                    scope.launch {
                        // Unlike the other two sign-in calls, this one receives no onLoginSuccess
                        // callback. The click itself only drives browserGoogleLoading and error.
                        signInWithGoogleBrowser(
                            authRepository = authRepository,
                            browserGoogleLoadingState = browserGoogleLoading,
                            errorState = error
                        )
                    }
                }
            )
        }
        // This hint appears only when the Google block is shown on a TV.
        if (isTv) {
            Spacer(Modifier.height(8.dp))
            Text(
                text = "ورود Google ممکن است حساب یا مرورگر را باز کند. برای تلویزیون، ورود با ایمیل ساده‌تر است.",
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center
            )
        }
        // This spacer sits inside the Google block, so the register button gets this extra gap
        // only when the Google buttons are present.
        Spacer(Modifier.height(10.dp))
    }
    // Has no loading state. The click is handed straight to the caller.
    AuthSecondaryButton(
        text = "ساخت حساب رایگان",
        enabled = !busy,
        onClick = onRegisterClick
    )
    // The error panel is drawn after all buttons whenever the holder is non-null, and disappears
    // once a helper or the caller sets it back to null.
    error.value?.let {
        Spacer(Modifier.height(14.dp))
        AuthErrorPanel(message = it)
    }
}
