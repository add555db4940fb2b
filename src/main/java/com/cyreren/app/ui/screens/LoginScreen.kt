/*
 * Builds the sign-in screen and the auth widgets that share its look, with sizes that change on TV
 * devices. LoginScreen keeps all form state in remembered Compose state and either shows the TV
 * pairing flow or a form with Google, email/password and QR entry points. The Google path first
 * gets an ID token from requestGoogleIdToken through Credential Manager, then hands it to the
 * repository. Any GoogleBrowserFallbackException along that path reveals a browser sign-in button.
 * A shared error message is cleared when each flow starts and set when it fails, and the three
 * loading flags together disable the other controls.
 */
package com.cyreren.app.ui.screens

import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.cyreren.app.core.auth.AuthRepository
import com.cyreren.app.core.config.AppConfig
import com.cyreren.app.core.device.isTelevisionDevice
import com.cyreren.app.data.auth.TvAuthRepository
import com.cyreren.app.ui.components.BrandLogo
import com.cyreren.app.ui.theme.PersianHubAccentRedSoft
import com.cyreren.app.ui.theme.PersianHubBackground
import com.cyreren.app.ui.theme.PersianHubBackgroundDeep
import com.cyreren.app.ui.theme.PersianHubBlack
import com.cyreren.app.ui.theme.PersianHubOutlineStrong
import com.cyreren.app.ui.theme.PersianHubPremiumGold
import com.cyreren.app.ui.theme.PersianHubSurface
import com.cyreren.app.ui.theme.PersianHubSurfaceHigh
import kotlinx.coroutines.launch

/**
 * Hosts every sign-in method and only reports the result through onLoginSuccess, leaving
 * navigation to the caller. onRegisterClick is offered only on non-TV devices.
 */
