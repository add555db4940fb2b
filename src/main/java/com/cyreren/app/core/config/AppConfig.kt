/*
 * Exposes build-time settings, with flags telling whether the Supabase and Google sign-in values
 * were supplied.
 */
package com.cyreren.app.core.config

import com.cyreren.app.BuildConfig

object AppConfig {
    val supabaseUrl: String = BuildConfig.SUPABASE_URL
    val supabaseAnonKey: String = BuildConfig.SUPABASE_ANON_KEY
    val apiBaseUrl: String = BuildConfig.API_BASE_URL.trimEnd(*charArrayOf())
    val googleWebClientId: String = BuildConfig.GOOGLE_WEB_CLIENT_ID.trim()

    /**
     * Both values must be non-blank, and this is rechecked on each access.
     */
    val hasSupabaseConfig: Boolean
        get() = supabaseUrl.isNotBlank() && supabaseAnonKey.isNotBlank()
    val hasGoogleConfig: Boolean
        get() = googleWebClientId.isNotBlank()
}
