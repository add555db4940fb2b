/*
 * Contract for reading, writing and clearing one TV bearer token.
 */
package com.cyreren.app.core.auth

interface TvTokenStore {
    fun read(): String?
    fun write(token: String)
    fun clear()
}