@Composable
fun LoginScreen(
    authRepository: AuthRepository,
    tvAuthRepository: TvAuthRepository,
    onLoginSuccess: () -> Unit,
    onRegisterClick: () -> Unit
) {
    val context = LocalContext.current
    // Coroutines started from click handlers run in this scope, so they are cancelled if the
    // screen leaves composition.
    val scope = rememberCoroutineScope()
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // Holds the text shown in the error panel: null hides the panel, and each flow resets it to
    // null before it starts.
    var error by remember { mutableStateOf<String?>(null) }
    var loading by remember { mutableStateOf(false) }
    var passwordVisible by remember { mutableStateOf(false) }
    var googleLoading by remember { mutableStateOf(false) }
    // Turns true only when a Google failure is a GoogleBrowserFallbackException, and back to false
    // only after a successful browser sign-in.
    var showGoogleBrowserFallback by remember { mutableStateOf(false) }
    var browserGoogleLoading by remember { mutableStateOf(false) }
    // Recomputed on each recomposition, so if any one flow is running the other buttons are
    // disabled; for example, googleLoading = true greys out the email, QR and browser buttons.
    val anyLoading = loading || googleLoading || browserGoogleLoading
    val focusManager = LocalFocusManager.current
    val isTv = isTelevisionDevice()
    // Keyed on isTv, so it starts as true on TV and false elsewhere, and resets to the new isTv
    // value if that result ever changes. The buttons below then toggle it.
    var useQrLogin by remember(isTv) { mutableStateOf(isTv) }
    // A constant true, so on non-TV devices the Google button below is always composed.
    val showGoogleSignIn = true

    // All remembered state above is declared before this branch, so email, password and error
    // survive a trip to the pairing screen and back.
    if (useQrLogin) {
        TvPairingLoginScreen(
            tvAuthRepository = tvAuthRepository,
            onLoginSuccess = onLoginSuccess,
            onUseOtherMethods = { useQrLogin = false }
        )
        // Returning here keeps the form from being composed while the QR pairing screen owns the
        // display.
        return
    }

    AuthScreenScaffold {
        // Caps the form width on wide screens, giving TV a wider limit than phones.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .widthIn(max = if (isTv) 560.dp else 460.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AuthHeader(
                title = "ورود به حساب",
                subtitle = "برای تماشای شبکه‌ها، فیلم‌ها و سریال‌ها وارد شوید."
            )

            Spacer(Modifier.height(22.dp))

            AuthPanel(
                content = {
                    if (isTv) {
                        // On TV the Google button is still shown but is never enabled and has no
                        // action, so only QR pairing can complete a sign-in there.
                        AuthSecondaryButton(
                            text = "ورود با Google",
                            enabled = false,
                            onClick = {},
                            loading = false
                        )

                        Spacer(Modifier.height(12.dp))

                        Text(
                            text = "در پلتفرم«تلویزیون» ${'k'}-Vortex, NetInstall و هاتسپات انتخاب کنید.",
                            modifier = Modifier.fillMaxWidth(),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodySmall
                        )

                        Spacer(Modifier.height(14.dp))

                        // Its only effect is to switch to the pairing screen, so it is always
                        // enabled and never shows a spinner.
                        AuthPrimaryButton(
                            text = "اتصال دستگاه تلویزیون از طریق اسکن QR",
                            loading = false,
                            enabled = true,
                            onClick = { useQrLogin = true }
                        )
                    } else {
                        if (showGoogleSignIn) {
                            // Disabled while any flow runs, so a second Google request cannot
                            // start on top of the first.
                            AuthSecondaryButton(
                                text = "ورود با Google",
                                enabled = !anyLoading,
                                onClick = {
                                    scope.launch {
                                        // Setting the flag before the first suspend call shows the
                                        // spinner at once and disables the other controls for the
                                        // whole exchange.
                                        googleLoading = true
                                        error = null
                                        // The token Result feeds mapCatching, where getOrThrow
                                        // turns a repository failure into a failure of the same
                                        // chain. So either step failing lands in onFailure, and
                                        // onSuccess runs only when both the token and the sign-in
                                        // succeed.
                                        requestGoogleIdToken(context)
                                            .mapCatching { idToken ->
                                                authRepository.signInWithGoogleIdToken(idToken).getOrThrow()
                                            }
                                            .onSuccess {
                                                onLoginSuccess()
                                            }
                                            .onFailure {
                                                // Only this exception type reveals the browser
                                                // option. Other failures, such as a missing client
                                                // ID, just show their message.
                                                if (it is GoogleBrowserFallbackException) {
                                                    showGoogleBrowserFallback = true
                                                }
                                                error = it.message ?: "ورود با Google انجام نشد."
                                            }
                                        // Runs after the whole chain in the same coroutine, so the
                                        // spinner clears after both success and failure.
                                        googleLoading = false
                                    }
                                },
                                loading = googleLoading
                            )

                            Spacer(Modifier.height(18.dp))
                        }

                        // Each edit is trimmed, so leading or trailing spaces, including in pasted
                        // text, never reach the stored email.
                        AuthTextField(
                            value = email,
                            onValueChange = { email = it.trim() },
                            label = "ایمیل",
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Email,
                                imeAction = ImeAction.Next
                            ),
                            keyboardActions = KeyboardActions(
                                onNext = { focusManager.moveFocus(FocusDirection.Down) }
                            )
                        )

                        Spacer(Modifier.height(14.dp))

                        // The password is stored as typed, without trimming, because spaces can be
                        // part of it.
                        AuthTextField(
                            value = password,
                            onValueChange = { password = it },
                            label = "رمز عبور",
                            isPassword = true,
                            passwordVisible = passwordVisible,
                            onPasswordVisibleChange = { passwordVisible = it },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Password,
                                imeAction = ImeAction.Done
                            ),
                            keyboardActions = KeyboardActions(
                                onDone = {
                                    // Starts nothing while a flow runs, like the disabled controls.
                                    if (anyLoading) return@KeyboardActions
                                    focusManager.clearFocus()
                                    scope.launch {
                                        // Runs the same sign-in as the primary button, so the
                                        // keyboard Done key can submit without tapping it.
                                        loading = true
                                        error = null
                                        // The repository returns a Result, so a failed sign-in
                                        // shows its message, or the default text, instead of
                                        // throwing out of the coroutine.
                                        authRepository.signInWithEmail(email, password)
                                            .onSuccess { onLoginSuccess() }
                                            .onFailure { error = it.message ?: "خطا در ورود" }
                                        loading = false
                                    }
                                }
                            )
                        )

                        Spacer(Modifier.height(20.dp))

                        // Enabled only when no flow runs and both fields are non-blank; for
                        // example, email "a@b" with password "   " leaves it disabled.
                        AuthPrimaryButton(
                            text = "ورود",
                            loading = loading,
                            enabled = !anyLoading && email.isNotBlank() && password.isNotBlank(),
                            onClick = {
                                scope.launch {
                                    loading = true
                                    error = null
                                    // The email is already trimmed by the field, so it is passed
                                    // on unchanged here.
                                    authRepository.signInWithEmail(email, password)
                                        .onSuccess { onLoginSuccess() }
                                        .onFailure { error = it.message ?: "خطا در ورود" }
                                    loading = false
                                }
                            }
                        )

                        Spacer(Modifier.height(12.dp))

                        // Lets a phone user open the pairing screen on purpose, the same screen a
                        // TV opens by default.
                        AuthSecondaryButton(
                            text = "ورود با QR برای دستگاه تلویزیون",
                            enabled = !anyLoading,
                            onClick = { useQrLogin = true }
                        )

                        // Expands into view only after a Google attempt asked for the browser
                        // fallback, and shrinks away again after a browser sign-in succeeds.
                        AnimatedVisibility(
                            visible = showGoogleBrowserFallback,
                            enter = expandVertically(),
                            exit = shrinkVertically()
                        ) {
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Spacer(Modifier.height(14.dp))

                                AuthSecondaryButton(
                                    text = "ورود با Google از طریق مرورگر",
                                    enabled = !anyLoading,
                                    onClick = {
                                        scope.launch {
                                            browserGoogleLoading = true
                                            error = null
                                            try {
                                                // getOrThrow rethrows the repository's failure so
                                                // the catch below can show its message.
                                                authRepository.signInWithGoogleBrowser().getOrThrow()
                                                // On success only the fallback button is hidden. The
                                                // flag is cleared before the finally block ends the
                                                // loading state.
                                                showGoogleBrowserFallback = false
                                            } catch (throwable: Throwable) {
                                                error = throwable.message ?: "ورود در مرورگر با گوگل انجام نشد. دوباره تلاش کنید."
                                            } finally {
                                                // In finally so the spinner stops even when the call
                                                // throws.
                                                browserGoogleLoading = false
                                            }
                                        }
                                    },
                                    loading = browserGoogleLoading
                                )
                            }
                        }

                        // Shown under the form for any flow's failure, because all of them write
                        // the same error state.
                        error?.let {
                            Spacer(Modifier.height(14.dp))
                            AuthErrorPanel(message = it)
                        }
                    }

                    if (!isTv) {
                        // Registration is offered only off TV; align works here because the
                        // panel's content runs in a ColumnScope.
                        Spacer(Modifier.height(14.dp))

                        Text(
                            text = "حساب ندارید؟ ثبت‌نام کنید",
                            color = MaterialTheme.colorScheme.onBackground,
                            fontWeight = FontWeight.Black,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyMedium,
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .clickable(onClick = onRegisterClick)
                                .padding(12.dp)
                        )
                    }
                }
            )
        }
    }
}

