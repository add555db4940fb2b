/*
 * Wraps each MovieApi call in runCatching, so any exception it throws comes back to callers as a
 * failed Result instead of propagating.
 */
package com.cyreren.app.data.movie

class MovieRepository(
    private val movieApi: MovieApi,
) {
    /**
     * Only the defaults are decided here; null search, genre and year and the other arguments pass
     * to getMovies unchanged.
     */
    suspend fun loadMovies(
        limit: Int = 20,
        offset: Int = 0,
        search: String? = null,
        genre: String? = null,
        year: Int? = null,
        availability: String = "all",
        sort: String = "latest",
    ): Result<MovieListPage> = runCatching {
        movieApi.getMovies(
            limit = limit,
            offset = offset,
            search = search,
            genre = genre,
            year = year,
            availability = availability,
            sort = sort,
        )
    }

    suspend fun loadMovieFilters(): Result<MovieFiltersDto> = runCatching {
        movieApi.getMovieFilters()
    }

    /**
     * slugOrId is forwarded as given, and the repository does not tell slugs from ids.
     */
    suspend fun loadMovieDetails(slugOrId: String): Result<MovieDto> = runCatching {
        movieApi.getMovieDetails(slugOrId)
    }
}
