/*
 * Fetches sports data with HTTP GET through the shared FastApiClient and wraps each payload in a
 * Result. Each call resolves an endpoint, reads the current access token once, logs the request,
 * then sends JSON headers and a bearer token. loadFixtures does these steps inline so it can add a
 * day query parameter, and the other loaders go through request with their own decoder.
 */
package com.cyreren.app.data.sports

import com.cyreren.app.core.network.FastApiClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import java.time.LocalDate

class SportsRepository(private val apiClient: FastApiClient) {

    /**
     * The day default is taken fresh on each call, and LocalDate.toString sends it in ISO
     * yyyy-MM-dd form.
     */
    suspend fun loadFixtures(day: LocalDate = LocalDate.now(), liveOnly: Boolean = false): Result<List<SportsMatchDto>> = runCatching {
        val path = if (liveOnly) "sports/live" else "sports/fixtures"
        val endpoint = apiClient.endpoint(path)
        // Reading the token once means the logged token and the header token are the same value.
        val token = apiClient.currentAccessToken()
        apiClient.logRequest(path, endpoint, token)

        val response = apiClient.httpClient.get(endpoint) {
            apiClient.applyJsonHeaders(this)
            apiClient.applyBearerToken(this, token)
            parameter("day", day.toString())
        }
        response.body<SportsFixturesResponseDto>().items
    }

    suspend fun loadCompetitions(): Result<List<SportsCompetitionDto>> =
        request("sports/competitions") { it.body<SportsCompetitionsResponseDto>().items }

    suspend fun loadStandings(trendId: String): Result<SportsStandingsResponseDto> =
        request("sports/standings/$trendId") { it.body<SportsStandingsResponseDto>() }

    suspend fun loadHighlights(): Result<List<SportsHighlightDto>> =
        request("sports/highlights") { response ->
            // Only highlights that can be played back are returned.
            response.body<SportsHighlightsResponseDto>().items.filter { it.hasPlayback }
        }

    suspend fun loadTopScorers(trendId: String): Result<SportsTopScorersResponseDto> =
        request("sports/top-scorers/$trendId") { it.body<SportsTopScorersResponseDto>() }

    suspend fun loadHighlightVideo(videoId: String): Result<SportsHighlightVideoDto> =
        request("match-highlights/video/${videoId.trim()}") { it.body<SportsHighlightVideoDto>() }

    private suspend fun <T> request(path: String, decode: suspend (HttpResponse) -> T): Result<T> = runCatching {
        val endpoint = apiClient.endpoint(path)
        val token = apiClient.currentAccessToken()
        apiClient.logRequest(path, endpoint, token)
        val response = apiClient.httpClient.get(endpoint) {
            apiClient.applyJsonHeaders(this)
            apiClient.applyBearerToken(this, token)
        }
        // Decoding runs inside runCatching, so a body that fails to parse also gives a failed
        // Result.
        decode(response)
    }
}