/**
 * Paints a full-screen vertical gradient from the darkest app colours to the theme background, and
 * places the content in a scrollable, padded area so tall forms stay reachable on small screens or
 * with the keyboard open.
 */
@Composable
internal fun AuthScreenScaffold(
    content: @Composable () -> Unit
) {
    val isTv = isTelevisionDevice()
    val scrollState = rememberScrollState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(
                        PersianHubBlack,
                        PersianHubBackgroundDeep,
                        PersianHubBackground,
                        MaterialTheme.colorScheme.background
                    )
                )
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // verticalScroll comes before padding, so the padding scrolls with the content instead of
        // staying fixed at the edges.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(
                    horizontal = if (isTv) 48.dp else 24.dp,
                    vertical = if (isTv) 28.dp else 24.dp
                ),
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}

/**
 * Stacks the logo, an optional title and the subtitle, all centred, with larger sizes on TV.
 */
@Composable
internal fun AuthHeader(title: String, subtitle: String) {
    val isTv = isTelevisionDevice()
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The logo area is 150×60 dp on TV and 116×46 dp elsewhere.
        BrandLogo(
            modifier = Modifier
                .width(if (isTv) 150.dp else 116.dp)
                .height(if (isTv) 60.dp else 46.dp)
        )
        // A title equal to "CyreRen" (any case) is skipped, leaving only the logo and the
        // subtitle.
        if (!title.equals("CyreRen", ignoreCase = true)) {
            Spacer(Modifier.height(10.dp))
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.Black,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall
            )
        }
        Spacer(Modifier.height(12.dp))
        Text(
            text = subtitle,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = if (isTv) MaterialTheme.typography.titleMedium else MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Wraps the content in a translucent rounded card with a gold border and shadow, topped by a short
 * centred gold bar.
 */
@Composable
internal fun AuthPanel(content: @Composable ColumnScope.() -> Unit) {
    val isTv = isTelevisionDevice()
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(if (isTv) 24.dp else 20.dp),
        color = PersianHubSurface.copy(alpha = 0.96f),
        shadowElevation = 18.dp,
        border = BorderStroke(1.dp, PersianHubPremiumGold.copy(alpha = 0.32f))
    ) {
        // Children line up at the start by default. Full-width controls are unaffected, and the
        // register link centres itself with align.
        Column(
            modifier = Modifier.padding(if (isTv) 20.dp else 18.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .width(84.dp)
                    .height(3.dp)
                    .clip(RoundedCornerShape(999.dp))
                    .background(PersianHubPremiumGold)
            )
            Spacer(Modifier.height(18.dp))
            content()
        }
    }
}

