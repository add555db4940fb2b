package com.cyreren.stubs

import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.cyreren.app.BuildConfig
import org.robolectric.Robolectric

/**
 * Starts both stand-ins on the addresses that BuildConfig names (API_BASE_URL and SUPABASE_URL),
 * once per class loader, with the key store stand-in, and does the host's part that Robolectric
 * leaves out: it starts the manifest's androidx.startup provider for each new application. Tests
 * call [start] before each test, [reset] to forget users and pairings, and [stop] after it.
 */
object StandIns {
    var api: ApiStandIn? = null
        private set
    private var auth: AuthStandIn? = null

    @Synchronized
    fun start() {
        // Each test is a new process to the app: forget the last application's initializers first.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.cyreren.app.androidx-startup")
        if (api != null) return
        KeystoreStandIn.install()
        auth = AuthStandIn(BuildConfig.SUPABASE_URL).also { it.start() }
        api = ApiStandIn(BuildConfig.API_BASE_URL).also { it.start() }
    }

    @Synchronized
    fun stop() {
        api?.stop(); auth?.stop()
        api = null; auth = null
    }

    fun reset() {
        Accounts.reset()
        api?.reset()
    }
}
