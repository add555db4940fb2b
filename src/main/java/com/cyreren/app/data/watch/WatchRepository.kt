/*
 * Requests watch access and DVR playback from the backend through a shared FastApiClient and
 * returns each outcome as a Result. Every call reads the current access token, builds and logs the
 * URL, adds JSON and bearer headers, then decodes a typed body. Errors are logged and rethrown so
 * runCatching turns them into a failed Result. The three access helpers only fix the kind and type
 * pair for requestWatchAccess, and firstPlayableHlsStream then picks a stream from the returned
 * response.
 */
package com.cyreren.app.data.watch

import com.cyreren.app.core.network.FastApiClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.encodeURLPathPart

class WatchRepository(
    private val apiClient: FastApiClient,
) {
    /**
     * Only live requests pass a channelType; the movie and episode helpers leave it null.
     */
    suspend fun requestLiveAccess(
        channelId: Int,
        channelType: String? = null,
    ): Result<WatchAccessResponseDto> =
        requestWatchAccess(
            contentKind = "video",
            contentType = "live",
            contentId = channelId,
            channelType = channelType,
        )

    suspend fun requestMovieAccess(
        movieId: Int,
    ): Result<WatchAccessResponseDto> =
        requestWatchAccess(
            contentKind = "movie",
            contentType = "movie",
            contentId = movieId,
        )

    suspend fun requestEpisodeAccess(
        episodeId: Int,
    ): Result<WatchAccessResponseDto> =
        requestWatchAccess(
            contentKind = "episode",
            contentType = "episode",
            contentId = episodeId,
        )

    /**
     * Shared by all three helpers; the content strings are sent exactly as given inside a
     * WatchRequestDto.
     */
    suspend fun requestWatchAccess(
        contentKind: String,
        contentType: String,
        contentId: Int,
        channelType: String? = null,
    ): Result<WatchAccessResponseDto> {
        return runCatching {
            // The token is read once, so the logged request and the sent header use the same
            // value.
            val accessToken = apiClient.currentAccessToken()
            val requestUrl = apiClient.endpoint("watch")
            apiClient.logRequest("watch", requestUrl, accessToken)
            try {
                val response = apiClient.httpClient.post(requestUrl) {
                    apiClient.applyJsonHeaders(this)
                    apiClient.applyBearerToken(this, accessToken)
                    setBody(
                        WatchRequestDto(
                            contentKind = contentKind,
                            contentType = contentType,
                            contentId = contentId,
                            channelType = channelType,
                        ),
                    )
                }
                response.body<WatchAccessResponseDto>()
            } catch (error: Throwable) {
                apiClient.logNetworkFailure("requestWatchAccess", requestUrl, error)
                // Rethrowing after logging lets the enclosing runCatching produce the failure
                // Result instead of hiding the error.
                throw error
            }
        }
    }

    suspend fun loadDvrRange(
        videoSlug: String,
        streamId: Int,
    ): Result<DvrRangeDto> =
        runCatching {
            val accessToken = apiClient.currentAccessToken()
            // The slug is trimmed and then path-encoded so it stays one path segment, for example
            // " a b " becomes "a%20b" in dvr/a%20b/range.
            val slug = videoSlug.trim()
            val endpoint = "dvr/${slug.encodeURLPathPart()}/range"
            val requestUrl = apiClient.endpoint(endpoint)
            apiClient.logRequest(endpoint, requestUrl, accessToken)
            try {
                val response = apiClient.httpClient.get(requestUrl) {
                    apiClient.applyJsonHeaders(this)
                    apiClient.applyBearerToken(this, accessToken)
                    // The stream goes in the query string, for example ?stream_id=7, while the
                    // slug stays in the path.
                    parameter("stream_id", streamId)
                }
                response.body<DvrRangeDto>()
            } catch (error: Throwable) {
                apiClient.logNetworkFailure("loadDvrRange", requestUrl, error)
                throw error
            }
        }

    suspend fun playDvr(
        videoSlug: String,
        start: String,
        streamId: Int,
    ): Result<DvrPlaybackDto> =
        runCatching {
            // Follows the same token, log, headers and decode sequence as loadDvrRange, but posts
            // the start value and stream in the body.
            val accessToken = apiClient.currentAccessToken()
            val slug = videoSlug.trim()
            val endpoint = "dvr/${slug.encodeURLPathPart()}/play"
            val requestUrl = apiClient.endpoint(endpoint)
            apiClient.logRequest(endpoint, requestUrl, accessToken)
            try {
                val response = apiClient.httpClient.post(requestUrl) {
                    apiClient.applyJsonHeaders(this)
                    apiClient.applyBearerToken(this, accessToken)
                    setBody(
                        DvrPlayRequestDto(
                            start = start,
                            streamId = streamId,
                        ),
                    )
                }
                response.body<DvrPlaybackDto>()
            } catch (error: Throwable) {
                apiClient.logNetworkFailure("playDvr", requestUrl, error)
                throw error
            }
        }

    /**
     * Returns null when access is denied, content or streams are missing, or no stream qualifies.
     * Streams sort by ascending sortOrder, with null counted as 0, and ties go to the higher
     * quality. For example, a null-order stream beats one with order 1, and at equal order "1080p"
     * comes before "720p".
     */
    fun firstPlayableHlsStream(response: WatchAccessResponseDto): WatchStreamDto? {
        if (!response.allowed) return null
        return response.content
            ?.streams
            ?.sortedWith(
                compareBy<WatchStreamDto> { it.sortOrder ?: 0 }
                    .thenByDescending { qualityRank(it.quality) },
            )
            ?.firstOrNull { stream ->
                val url = stream.url.orEmpty()
                val mimeType = stream.mimeType.orEmpty()
                val streamType = stream.streamType.orEmpty()
                // A stream needs a non-blank URL plus any one HLS sign: a stream type of hls, the
                // HLS MIME type, or ".m3u8" in the URL.
                url.isNotBlank() &&
                    (
                        streamType.equals("hls", ignoreCase = true) ||
                            mimeType.equals("application/x-mpegURL", ignoreCase = true) ||
                            url.contains(".m3u8", ignoreCase = true)
                    )
            }
    }

    // Maps a quality label to its vertical resolution; unknown labels rank lowest.
    private fun qualityRank(quality: String?): Int {
        // Lowercasing makes labels case-insensitive, so "FHD" ranks 1080 and a null quality ranks
        // 0.
        return when (quality?.lowercase()) {
            "4k", "uhd", "2160p" -> 2160
            "fhd", "fullhd", "full hd", "1080p" -> 1080
            "hd", "720p" -> 720
            "sd", "576p" -> 576
            "ld", "360p" -> 360
            "480p" -> 480
            else -> 0
        }
    }
}
