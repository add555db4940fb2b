/*
 * Turns show, season and episode DTOs into display values: titles and descriptions chosen by
 * language preference, a year label, a normalized poster URL, a checked rating and an episode
 * badge with Persian digits. Every text pick skips null and blank values before falling back. It
 * also orders shows for a home "latest" list.
 */
package com.cyreren.app.data.show

import com.cyreren.app.data.movie.normalizeCatalogImageUrl

fun ShowDto.displayTitle(preferPersian: Boolean = false) = if (preferPersian) {
    titleFa?.takeIf { it.isNotBlank() } ?: title?.takeIf { it.isNotBlank() } ?: "بدون عنوان"
} else {
    title?.takeIf { it.isNotBlank() } ?: titleFa?.takeIf { it.isNotBlank() } ?: "بدون عنوان"
}

fun ShowDto.displayDescription(preferPersian: Boolean = false) = if (preferPersian) {
    // Unlike titles, there is no placeholder, so the result can be "" when both descriptions are
    // missing.
    descriptionFa?.takeIf { it.isNotBlank() } ?: description.orEmpty()
} else {
    description?.takeIf { it.isNotBlank() } ?: descriptionFa.orEmpty()
}

/**
 * The year field wins; otherwise a date such as "2019-03-01" gives "2019", and "n/a" gives null.
 */
fun ShowDto.releaseYearLabel(): String? =
    year?.toString()
        ?: releaseDate?.takeIf { it.length >= 4 }?.take(4)?.takeIf { value -> value.all(Char::isDigit) }

/**
 * Only null is skipped, so a blank earlier field still wins over later ones.
 */
fun ShowDto.posterImageUrl(): String? = normalizeCatalogImageUrl(
    posterUrl ?: thumbnailUrl ?: poster ?: thumbnail ?: backdropUrl ?: backdropPath ?: backdrop,
    "videos",
)

/**
 * A non-null rating of 0.0 is rejected without ever consulting voteAverage.
 */
fun ShowDto.ratingValue(): Double? = (rating ?: voteAverage)?.takeIf { it > 0.0 && !it.isNaN() && !it.isInfinite() }

/**
 * Numbers that are null, zero or negative give no badge.
 */
fun ShowDto.latestEpisodeLabel(): String? =
    latestEpisodeNumber?.takeIf { it > 0 }?.let { "قسمت ${it.persianDigits()} اضافه شد" }

// Keeps the date only when its leading year lies in 1900..2100, otherwise "".
private fun String?.validReleaseDate(): String {
    val year = this?.take(4)?.toIntOrNull() ?: return ""
    return takeIf { year in 1900..2100 }.orEmpty()
}

/**
 * Keys compare as strings, so missing values become "" and sort last; full ties fall through to
 * id.
 */
fun List<ShowDto>.sortedForHomeLatest(): List<ShowDto> =
    sortedWith(
        compareByDescending<ShowDto> { it.iptvAddedAt.orEmpty() }
            .thenByDescending { it.iptvLastSyncedAt.orEmpty() }
            .thenByDescending { it.releaseDate.validReleaseDate() }
            .thenByDescending { it.id },
    )

/**
 * Characters other than digits pass through unchanged, so -12 becomes "-۱۲".
 */
private fun Int.persianDigits(): String =
    toString().map { char ->
        when (char) {
            '0' -> '۰'
            '1' -> '۱'
            '2' -> '۲'
            '3' -> '۳'
            '4' -> '۴'
            '5' -> '۵'
            '6' -> '۶'
            '7' -> '۷'
            '8' -> '۸'
            '9' -> '۹'
            else -> char
        }
    }.joinToString("")

fun EpisodeDto.displayTitle(preferPersian: Boolean = false): String {
    // Uses the bare label when episodeNumber is null.
    val fallback = episodeNumber?.let { "قسمت ${it.persianDigits()}" } ?: "قسمت"
    return if (preferPersian) {
        titleFa?.takeIf { it.isNotBlank() } ?: title?.takeIf { it.isNotBlank() } ?: fallback
    } else {
        title?.takeIf { it.isNotBlank() } ?: titleFa?.takeIf { it.isNotBlank() } ?: fallback
    }
}

fun SeasonDto.displayTitle(preferPersian: Boolean = false): String {
    val fallback = seasonNumber?.let { "فصل ${it.persianDigits()}" } ?: "فصل"
    return if (preferPersian) {
        titleFa?.takeIf { it.isNotBlank() } ?: title?.takeIf { it.isNotBlank() } ?: fallback
    } else {
        title?.takeIf { it.isNotBlank() } ?: titleFa?.takeIf { it.isNotBlank() } ?: fallback
    }
}
