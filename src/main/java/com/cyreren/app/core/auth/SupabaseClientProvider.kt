/*
 * Builds the app's single Supabase client on first use, set up for browser-based sign-in that
 * returns through a custom-scheme deep link.
 */
package com.cyreren.app.core.auth

import com.cyreren.app.core.config.AppConfig

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.ExternalAuthAction
import io.github.jan.supabase.auth.FlowType
import io.github.jan.supabase.createSupabaseClient

object SupabaseClientProvider {
    /**
     * Lazy caches its first result, so if the config is missing on first access, this stays null
     * for the life of the process.
     */
    val clientOrNull: SupabaseClient? by lazy {
        if (!AppConfig.hasSupabaseConfig) {
            null
        } else {
            createSupabaseClient(
                supabaseUrl = AppConfig.supabaseUrl,
                supabaseKey = AppConfig.supabaseAnonKey,
            ) {
                install(Auth) {
                    scheme = "com.cyreren.app"
                    host = "auth"
                    defaultRedirectUrl = "com.cyreren.app://auth/callback"
                    flowType = FlowType.PKCE
                    defaultExternalAuthAction = ExternalAuthAction.CustomTabs()
                }
            }
        }
    }
}
