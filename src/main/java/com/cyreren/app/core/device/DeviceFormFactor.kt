/*
 * Tells composables whether the current configuration reports a television UI mode, rereading it
 * when the configuration changes.
 */
package com.cyreren.app.core.device

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

@Composable
fun isTelevisionDevice(): Boolean {
    val configuration = LocalConfiguration.current
    return configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION
}
