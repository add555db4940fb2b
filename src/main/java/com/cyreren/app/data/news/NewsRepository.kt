/*
 * Fetches a news list or a single article from the backend over Ktor and returns the outcome as a
 * Result instead of throwing. Both calls follow the same order: build the endpoint from a relative
 * path, read the access token once, log the request, then send a GET with JSON headers and that
 * same bearer token and decode the body.
 */
package com.cyreren.app.data.news

import com.cyreren.app.core.network.FastApiClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.url

class NewsRepository(
    private val apiClient: FastApiClient,
) {
    suspend fun loadNews(
        feed: String = "general",
        limit: Int = 30,
    ): Result<List<NewsItemDto>> {
        // Any exception raised here, including a decoding failure, comes back as Result.failure.
        return runCatching {
            val path = NEWS_PATH
            val endpoint = apiClient.endpoint(path)
            val accessToken = apiClient.currentAccessToken()
            apiClient.logRequest(path, endpoint, accessToken)
            val response = apiClient.httpClient.get {
                url(endpoint)
                apiClient.applyJsonHeaders(this)
                apiClient.applyBearerToken(this, accessToken)
                parameter("limit", limit)
                // Only the first page is requested, so with the default limit at most 30 items
                // come back.
                parameter("page", 1)
                // Non-general feeds are filtered by source and feed name
                if (feed != "general") {
                    parameter("source", "footballi")
                    parameter("feed", feed)
                }
            }.body<NewsResponseDto>()
            // Only the items list is returned; the other fields of the response are dropped.
            response.items
        }
    }

    suspend fun loadArticle(
        source: String,
        externalId: String,
    ): Result<NewsArticleDto> {
        return runCatching {
            // Trimming makes " bbc " and "bbc" build the same path, for example news/bbc/42.
            val path = "$NEWS_PATH/${source.trim()}/${externalId.trim()}"
            val endpoint = apiClient.endpoint(path)
            val accessToken = apiClient.currentAccessToken()
            apiClient.logRequest(path, endpoint, accessToken)
            apiClient.httpClient.get {
                url(endpoint)
                apiClient.applyJsonHeaders(this)
                apiClient.applyBearerToken(this, accessToken)
            }.body<NewsArticleDto>()
        }
    }

    companion object {
        private const val NEWS_PATH = "news"
    }
}
