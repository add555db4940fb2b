/*
 * Wraps each ShowsApi call in runCatching, so callers get a failed Result holding the exception
 * instead of the exception being thrown.
 */
package com.cyreren.app.data.show

class ShowsRepository(
    private val showsApi: ShowsApi,
) {
    /**
     * Without arguments this asks for up to 1000 shows from offset 0, and a null orderBy is passed
     * to the API as is.
     */
    suspend fun loadShows(limit: Int = 1000, offset: Int = 0, orderBy: String? = null): Result<ShowListPage> = runCatching {
        showsApi.getShows(limit = limit, offset = offset, orderBy = orderBy)
    }

    /**
     * The same string may be either a slug or an id.
     */
    suspend fun loadShowDetails(slugOrId: String): Result<ShowDto> = runCatching { showsApi.getShowDetails(slugOrId) }

    suspend fun loadSeasons(videoId: Int): Result<List<SeasonDto>> = runCatching { showsApi.getSeasons(videoId) }

    suspend fun loadEpisodesBySeason(seasonId: Int): Result<List<EpisodeDto>> = runCatching { showsApi.getEpisodesBySeason(seasonId) }

    suspend fun loadEpisode(episodeId: Int): Result<EpisodeDto> = runCatching { showsApi.getEpisode(episodeId) }

}
