/*
 * Runs the TV sign-in flow: it asks the repository to start a pairing, shows the returned
 * activation URL as a QR code along with the short code, and polls until the pairing reaches a
 * final status. `retryKey` drives the first effect, which fills `request`. The `deviceId` of
 * `request` keys the second effect, which polls and feeds each status into `pairingStatus`. The UI
 * branches on `starting` and `pairingStatus`. The retry button only bumps `retryKey`, so every
 * restart goes through the same reset path.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import coil3.compose.AsyncImage
import com.cyreren.app.data.auth.buildTvQrImageUrl
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyreren.app.data.auth.TvAuthRepository
import com.cyreren.app.data.auth.TvAuthStartResponse
import com.cyreren.app.data.auth.TvPairingStatus
import com.cyreren.app.data.auth.pollTvPairingUntilTerminal
import com.cyreren.app.ui.theme.PersianHubGold
import com.cyreren.app.ui.theme.PersianHubPremiumGold
import com.cyreren.app.ui.theme.PersianHubSurface
import com.cyreren.app.ui.theme.PersianHubTextSecondary

import kotlinx.coroutines.delay

import java.net.URI
import java.util.Locale

/**
 * Calls `onLoginSuccess` once, only after polling ends in `Approved`. `onUseOtherMethods` is wired
 * to the link at the bottom, which shows in every state.
 */
@Composable
fun TvPairingLoginScreen(
    tvAuthRepository: TvAuthRepository,
    onLoginSuccess: () -> Unit,
    onUseOtherMethods: () -> Unit,
) {
    // Read at composition from the default locale. Only the language code "fa" picks the Persian
    // strings; any other language gets English.
    val isFa = Locale.getDefault().language == "fa"
    // Each increment relaunches the start effect below, so a retry is just a new key value.
    var retryKey by remember { mutableIntStateOf(0) }
    // Stays null while a start is running and after a failed start. Its `deviceId` is the polling
    // key.
    var request by remember { mutableStateOf<TvAuthStartResponse?>(null) }
    var pairingStatus by remember { mutableStateOf(TvPairingStatus.Waiting) }
    // Starts as true so the spinner shows on the first frame, before the start effect has run.
    var starting by remember { mutableStateOf(true) }

    // Resets all state before each start. Clearing `request` moves the polling key to null, which
    // cancels any poll still running for an earlier pairing.
    LaunchedEffect(retryKey) {
        starting = true
        request = null
        pairingStatus = TvPairingStatus.Waiting
        runCatching {
            tvAuthRepository.startPairing()
        }.onSuccess {
            request = it
        }.onFailure {
            // `request` stays null here and the status becomes `Error`, so the `when` below shows
            // the retry branch.
            pairingStatus = TvPairingStatus.Error
        }
        // Cleared after success and failure alike, so the spinner never stays up once the start
        // call returns.
        starting = false
    }

    // Keyed on the device id, not the response object. Polling restarts only when a new pairing
    // arrives and stops when the key changes or the screen leaves composition.
    LaunchedEffect(request?.deviceId) {
        // A null request means no pairing exists yet or the start failed, so there is nothing to
        // poll.
        val pairing = request ?: return@LaunchedEffect
        // The delay is the coroutine `delay`, so cancelling this effect also interrupts a pending
        // wait. Every status the poller reports is written to `pairingStatus`, which recomposes
        // the status text.
        val terminal = pollTvPairingUntilTerminal(
            pairing,
            tvAuthRepository::pollPairing,
            { delay(it) },
            { pairingStatus = it },
        )
        // `Expired` and `Error` need no handling here. The retry branch reads `pairingStatus`,
        // which the callback above has already set.
        if (terminal == TvPairingStatus.Approved) {
            onLoginSuccess()
        }
    }

    AuthScreenScaffold {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AuthHeader(
                if (isFa) "ورود به تلویزیون" else "TV Sign In",
                if (isFa) {
                    "کد را با تلفن همراه تأیید کنید؛ تلویزیون به‌صورت خودکار وارد می‌شود."
                } else {
                    "Approve this code on your phone and the TV will sign in automatically."
                },
            )
            Spacer(Modifier.height(18.dp))
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(24.dp),
                color = PersianHubSurface.copy(alpha = 0.97f),
                shadowElevation = 18.dp,
                border = BorderStroke(1.dp, PersianHubPremiumGold.copy(alpha = 0.38f)),
            ) {
                Column(
                    modifier = Modifier.padding(22.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Order matters: `starting` is checked first because the status was reset to
                    // `Waiting` during a start. `Expired` and `Error` show the retry button.
                    // `Waiting` and `Approved` fall to the code display.
                    when {
                        starting -> CircularProgressIndicator()
                        pairingStatus == TvPairingStatus.Expired || pairingStatus == TvPairingStatus.Error -> {
                            PairingStatusText(pairingStatus, isFa)
                            Button(
                                onClick = { retryKey += 1 },
                                modifier = Modifier.fillMaxWidth(),
                                contentPadding = copyModeButtonPadding(),
                            ) {
                                Text(
                                    text = if (isFa) "تلاش دوباره" else "Try again",
                                    textAlign = TextAlign.Center,
                                    fontWeight = FontWeight.Bold,
                                )
                            }
                        }

                        else -> {
                            // Copied to a local because a delegated `var` cannot be smart-cast
                            // after the null check.
                            val pairing = request
                            if (pairing != null) {
                                // The QR encodes the full activation URL. The code and the short
                                // address below serve as a manual fallback.
                                QrDisplay(
                                    content = pairing.activateUrl,
                                    sizeDp = 260,
                                    modifier = Modifier.padding(4.dp),
                                )
                                Text(
                                    text = if (isFa) "کد تأیید" else "Enter this code",
                                    color = PersianHubTextSecondary,
                                    fontSize = 13.sp,
                                    textAlign = TextAlign.Center,
                                )
                                Text(
                                    text = pairing.code,
                                    color = PersianHubPremiumGold,
                                    fontSize = 36.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                    textAlign = TextAlign.Center,
                                )
                                Text(
                                    text = if (isFa) "یا در آدرس زیر وارد شوید" else "Or open",
                                    color = PersianHubTextSecondary,
                                    fontSize = 12.sp,
                                    textAlign = TextAlign.Center,
                                )
                                Text(
                                    text = activationDisplayUrl(pairing.activateUrl),
                                    color = PersianHubGold,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    textAlign = TextAlign.Center,
                                )
                                // In this branch the text can only be `Waiting` or `Approved`.
                                PairingStatusText(pairingStatus, isFa)
                            }
                        }
                    }
                    // Shown in every state, including while the spinner is up. `focusTarget` lets
                    // a TV remote's D-pad reach this text.
                    Text(
                        text = if (isFa) "روش‌های دیگر" else "Other sign-in options",
                        color = MaterialTheme.colorScheme.secondary,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusTarget()
                            .background(Color.Transparent)
                            .clickable(onClick = onUseOtherMethods)
                            .padding(top = 4.dp),
                    )
                }
            }
        }
    }
}

