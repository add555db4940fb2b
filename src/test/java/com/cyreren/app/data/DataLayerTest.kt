/*
 * Builds the data layer by hand and calls it directly against StandIns, with no UI. All
 * repositories share one FastApiClient over one AuthRepository, and tvAuth shares the token store
 * with auth, so a token written by pairing is the one auth then returns. Each test starts from
 * reset StandIns and signs out at the end.
 */
package com.cyreren.app.data

import androidx.test.core.app.ApplicationProvider
import com.cyreren.app.core.auth.AuthRepository
import com.cyreren.app.core.auth.EncryptedTvTokenStore
import com.cyreren.app.core.auth.SupabaseClientProvider
import com.cyreren.app.core.network.FastApiClient
import com.cyreren.app.data.auth.TvAuthApi
import com.cyreren.app.data.auth.TvAuthRepository
import com.cyreren.app.data.auth.TvPairingStatus
import com.cyreren.app.data.movie.MovieApi
import com.cyreren.app.data.movie.MovieRepository
import com.cyreren.app.data.movie.normalizeCatalogImageUrl
import com.cyreren.app.data.profile.ProfileRepository
import com.cyreren.app.data.profile.UserProfileDto
import com.cyreren.app.data.profile.hasActivePremium
import com.cyreren.app.data.show.ShowsApi
import com.cyreren.app.data.show.ShowsRepository
import com.cyreren.app.data.watch.WatchRepository
import com.cyreren.stubs.Accounts
import com.cyreren.stubs.StandIns
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/** The data layer wired as MainActivity wires it, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /**
     * Lazy, so nothing is built until a test first uses it, after start has run.
     */
    private val store by lazy { EncryptedTvTokenStore(ApplicationProvider.getApplicationContext()) }
    private val auth by lazy { AuthRepository(SupabaseClientProvider.clientOrNull, store) }
    private val client by lazy { FastApiClient(auth) }
    private val movies by lazy { MovieRepository(MovieApi(client)) }
    private val shows by lazy { ShowsRepository(ShowsApi(client)) }
    private val watch by lazy { WatchRepository(client) }
    private val profile by lazy { ProfileRepository(client) }
    private val tvAuth by lazy { TvAuthRepository(TvAuthApi(client), store) }

    @Before fun start() { StandIns.start(); StandIns.reset() }

    @After fun signOut() {
        runBlocking { auth.signOut() }
        StandIns.stop()
    }

    /**
     * Leaves auth signed in, as the UI tests also rely on.
     */
    private fun signUp(email: String) = runBlocking { auth.registerWithEmail(email, "secret123").getOrThrow() }

    @Test
    fun pagingReportsTotalsAndHasMore() = runBlocking {
        // 26 movies split into a page of 20 and a page of 6, with no id on both pages.
        val first = movies.loadMovies(limit = 20).getOrThrow()
        assertEquals(20, first.items.size)
        assertEquals(26, first.total)
        val rest = movies.loadMovies(limit = 20, offset = 20).getOrThrow()
        assertEquals(6, rest.items.size)
        assertTrue(first.items.map { it.id }.intersect(rest.items.map { it.id }.toSet()).isEmpty())
        val showPage = shows.loadShows(limit = 5).getOrThrow()
        // hasMore takes how many items are loaded: 5 shows loaded out of more gives true. The call
        // with default arguments returns them all and gives false.
        assertTrue(showPage.hasMore(showPage.items.size))
        val all = shows.loadShows().getOrThrow()
        assertFalse(all.hasMore(all.items.size))
        assertTrue("inactive and hidden shows are left out", all.items.none { it.isActive == false || it.streamPolicy == "hidden" })
    }

    @Test
    fun movieFiltersNarrowAndSort() = runBlocking {
        val filters = movies.loadMovieFilters().getOrThrow()
        val genre = filters.genres.first().value
        val year = filters.years.first().value
        // Uses the first genre and year the filters offer, so the test follows whatever data
        // StandIns holds.
        assertTrue(movies.loadMovies(genre = genre).getOrThrow().items.all { genre in it.genres.orEmpty() })
        assertTrue(movies.loadMovies(year = year).getOrThrow().items.all { it.year == year })
        val streamable = movies.loadMovies(limit = 100, availability = "streamable").getOrThrow()
        // The streamable count the filters report must equal the total that the matching query
        // returns.
        assertEquals(filters.availability.streamable, streamable.total)
        // Search matches regardless of case; results are sorted before comparing because their
        // order is not checked.
        assertEquals(listOf("The River 13", "The River 26"), movies.loadMovies(search = "river").getOrThrow().items.mapNotNull { it.title }.sorted())
        // Every rating must be present, and the list must already be in descending order.
        val ratings = movies.loadMovies(limit = 100, sort = "top_rated").getOrThrow().items.map { it.rating!! }
        assertEquals(ratings.sortedDescending(), ratings)
    }

    @Test
    fun aPosterPathUnderItsFolderIsNotDoubled() {
        // A path that already starts with its folder must not get the folder added twice.
        val url = normalizeCatalogImageUrl("movies/poster.jpg", "movies")!!
        assertTrue(url, url.endsWith("/thumbnails/movies/poster.jpg"))
    }

    @Test
    fun watchAccessAndStreamChoice() = runBlocking {
        signUp("viewer@example.org")
        val free = watch.requestMovieAccess(101).getOrThrow()
        // 720p (stream_type hls) and 1080p (HLS MIME type, no .m3u8) share sort order 0: 1080p wins.
        assertTrue(watch.firstPlayableHlsStream(free)!!.url!!.endsWith("/media/movies/101/1080p"))
        val premium = watch.requestMovieAccess(105).getOrThrow()
        // Movie 105 is premium: the refusal carries premium_required and offers no playable stream
        // until the account is marked premium.
        assertFalse(premium.allowed)
        assertEquals("premium_required", premium.reasonCode)
        assertNull(watch.firstPlayableHlsStream(premium))
        Accounts.setPremium("viewer@example.org", true)
        assertTrue(watch.requestMovieAccess(105).getOrThrow().allowed)
        assertTrue(profile.isPremium())
    }

    @Test
    fun premiumFollowsStatusAndDates() {
        val future = "2999-01-01T00:00:00Z"
        val past = "2001-01-01T00:00:00Z"
        // The cases assert the following. isPremium false wins over an active status, and status
        // is matched ignoring case. A past subscriptionEnd ends active, and an unparseable one
        // such as soon counts as not active. A future trialEndsAt keeps trialing premium, a future
        // subscriptionGraceUntil keeps past_due premium, and a null status is not premium.
        assertFalse(UserProfileDto(isPremium = false, subscriptionStatus = "active").hasActivePremium())
        assertTrue(UserProfileDto(isPremium = true, subscriptionStatus = "ACTIVE").hasActivePremium())
        assertFalse(UserProfileDto(isPremium = true, subscriptionStatus = "active", subscriptionEnd = past).hasActivePremium())
        assertTrue(UserProfileDto(isPremium = true, subscriptionStatus = "trialing", subscriptionEnd = past, trialEndsAt = future).hasActivePremium())
        assertFalse(UserProfileDto(isPremium = true, subscriptionStatus = "active", subscriptionEnd = "soon").hasActivePremium())
        assertTrue(UserProfileDto(isPremium = true, subscriptionStatus = "past_due", subscriptionGraceUntil = future).hasActivePremium())
        assertFalse(UserProfileDto(isPremium = true, subscriptionStatus = null).hasActivePremium())
    }

    @Test
    fun pairingApprovedStoresTheTokenThatOutranksTheSession() = runBlocking {
        signUp("owner@example.org")
        val session = auth.getAccessToken()!!
        val pairing = tvAuth.startPairing()
        // Before approval the poll reports Waiting. After it, the poll reports Approved, and the
        // TV token is stored and returned by auth ahead of the email session.
        assertEquals(TvPairingStatus.Waiting, tvAuth.pollPairing(pairing.deviceId))
        approve(pairing.activateUrl, session)
        assertEquals(TvPairingStatus.Approved, tvAuth.pollPairing(pairing.deviceId))
        val tvToken = store.read()!!
        assertEquals(tvToken, auth.getAccessToken())
        // A further poll after approval reports Expired.
        assertEquals(TvPairingStatus.Expired, tvAuth.pollPairing(pairing.deviceId))
        assertEquals(Result.success(true), tvAuth.restoreSession())
        auth.signOut()
        // signOut clears both the stored TV token and the persisted session.
        assertNull(store.read())
        assertFalse(auth.hasPersistedSupabaseSession())
        assertNull(auth.getAccessToken())
    }

    @Test
    fun rejectedTvTokenIsClearedAndEmptyFieldsFailSignIn() = runBlocking {
        store.write("tv-unknown")
        // A token StandIns does not know gives success(false) rather than a failure, and it is
        // removed from the store.
        assertEquals(Result.success(false), tvAuth.restoreSession())
        assertNull(store.read())
        // A password of one space and an empty email both fail, and no token results.
        assertTrue(auth.signInWithEmail("someone@example.org", " ").isFailure)
        assertTrue(auth.signInWithEmail("", "secret123").isFailure)
        assertNull(auth.getAccessToken())
    }

    private fun approve(activateUrl: String, token: String) {
        val connection = URL(activateUrl).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.setRequestProperty("Authorization", "Bearer $token")
        // doOutput with an empty write sends the POST with a zero-length body; the approval must
        // answer 200.
        connection.doOutput = true
        connection.outputStream.use { it.write(ByteArray(0)) }
        assertEquals(200, connection.responseCode)
    }
}
