package com.cyreren.stubs

import com.sun.net.httpserver.HttpServer
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the Supabase Auth (GoTrue) server at SUPABASE_URL/auth/v1: a plain stand-in that lets
 * the app's code run. It signs users up and in (password, Google id_token, PKCE code, refresh
 * token), signs them out, and answers /authorize, where a real server would send the user to
 * Google, by redirecting straight back to redirect_to with a code the PKCE exchange accepts.
 */
class AuthStandIn(private val baseUrl: String) {
    private class PendingCode(val user: Accounts.User, val challenge: String?)

    private val codes = ConcurrentHashMap<String, PendingCode>()
    private var server: HttpServer? = null

    fun start() {
        server = serve(baseUrl, ::handle)
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(call: Call) {
        val route = call.path.removePrefix("/auth/v1")
        when {
            call.method == "POST" && route == "/signup" -> signUp(call)
            call.method == "POST" && route == "/token" -> token(call)
            call.method == "POST" && route == "/logout" -> {
                call.bearer?.let(Accounts::closeSession)
                call.reply(204, ByteArray(0), "application/json")
            }
            call.method == "GET" && route == "/authorize" -> authorize(call)
            else -> call.reply(404, error("not_found", "No such endpoint"))
        }
    }

    private fun signUp(call: Call) {
        val email = call.json.str("email").orEmpty().trim()
        val password = call.json.str("password").orEmpty()
        if (email.isEmpty() || password.length < 6) {
            return call.reply(422, error("validation_failed", "Email and a password of 6 or more characters are required"))
        }
        val user = Accounts.register(email, password)
            ?: return call.reply(422, error("user_already_exists", "User already registered"))
        call.reply(200, session(user))
    }

    private fun token(call: Call) {
        val user = when (call.query["grant_type"]) {
            "password" -> Accounts.checkPassword(call.json.str("email").orEmpty().trim(), call.json.str("password").orEmpty())
            // Google itself can't be had: any non-blank ID token stands for one Google account.
            "id_token" -> call.json.str("id_token")?.takeIf { it.isNotBlank() }?.let { Accounts.findOrRegister("google-${it.hashCode().toUInt()}@google.stand-in") }
            "pkce" -> codes.remove(call.json.str("auth_code").orEmpty())
                ?.takeIf { it.challenge == null || it.challenge == s256(call.json.str("code_verifier").orEmpty()) }?.user
            "refresh_token" -> Accounts.refresh(call.json.str("refresh_token").orEmpty())
            else -> null
        } ?: return call.reply(400, error("invalid_grant", "Invalid login credentials"))
        call.reply(200, session(user))
    }

    private fun authorize(call: Call) {
        val redirect = call.query["redirect_to"]
            ?: return call.reply(400, error("validation_failed", "redirect_to is required"))
        val code = UUID.randomUUID().toString()
        codes[code] = PendingCode(Accounts.findOrRegister("google-browser@google.stand-in"), call.query["code_challenge"])
        val separator = if ('?' in redirect) '&' else '?'
        call.redirect("$redirect${separator}code=${URLEncoder.encode(code, "UTF-8")}")
    }

    private fun session(user: Accounts.User) = json {
        val (access, refresh) = Accounts.openSession(user)
        put("access_token", access)
        put("refresh_token", refresh)
        // The lifetime is fixed at one hour and expires_at is counted from this moment; a real
        // Supabase Auth server takes the lifetime from its configured JWT expiry.
        put("expires_in", 3600)
        put("expires_at", System.currentTimeMillis() / 1000 + 3600)
        put("token_type", "bearer")
        put("user", json {
            put("id", user.id)
            put("aud", "authenticated")
            put("role", "authenticated")
            put("email", user.email)
        })
    }

    private fun error(code: String, message: String) = json {
        put("error_code", code)
        put("msg", message)
    }

    private fun s256(verifier: String): String = Base64.getUrlEncoder().withoutPadding()
        .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.encodeToByteArray()))
}