/**
 * Maps each status to a label and colour. The `when` has no `else`, so it has to cover every
 * `TvPairingStatus` value.
 */
@Composable
private fun PairingStatusText(status: TvPairingStatus, isFa: Boolean) {
    val (text, color) = when (status) {
        TvPairingStatus.Waiting -> {
            (if (isFa) "در انتظار تأیید…" else "Waiting for approval…") to
                MaterialTheme.colorScheme.onSurfaceVariant
        }
        TvPairingStatus.Approved -> {
            (if (isFa) "تأیید شد؛ در حال ورود…" else "Approved. Signing in…") to
                Color(0xFF5ED7A1)
        }
        TvPairingStatus.Expired -> {
            (if (isFa) "کد منقضی شد." else "This code expired.") to
                MaterialTheme.colorScheme.error
        }
        TvPairingStatus.Error -> {
            (if (isFa) "اتصال انجام نشد. دوباره تلاش کنید." else "Connection failed. Please retry.") to
                MaterialTheme.colorScheme.error
        }
    }
    Text(text, color = color, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
}

// Host and path of the activation URL, or a default address if it can't be parsed.
private fun activationDisplayUrl(activateUrl: String): String = runCatching {
    // A malformed string makes the `URI` constructor throw, which `runCatching` turns into the
    // fallback address below.
    val uri = URI(activateUrl)
    "${uri.host}${uri.path}"
}.getOrDefault("tvapp.example/tv/activate")

/** A QR code of [content], drawn by the API's QR image endpoint (buildTvQrImageUrl). */
@Composable
internal fun QrDisplay(content: String, sizeDp: Int, modifier: Modifier = Modifier) {
    // Coil loads the image from the URL built from `content`. The raw content doubles as the
    // accessibility description. The white background is drawn behind the image and fills the
    // square while it loads.
    AsyncImage(
        model = buildTvQrImageUrl(content),
        contentDescription = content,
        modifier = modifier.size(sizeDp.dp).background(Color.White),
    )
}

// Room around the retry button's label.
internal fun copyModeButtonPadding(): PaddingValues = PaddingValues(horizontal = 24.dp, vertical = 14.dp)
