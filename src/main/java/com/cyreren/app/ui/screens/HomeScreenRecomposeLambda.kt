package com.cyreren.app.ui.screens

import androidx.compose.runtime.Composer
import com.cyreren.app.data.live.LiveRepository
import com.cyreren.app.data.movie.MovieRepository
import com.cyreren.app.data.news.NewsRepository
import com.cyreren.app.data.show.ShowsRepository

// Runs the home screen again with the arguments it captured, for the given composer.
class `HomeScreenRecomposeLambda`(
    val liveRepository: LiveRepository,
    val movieRepository: MovieRepository,
    val showsRepository: ShowsRepository,
    val newsRepository: NewsRepository,
    val onOpenLive: () -> Unit,
    val onOpenMovies: () -> Unit,
    val onOpenShows: () -> Unit,
    val onOpenNews: () -> Unit,
    val onOpenChannel: (Any?) -> Unit,
    val onOpenMovie: (Any?) -> Unit,
    val onOpenShow: (Any?) -> Unit,
    val firstFlag: Boolean,
    val secondFlag: Boolean,
    val changed: Int,
    val changed1: Int,
    val defaults: Int
) : Function2<Any?, Any?, Any> {
  /**
   * p0 must be a Composer and p1 an Int. Any other type, or a null p1, makes a cast throw
   * ClassCastException.
   */
  override fun invoke(p0: Any?, p1: Any?): Any {
    // Captured values pass through unchanged and in order; only the composer and the int come from
    // the call.
    return homeScreenLambda(liveRepository, movieRepository, showsRepository, newsRepository, onOpenLive, onOpenMovies,
        onOpenShows, onOpenNews, onOpenChannel, onOpenMovie, onOpenShow, firstFlag, secondFlag, changed,
        changed1, defaults, p0 as Composer, p1 as Int)
  }
}
