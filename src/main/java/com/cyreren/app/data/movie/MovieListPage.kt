/*
 * One page of movies, with its paging offset and limit and a total that may be unknown.
 */
package com.cyreren.app.data.movie

data class MovieListPage(
    val items: List<MovieDto>,
    val total: Int?,
    val limit: Int,
    val offset: Int,
)
