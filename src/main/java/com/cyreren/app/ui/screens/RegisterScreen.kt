/*
 * Keeps the e-mail, password, visibility, loading and error values in remembered state. Submitting
 * launches a coroutine that calls registerWithEmail, with the loading flag set around the call;
 * success goes to onRegisterSuccess and failure fills an inline error panel. The layout is a
 * column capped at 460dp inside AuthScreenScaffold, with the form in AuthPanel. The secondary
 * button hands control to onBackToLogin. Because the state sits in remember, it survives
 * recomposition but resets when the screen leaves the composition.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.cyreren.app.core.auth.AuthRepository
import kotlinx.coroutines.launch

/** E-mail and password sign-up through [AuthRepository.registerWithEmail], in the auth screens' kit. */
@Composable
fun RegisterScreen(
    repository: AuthRepository,
    onRegisterSuccess: () -> Unit,
    onBackToLogin: () -> Unit,
) {
    // This scope belongs to this composition, so a registration still running is cancelled if the
    // screen leaves it.
    val scope = rememberCoroutineScope()
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var passwordVisible by remember { mutableStateOf(false) }
    var loading by remember { mutableStateOf(false) }
    // Null hides the error panel; a failed registration stores its message here.
    var error by remember { mutableStateOf<String?>(null) }

    AuthScreenScaffold {
        Column(
            modifier = Modifier.fillMaxWidth().widthIn(max = 460.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AuthHeader(
                title = "ساخت حساب",
                subtitle = "با ایمیل و رمز عبور یک حساب رایگان بسازید."
            )
            Spacer(Modifier.height(22.dp))
            AuthPanel {
                AuthTextField(
                    value = email,
                    onValueChange = { email = it.trim() },
                    label = "ایمیل",
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next)
                )
                Spacer(Modifier.height(14.dp))
                // The password is stored exactly as typed, with no trimming, unlike the e-mail.
                AuthTextField(
                    value = password,
                    onValueChange = { password = it },
                    label = "رمز عبور",
                    isPassword = true,
                    passwordVisible = passwordVisible,
                    onPasswordVisibleChange = { passwordVisible = it },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done)
                )
                Spacer(Modifier.height(20.dp))
                // Enabled only when no request is running and both fields are non-blank; for
                // example, a password of three spaces fails isNotBlank and keeps the button
                // disabled.
                AuthPrimaryButton(
                    text = "ثبت‌نام",
                    loading = loading,
                    enabled = !loading && email.isNotBlank() && password.isNotBlank(),
                    onClick = {
                        scope.launch {
                            // The flag is raised and the old message cleared before the suspending
                            // call, so the previous error disappears while the request runs.
                            loading = true
                            error = null
                            repository.registerWithEmail(email, password)
                                .onSuccess { onRegisterSuccess() }
                                .onFailure { error = it.message ?: "ثبت‌نام انجام نشد" }
                            // This runs after either outcome, so a failed attempt re-enables the
                            // button; on success it runs after onRegisterSuccess has already been
                            // called.
                            loading = false
                        }
                    }
                )
                Spacer(Modifier.height(12.dp))
                // Disabled while a request runs, so the user cannot leave for login until the
                // result arrives.
                AuthSecondaryButton(
                    text = "حساب دارید؟ ورود",
                    enabled = !loading,
                    onClick = onBackToLogin
                )
                // The panel and its spacer are added below the buttons only while an error is
                // stored.
                error?.let {
                    Spacer(Modifier.height(14.dp))
                    AuthErrorPanel(message = it)
                }
            }
        }
    }
}
