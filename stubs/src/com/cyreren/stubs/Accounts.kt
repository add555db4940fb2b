package com.cyreren.stubs

import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The users both stand-ins share: the auth stand-in signs them in and issues access tokens, the API
 * stand-in accepts those and the TV tokens it issued itself. Every user is unpaid; only a test's
 * own call to [setPremium] makes one premium.
 */
object Accounts {
    class User(val id: String, val email: String, val password: String?) {
        @Volatile var premiumUntil: Instant? = null
    }

    private val usersByEmail = ConcurrentHashMap<String, User>()
    private val accessTokens = ConcurrentHashMap<String, User>()
    private val refreshTokens = ConcurrentHashMap<String, User>()
    private val tvTokens = ConcurrentHashMap<String, User>()

    fun reset() {
        usersByEmail.clear(); accessTokens.clear(); refreshTokens.clear(); tvTokens.clear()
    }

    /** Null when the address is taken. */
    fun register(email: String, password: String?): User? {
        val user = User(UUID.randomUUID().toString(), email.lowercase(), password)
        return if (usersByEmail.putIfAbsent(user.email, user) == null) user else null
    }

    fun find(email: String): User? = usersByEmail[email.lowercase()]

    fun findOrRegister(email: String): User = find(email) ?: register(email, null) ?: find(email)!!

    fun checkPassword(email: String, password: String): User? = find(email)?.takeIf { it.password == password }

    /** Issues an access and a refresh token for [user]. */
    fun openSession(user: User): Pair<String, String> {
        // Tokens here are random strings looked up in a map, and they never expire. Supabase
        // differs: its access tokens are signed JWTs that carry an expiry.
        val access = "access-" + UUID.randomUUID()
        val refresh = "refresh-" + UUID.randomUUID()
        accessTokens[access] = user
        refreshTokens[refresh] = user
        return access to refresh
    }

    fun refresh(token: String): User? = refreshTokens.remove(token)

    fun closeSession(accessToken: String) {
        accessTokens.remove(accessToken)
    }

    fun issueTvToken(user: User): String = ("tv-" + UUID.randomUUID()).also { tvTokens[it] = user }

    fun bySupabaseToken(token: String?): User? = token?.let { accessTokens[it] }

    fun byTvToken(token: String?): User? = token?.let { tvTokens[it] }

    /** What the API accepts as a Bearer: a TV token or a Supabase access token. */
    fun byBearer(token: String?): User? = byTvToken(token) ?: bySupabaseToken(token)

    /** Test-only: makes [email]'s user premium for 30 days, or unpaid again. */
    fun setPremium(email: String, premium: Boolean) {
        findOrRegister(email).premiumUntil = if (premium) Instant.now().plus(30, ChronoUnit.DAYS) else null
    }

    fun isPremium(user: User): Boolean = user.premiumUntil?.isAfter(Instant.now()) == true
}
