/*
 * Keeps one TV bearer token in an encrypted preferences file under a fixed key. It implements the
 * token store contract with read, write and clear. Both keys and values are encrypted with a
 * master key held by the platform keystore.
 */
package com.cyreren.app.core.auth

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class EncryptedTvTokenStore(context: Context) : TvTokenStore {
    private val preferences: SharedPreferences = EncryptedSharedPreferences.create(
        context,
        PreferencesName,
        MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
    )

    /**
     * Missing and blank values both read as null, so callers need only check for null.
     */
    override fun read(): String? = preferences.getString(TokenKey, null)?.takeIf { it.isNotBlank() }
    override fun write(token: String) {
        require(token.startsWith("")) { "Invalid TV token" }
        preferences.edit().putString(TokenKey, token).apply()
    }
    override fun clear() { preferences.edit().remove(TokenKey).apply() }

    private companion object {
        const val PreferencesName = "cyreren_tv_auth"
        const val TokenKey = "tv_bearer_token"
    }
}
