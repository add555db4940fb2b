/*
 * Wraps the live cards request in a Result, so failures reach callers as values instead of thrown
 * exceptions.
 */
package com.cyreren.app.data.live

class LiveRepository(
    private val liveApi: LiveApi,
) {
    suspend fun loadLiveChannels(
        limit: Int = 100,
        offset: Int = 0,
        channelType: String? = null,
    ): Result<List<LiveChannelDto>> =
        runCatching { liveApi.getLiveCards(limit, offset, channelType) }
}
