/*
 * Wraps an optional Supabase client and a stored TV token behind one sign-in and token interface.
 * Each sign-in method returns a Result, so failed checks and client errors become failures instead
 * of exceptions. After a successful email, registration, ID-token or deep-link sign-in, the TV
 * token is cleared so the new Supabase session is the one used. When the client is null, sign-ins
 * fail and the session queries report no session.
 */
package com.cyreren.app.core.auth

import android.content.Intent
import com.cyreren.app.core.config.AppConfig
import com.cyreren.app.core.network.AuthTokenProvider
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.handleDeeplinks
import io.github.jan.supabase.auth.providers.Google
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.auth.providers.builtin.IDToken

class AuthRepository(
    private val client: SupabaseClient?,
    private val tvTokenStore: TvTokenStore
) : AuthTokenProvider {

    /**
     * True when either a TV token or a Supabase access token exists; hasPersistedSupabaseSession
     * looks only at the Supabase session.
     */
    suspend fun hasPersistedSession(): Boolean =
        getAccessToken() != null

    suspend fun signInWithEmail(email: String, password: String): Result<Unit> =
        runCatching {
            // Failed check and require calls throw IllegalStateException and
            // IllegalArgumentException, which runCatching turns into a failed Result. The config
            // is checked before the input, and the input before the client.
            check(AppConfig.hasSupabaseConfig) { "Supabase URL and anon key are not configured." }
            val normalizedEmail = email.trim()
            require(normalizedEmail.isNotBlank() && password.isNotBlank()) {
                "Email and password are required."
            }
            val c = checkNotNull(client) { "Supabase client is not available." }
            c.auth.signInWith(Email) {
                this.email = normalizedEmail
                this.password = password
            }
            // Runs only after signInWith returns without throwing, so a failed login keeps the
            // existing TV token. Any leftover token would otherwise win over the new session in
            // getAccessToken.
            tvTokenStore.clear()
        }

    suspend fun registerWithEmail(email: String, password: String): Result<Unit> =
        runCatching {
            check(AppConfig.hasSupabaseConfig) { "Supabase URL and anon key are not configured." }
            val normalizedEmail = email.trim()
            require(normalizedEmail.isNotBlank() && password.isNotBlank()) {
                "Email and password are required."
            }
            val c = checkNotNull(client) { "Supabase client is not available." }
            c.auth.signUpWith(Email) {
                this.email = normalizedEmail
                this.password = password
            }
            tvTokenStore.clear()
        }

    suspend fun signInWithGoogleIdToken(idToken: String): Result<Unit> =
        runCatching {
            check(AppConfig.hasSupabaseConfig) { "Supabase URL and anon key are not configured." }
            val normalizedToken = idToken.trim()
            require(normalizedToken.isNotBlank()) { "Google sign-in did not return an ID token." }
            val c = checkNotNull(client) { "Supabase client is not available." }
            c.auth.signInWith(IDToken) {
                this.idToken = normalizedToken
                this.provider = Google
            }
            tvTokenStore.clear()
        }

    suspend fun signInWithGoogleBrowser(): Result<Unit> =
        runCatching {
            check(AppConfig.hasSupabaseConfig) { "Supabase URL and anon key are not configured." }
            val c = checkNotNull(client) { "Supabase client is not available." }
            // Returns once the browser flow starts; the session and the TV-token clearing arrive
            // later through handleOAuthCallback.
            c.auth.signInWith(Google, redirectUrl = "com.cyreren.app://auth/callback")
        }

    fun handleOAuthCallback(intent: Intent, onSessionSuccess: () -> Unit): Boolean {
        // Returns false for intents that are not auth callbacks, and also when there is no client,
        // so the caller can handle them itself.
        if (!AuthDeepLink.isAuthCallback(intent.data)) {
            return false
        }
        client?.handleDeeplinks(intent, onSessionSuccess = {
            tvTokenStore.clear()
            onSessionSuccess()
        }) ?: return false
        return true
    }

    suspend fun signOut(): Result<Unit> =
        runCatching {
            // The TV token is cleared first, so it is gone even if the Supabase signOut throws.
            // With a null client, signing out still succeeds.
            tvTokenStore.clear()
            client?.auth?.signOut()
        }

    fun hasStoredTvToken(): Boolean = tvTokenStore.read() != null

    suspend fun hasPersistedSupabaseSession(): Boolean {
        val c = client ?: return false
        // An error while reading the session counts as no session.
        return runCatching {
            c.auth.currentSessionOrNull()?.accessToken != null
        }.getOrDefault(false)
    }

    // A stored TV token takes precedence over the Supabase session token.
    override suspend fun getAccessToken(): String? {
        tvTokenStore.read()?.let { return it }
        val c = client ?: return null
        // An error while reading the session yields null rather than propagating.
        return runCatching {
            c.auth.currentSessionOrNull()?.accessToken
        }.getOrNull()
    }

    fun rawClient(): SupabaseClient? = client
}
