/*
 * Wraps three GET calls to a movie backend through a shared FastApiClient, which supplies endpoint
 * URLs, JSON headers, the bearer token, logging and the Ktor HttpClient. Each method builds an
 * HttpRequestBuilder, executes it with HttpStatement and decodes the response with body(). The
 * list and detail calls read the current access token first, log the request, and log then rethrow
 * any failure. The filters call sends no token and logs nothing.
 */
package com.cyreren.app.data.movie

import com.cyreren.app.core.network.FastApiClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod

class MovieApi(private val apiClient: FastApiClient) {

    suspend fun getMovies(
        limit: Int = 20,
        offset: Int = 0,
        search: String? = null,
        genre: String? = null,
        year: Int? = null,
        availability: String? = "all",
        sort: String? = "latest",
    ): MovieListPage {
        // The token is read once, so the logged token and the sent token are the same value.
        val token = apiClient.currentAccessToken()
        val url = apiClient.endpoint("movies")
        apiClient.logRequest("movies", url, token)
        val response: HttpResponse = try {
            val builder = HttpRequestBuilder().apply {
                url(url)
                apiClient.applyJsonHeaders(this)
                apiClient.applyBearerToken(this, token)
                // Null or blank search and genre values are left out entirely; otherwise they are
                // trimmed, so "  drama " is sent as "drama".
                search?.takeIf { it.isNotBlank() }?.let { parameter("search", it.trim()) }
                genre?.takeIf { it.isNotBlank() }?.let { parameter("genre", it.trim()) }
                year?.let { parameter("year", it) }
                // Unlike search and genre, availability and sort are not checked for blanks.
                parameter("availability", availability)
                parameter("sort", sort)
                parameter("limit", limit)
                parameter("offset", offset)
                method = HttpMethod.Get
            }
            HttpStatement(builder, apiClient.httpClient).execute()
        } catch (error: Throwable) {
            apiClient.logNetworkFailure("getMovies", url, error)
            // Rethrowing after logging lets callers still see the failure. Because Throwable is
            // caught, coroutine cancellation passes through here too.
            throw error
        }
        // Decoding happens outside the try, so a body that is not a list of MovieDto fails without
        // being logged as a network failure.
        val items: List<MovieDto> = response.body()
        // Paging headers override the requested values when the server sends them
        return MovieListPage(
            items = items,
            total = response.headers["x-total-count"]?.toIntOrNull(),
            limit = response.headers["x-limit"]?.toIntOrNull() ?: limit,
            offset = response.headers["x-offset"]?.toIntOrNull() ?: offset,
        )
    }

    suspend fun getMovieFilters(): MovieFiltersDto {
        val url = apiClient.endpoint("movies/filters")
        val builder = HttpRequestBuilder().apply {
            url(url)
            apiClient.applyJsonHeaders(this)
            method = HttpMethod.Get
        }
        val response: HttpResponse = HttpStatement(builder, apiClient.httpClient).execute()
        return response.body()
    }

    suspend fun getMovieDetails(slugOrId: String): MovieDto {
        val token = apiClient.currentAccessToken()
        // The trimmed slug or id becomes the path segment and is also the name passed to
        // logRequest.
        val endpoint = "movies/${slugOrId.trim()}"
        val url = apiClient.endpoint(endpoint)
        apiClient.logRequest(endpoint, url, token)
        return try {
            val builder = HttpRequestBuilder().apply {
                url(url)
                apiClient.applyJsonHeaders(this)
                apiClient.applyBearerToken(this, token)
                method = HttpMethod.Get
            }
            val response: HttpResponse = HttpStatement(builder, apiClient.httpClient).execute()
            response.body()
        } catch (error: Throwable) {
            apiClient.logNetworkFailure("getMovieDetails", url, error)
            throw error
        }
    }
}