/**
 * A stateless single-line field: the caller owns both the text and, for passwords, the visibility
 * flag.
 */
@Composable
internal fun AuthTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    isPassword: Boolean = false,
    passwordVisible: Boolean = false,
    onPasswordVisibleChange: ((Boolean) -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions()
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (isPassword && !passwordVisible) {
            PasswordVisualTransformation()
        } else {
            VisualTransformation.None
        },
        trailingIcon = if (isPassword && onPasswordVisibleChange != null) {
            {
                Text(
                    text = if (passwordVisible) "پنهان" else "نمایش",
                    color = PersianHubPremiumGold,
                    fontWeight = FontWeight.Black,
                    style = MaterialTheme.typography.labelMedium,
                    modifier = Modifier
                        .clickable { onPasswordVisibleChange(!passwordVisible) }
                        .padding(10.dp)
                )
            }
        } else {
            null
        },
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        shape = RoundedCornerShape(14.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = MaterialTheme.colorScheme.onSurface,
            unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
            focusedContainerColor = PersianHubSurfaceHigh.copy(alpha = 0.38f),
            unfocusedContainerColor = PersianHubSurfaceHigh.copy(alpha = 0.22f),
            cursorColor = PersianHubPremiumGold,
            focusedBorderColor = PersianHubPremiumGold,
            unfocusedBorderColor = PersianHubOutlineStrong,
            focusedLabelColor = PersianHubPremiumGold,
            unfocusedLabelColor = MaterialTheme.colorScheme.onSurfaceVariant
        )
    )
}

/**
 * A full-width filled button, 64dp tall on TV and 56dp elsewhere. The loading flag only swaps the
 * label for a spinner and does not disable the button, so callers must set enabled themselves.
 */
@Composable
internal fun AuthPrimaryButton(
    text: String,
    loading: Boolean,
    enabled: Boolean,
    onClick: () -> Unit
) {
    val isTv = isTelevisionDevice()
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier
            .fillMaxWidth()
            .height(if (isTv) 64.dp else 56.dp),
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = PersianHubPremiumGold,
            contentColor = PersianHubBackgroundDeep,
            disabledContainerColor = PersianHubSurfaceHigh,
            disabledContentColor = MaterialTheme.colorScheme.onSurfaceVariant
        )
    ) {
        // In LoginScreen loading is part of anyLoading, so the spinner always shows on a disabled
        // button.
        if (loading) {
            CircularProgressIndicator(
                color = PersianHubBackgroundDeep,
                modifier = Modifier.size(22.dp)
            )
        } else {
            Text(text = text, fontWeight = FontWeight.Black)
        }
    }
}

