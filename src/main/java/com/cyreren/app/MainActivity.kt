/*
 * Creates the app's object graph and hosts its Compose UI. Lazy properties chain one token store,
 * one AuthRepository and one FastApiClient into every repository, so each object is built on first
 * access and then reused by this activity. onCreate passes the launch intent to the OAuth callback
 * handler and then sets the themed navigation graph, giving it every repository and the callback
 * event flow. onNewIntent repeats that handling for intents delivered to the running activity, and
 * the UI learns of results only through the shared flow.
 */
package com.cyreren.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import com.cyreren.app.core.auth.AuthRepository
import com.cyreren.app.core.auth.EncryptedTvTokenStore
import com.cyreren.app.core.auth.SupabaseClientProvider
import com.cyreren.app.core.network.FastApiClient
import com.cyreren.app.data.auth.TvAuthApi
import com.cyreren.app.data.auth.TvAuthRepository
import com.cyreren.app.data.live.LiveApi
import com.cyreren.app.data.live.LiveRepository
import com.cyreren.app.data.movie.MovieApi
import com.cyreren.app.data.movie.MovieRepository
import com.cyreren.app.data.news.NewsRepository
import com.cyreren.app.data.profile.ProfileRepository
import com.cyreren.app.data.show.ShowsApi
import com.cyreren.app.data.show.ShowsRepository
import com.cyreren.app.data.sports.SportsRepository
import com.cyreren.app.data.watch.WatchRepository
import com.cyreren.app.ui.navigation.AppNavGraph
import com.cyreren.app.ui.theme.PersianHubTheme
import kotlinx.coroutines.flow.MutableSharedFlow

class MainActivity : ComponentActivity() {
    /**
     * One store instance is passed to both AuthRepository and TvAuthRepository.
     */
    private val tvTokenStore by lazy { EncryptedTvTokenStore(applicationContext) }
    private val authRepository by lazy { AuthRepository(SupabaseClientProvider.clientOrNull, tvTokenStore) }
    /**
     * Every API and repository below receives this single client, which is built from
     * authRepository.
     */
    private val fastApiClient by lazy { FastApiClient(authRepository) }
    private val liveRepository by lazy { LiveRepository(LiveApi(fastApiClient)) }
    private val movieRepository by lazy { MovieRepository(MovieApi(fastApiClient)) }
    private val showsRepository by lazy { ShowsRepository(ShowsApi(fastApiClient)) }
    private val watchRepository by lazy { WatchRepository(fastApiClient) }
    private val newsRepository by lazy { NewsRepository(fastApiClient) }
    private val sportsRepository by lazy { SportsRepository(fastApiClient) }
    private val profileRepository by lazy { ProfileRepository(fastApiClient) }
    private val tvAuthRepository by lazy { TvAuthRepository(TvAuthApi(fastApiClient), tvTokenStore) }

    // Emits once per completed OAuth callback; replays the latest event to new collectors.
    private val authCallbackEvents = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Handling starts before setContent. Because the flow replays its latest value, a
        // collector that the navigation graph starts later still receives the event.
        handleAuthCallback(intent)
        setContent {
            PersianHubTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    AppNavGraph(
                        authRepository = authRepository,
                        liveRepository = liveRepository,
                        movieRepository = movieRepository,
                        showsRepository = showsRepository,
                        watchRepository = watchRepository,
                        newsRepository = newsRepository,
                        sportsRepository = sportsRepository,
                        profileRepository = profileRepository,
                        tvAuthRepository = tvAuthRepository,
                        authCallbackEvents = authCallbackEvents
                    )
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent return this one instead of the launch intent.
        setIntent(intent)
        handleAuthCallback(intent)
    }

    private fun handleAuthCallback(intent: Intent?) {
        // A null intent is ignored, and the UI is not notified.
        if (intent == null) return
        authRepository.handleOAuthCallback(intent) {
            // tryEmit does not suspend, so it can run inside this plain callback. Its Boolean
            // result is ignored.
            authCallbackEvents.tryEmit(Unit)
        }
    }
}
