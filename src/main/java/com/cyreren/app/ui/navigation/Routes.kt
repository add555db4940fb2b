/*
 * Builds navigation route strings: each constant is a pattern with {placeholders} for registering
 * a destination, and the paired function fills those placeholders to navigate there. A pattern and
 * its builder must keep the same segment order and names. Free-text values pass through Uri.encode
 * so characters such as "/" or "?" cannot split the route.
 */
package com.cyreren.app.ui.navigation

import android.net.Uri

object Routes {
    const val Splash = "splash"
    const val Home = "home"
    const val Live = "live"
    const val News = "news"
    const val Sports = "sports"
    const val Movies = "movies"
    const val Shows = "shows"
    const val Login = "login"
    const val Register = "register"
    const val Settings = "settings"

    const val Player = "player/{channelId}"
    /**
     * The Int id needs no encoding.
     */
    fun player(channelId: Int) = "player/$channelId"

    /**
     * Path args: [contentKind] = `"video" | "movie" | "episode"`, [contentType] = the paired content type
     * (e.g. `"live" | "movie" | "episode"`), [contentId] = numeric id.
     * Query: optional [title], [showId], [seasonId] (`-1` = absent).
     */
    const val Watch =
        "watch/{contentKind}/{contentType}/{contentId}" +
            "?title={title}&showId={showId}&seasonId={seasonId}"

    /**
     * Every query parameter is always written; a null title becomes empty and null ids become -1,
     * so watch("movie", "movie", 7) gives "watch/movie/movie/7?title=&showId=-1&seasonId=-1".
     */
    fun watch(
        contentKind: String,
        contentType: String,
        contentId: Int,
        title: String? = null,
        showId: Int? = null,
        seasonId: Int? = null,
    ): String =
        "watch/" +
            "$contentKind/$contentType/$contentId" +
            "?title=${Uri.encode(title.orEmpty())}" +
            "&showId=${showId ?: -1}" +
            "&seasonId=${seasonId ?: -1}"

    /**
     * Pairs kind "video" with type "live"; showId and seasonId fall back to -1.
     */
    fun liveWatch(videoId: Int, title: String? = null): String =
        watch("video", "live", videoId, title)

    fun movieWatch(movieId: Int, title: String? = null): String =
        watch("movie", "movie", movieId, title)

    /**
     * Among the three wrappers, only this one forwards showId and seasonId.
     */
    fun episodeWatch(
        episodeId: Int,
        title: String? = null,
        showId: Int? = null,
        seasonId: Int? = null,
    ): String = watch(
        contentKind = "episode",
        contentType = "episode",
        contentId = episodeId,
        title = title,
        showId = showId,
        seasonId = seasonId,
    )

    const val MovieDetails = "movieDetails/{slugOrId}"
    fun movieDetails(slugOrId: String): String =
        "movieDetails/${Uri.encode(slugOrId)}"

    const val ShowDetails = "showDetails/{slugOrId}"
    fun showDetails(slugOrId: String): String =
        "showDetails/${Uri.encode(slugOrId)}"

    /** Sports highlight detail; [videoId] is encoded with [Uri.encode]. */
    const val SportsHighlight = "sports/highlight/{videoId}"
    fun sportsHighlight(videoId: String): String =
        "sports/highlight/${Uri.encode(videoId)}"

    /** News article detail; path [source] / [externalId] use [Uri.encode]. */
    const val NewsArticle = "news/{source}/{externalId}"
    /**
     * Each segment is encoded separately, so a "/" inside source stays within the first segment.
     */
    fun newsArticle(source: String, externalId: String): String =
        "news/${Uri.encode(source)}/${Uri.encode(externalId)}"
}