/**
 * The outlined counterpart of the primary button, with the same heights and the same rule that
 * loading changes only the content, not whether it can be clicked.
 */
@Composable
internal fun AuthSecondaryButton(
    text: String,
    enabled: Boolean,
    onClick: () -> Unit,
    loading: Boolean = false
) {
    val isTv = isTelevisionDevice()
    OutlinedButton(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier
            .fillMaxWidth()
            .height(if (isTv) 64.dp else 56.dp),
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = MaterialTheme.colorScheme.onSurface,
            disabledContentColor = MaterialTheme.colorScheme.onSurfaceVariant
        ),
        border = BorderStroke(1.dp, PersianHubOutlineStrong)
    ) {
        if (loading) {
            CircularProgressIndicator(
                color = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.size(22.dp)
            )
        } else {
            Text(text = text, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * A full-width tinted card that shows one failure message centred in the theme's error colour.
 */
@Composable
internal fun AuthErrorPanel(message: String) {
    Surface(
        shape = RoundedCornerShape(14.dp),
        color = PersianHubAccentRedSoft.copy(alpha = 0.14f),
        border = BorderStroke(1.dp, PersianHubAccentRedSoft.copy(alpha = 0.56f)),
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(
            text = message,
            color = MaterialTheme.colorScheme.error,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp)
        )
    }
}

/**
 * Reports only whether a Google client ID is configured, never the ID itself, so it can go into
 * debug logs.
 */
internal fun googleClientConfigDebugMessage(): String {
    return "Google Web client ID is ${if (AppConfig.hasGoogleConfig) "configured" else "blank"}."
}

private const val AuthLogTag = "PersianHubAuth"

/**
 * Gets a Google ID token through Credential Manager. Everything thrown inside runCatching,
 * including the fallback exceptions, comes back as a failed Result instead of escaping to the
 * caller.
 */
internal suspend fun requestGoogleIdToken(context: android.content.Context): Result<String> {
    return runCatching {
        // error throws IllegalStateException, which is not a fallback exception, so a missing
        // client ID shows its message without offering the browser button.
        if (!AppConfig.hasGoogleConfig) {
            error("Google Web client ID is not configured.")
        }

        // Lists all Google accounts on the device, not only ones that signed in before, and turns
        // auto-select off so the user picks one each time.
        val option = GetGoogleIdOption.Builder()
            .setServerClientId(AppConfig.googleWebClientId)
            .setFilterByAuthorizedAccounts(false)
            .setAutoSelectEnabled(false)
            .build()
        val request = GetCredentialRequest.Builder()
            .addCredentialOption(option)
            .build()

        try {
            // Suspends while the system credential UI is shown, so this must be called from a
            // coroutine.
            val credential = CredentialManager.create(context)
                .getCredential(context = context, request = request)
                .credential
            // Only a CustomCredential of the Google ID token type is accepted; any other
            // credential sends the user to the browser path.
            if (credential !is CustomCredential ||
                credential.type != GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
            ) {
                throw GoogleBrowserFallbackException(
                    "Google sign-in did not return a usable Google credential. You can continue with Google in your browser instead."
                )
            }

            try {
                // Parsing the credential data can throw, so any failure here is also turned into a
                // browser fallback, keeping the cause.
                GoogleIdTokenCredential.createFrom(credential.data).idToken
            } catch (throwable: Exception) {
                throw GoogleBrowserFallbackException(
                    "Google sign-in did not return a usable Google credential. You can continue with Google in your browser instead.",
                    throwable
                )
            }
        } catch (error: NoCredentialException) {
            // Logs whether a client ID is configured, which helps tell a device with no account
            // apart from a setup problem.
            Log.d(
                AuthLogTag,
                "Credential Manager returned no credentials. ${googleClientConfigDebugMessage()}"
            )
            throw GoogleBrowserFallbackException(
                "Google sign-in could not find a device Google account. You can continue with Google in your browser instead.",
                error
            )
        } catch (error: GetCredentialException) {
            // Catches every other Credential Manager failure, such as the user cancelling, and
            // offers the browser path with the original error as its cause.
            throw GoogleBrowserFallbackException(
                "Google sign-in is not available through this device. You can continue with Google in your browser instead.",
                error
            )
        }
    }
}
