/*
 * Wraps the backend's read endpoints for TV shows, their seasons and their episodes, each as one
 * authenticated GET. Every method reads the current access token once, resolves the endpoint URL
 * through the shared FastApiClient, logs the request, and applies JSON headers and the bearer
 * token before sending. The response body is decoded into the DTO type each method returns.
 * Failures are logged under the method's name and then rethrown unchanged. Only the show listing
 * adds query filters and reads paging headers.
 */
package com.cyreren.app.data.show

import com.cyreren.app.core.network.FastApiClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse

/**
 * Holds no state of its own, so all calls share only the injected client.
 */
class ShowsApi(
    private val apiClient: FastApiClient,
) {
    /**
     * Defaults fetch up to 1000 shows from the start; a null orderBy sends neither ordering
     * parameter.
     */
    suspend fun getShows(
        limit: Int = 1000,
        offset: Int = 0,
        orderBy: String? = null,
    ): ShowListPage {
        // The token is read once so the logged value and the header value are the same one.
        val token = apiClient.currentAccessToken()
        val endpoint = "videos"
        val endpointUrl = apiClient.endpoint(endpoint)
        apiClient.logRequest(endpoint = endpoint, endpointUrl = endpointUrl, token = token)
        val response: HttpResponse = try {
            apiClient.httpClient.get(endpointUrl) {
                apiClient.applyJsonHeaders(this)
                apiClient.applyBearerToken(this, token)
                // Fixed filters: the listing only asks for active items of type tv.
                parameter("type", "tv")
                parameter("is_active", true)
                parameter("limit", limit)
                parameter("offset", offset)
                if (orderBy != null) {
                    parameter("order_by", orderBy)
                }
                // desc is only ever sent together with order_by, so any chosen ordering is
                // descending; orderBy = "title" sends order_by=title&desc=true.
                if (orderBy != null) {
                    parameter("desc", true)
                }
                // Always sent, regardless of the other arguments.
                parameter("exclude_stream_policy", "hidden")
            }
        } catch (error: Throwable) {
            // The failure log names the method, while logRequest above names the path "videos".
            apiClient.logNetworkFailure(
                endpoint = "getShows",
                endpointUrl = endpointUrl,
                error = error,
            )
            // Rethrowing keeps the original exception type for callers.
            throw error
        }
        // Decoding and header parsing happen outside the logged request failure scope.
        val items: List<ShowDto> = response.body()
        // Missing or unparsable paging headers fall back: total becomes null, while limit and
        // offset reuse the requested values. With no "x-limit" header and limit = 1000, the page
        // reports 1000.
        return ShowListPage(
            items = items,
            total = response.headers["x-total-count"]?.toIntOrNull(),
            limit = response.headers["x-limit"]?.toIntOrNull() ?: limit,
            offset = response.headers["x-offset"]?.toIntOrNull() ?: offset,
        )
    }

    suspend fun getShowDetails(slugOrId: String): ShowDto {
        val token = apiClient.currentAccessToken()
        // Surrounding whitespace is trimmed, so " my-show " requests videos/shows/my-show.
        val endpoint = "videos/shows/${slugOrId.trim()}"
        val endpointUrl = apiClient.endpoint(endpoint)
        apiClient.logRequest(endpoint = endpoint, endpointUrl = endpointUrl, token = token)
        try {
            val response = apiClient.httpClient.get(endpointUrl) {
                apiClient.applyJsonHeaders(this)
                apiClient.applyBearerToken(this, token)
            }
            // Decoding sits inside the try here, so a body that fails to decode is logged as a
            // failure too.
            return response.body()
        } catch (error: Throwable) {
            apiClient.logNetworkFailure(
                endpoint = "getShowDetails",
                endpointUrl = endpointUrl,
                error = error,
            )
            throw error
        }
    }

    suspend fun getSeasons(videoId: Int): List<SeasonDto> {
        val token = apiClient.currentAccessToken()
        // The numeric id becomes the last path segment, e.g. videoId 42 requests seasons/42.
        val endpoint = "seasons/$videoId"
        val endpointUrl = apiClient.endpoint(endpoint)
        apiClient.logRequest(endpoint = endpoint, endpointUrl = endpointUrl, token = token)
        try {
            val response: HttpResponse = apiClient.httpClient.get(endpointUrl) {
                apiClient.applyJsonHeaders(this)
                apiClient.applyBearerToken(this, token)
            }
            // Decodes a JSON list of seasons for the video.
            return response.body()
        } catch (error: Throwable) {
            apiClient.logNetworkFailure(
                endpoint = "getSeasons",
                endpointUrl = endpointUrl,
                error = error,
            )
            throw error
        }
    }

    suspend fun getEpisodesBySeason(seasonId: Int): List<EpisodeDto> {
        val token = apiClient.currentAccessToken()
        // Episodes are fetched per season id, not per show.
        val endpoint = "episodes/season/$seasonId"
        val endpointUrl = apiClient.endpoint(endpoint)
        apiClient.logRequest(endpoint = endpoint, endpointUrl = endpointUrl, token = token)
        try {
            val response: HttpResponse = apiClient.httpClient.get(endpointUrl) {
                apiClient.applyJsonHeaders(this)
                apiClient.applyBearerToken(this, token)
            }
            return response.body()
        } catch (error: Throwable) {
            apiClient.logNetworkFailure(
                endpoint = "getEpisodesBySeason",
                endpointUrl = endpointUrl,
                error = error,
            )
            throw error
        }
    }

    suspend fun getEpisode(episodeId: Int): EpisodeDto {
        val token = apiClient.currentAccessToken()
        // Fetches a single episode by its numeric id.
        val endpoint = "episodes/$episodeId"
        val endpointUrl = apiClient.endpoint(endpoint)
        apiClient.logRequest(endpoint = endpoint, endpointUrl = endpointUrl, token = token)
        try {
            val response: HttpResponse = apiClient.httpClient.get(endpointUrl) {
                apiClient.applyJsonHeaders(this)
                apiClient.applyBearerToken(this, token)
            }
            return response.body()
        } catch (error: Throwable) {
            apiClient.logNetworkFailure(
                endpoint = "getEpisode",
                endpointUrl = endpointUrl,
                error = error,
            )
            // Same log-then-rethrow pattern as the other methods, under the name getEpisode.
            throw error
        }
    }
}
