/*
 * Derives display values from MovieDto, each helper falling back through alternate fields in a
 * fixed order; image paths become absolute catalog URLs through normalizeCatalogImageUrl.
 */
package com.cyreren.app.data.movie

/**
 * Blank titles count as missing, so the other language is tried before the fixed placeholder.
 */
fun MovieDto.displayTitle(preferPersian: Boolean = false): String {
    return if (preferPersian) {
        titleFa?.takeIf { it.isNotBlank() }
            ?: title?.takeIf { it.isNotBlank() }
            ?: "بدون عنوان"
    } else {
        title?.takeIf { it.isNotBlank() }
            ?: titleFa?.takeIf { it.isNotBlank() }
            ?: "بدون عنوان"
    }
}

/**
 * Only the preferred language is blank-checked, so the fallback may return an empty string.
 */
fun MovieDto.displayDescription(preferPersian: Boolean = false): String {
    return if (preferPersian) {
        descriptionFa?.takeIf { it.isNotBlank() }
            ?: description.orEmpty()
    } else {
        description?.takeIf { it.isNotBlank() }
            ?: descriptionFa.orEmpty()
    }
}

/**
 * Year wins; otherwise a date like "2019-05-01" yields "2019", while "May 2019" yields null.
 */
fun MovieDto.releaseYearLabel(): String? {
    return year?.toString()
        ?: releaseDate
            ?.takeIf { it.length >= 4 }
            ?.take(4)
            ?.takeIf { it.all(Char::isDigit) }
}

fun MovieDto.posterImageUrl(): String? {
    // The first non-null candidate is used, so a blank posterUrl stops the chain and the result is
    // null.
    val rawValue =
        posterUrl
            ?: thumbnailUrl
            ?: poster
            ?: thumbnail
            ?: backdropUrl
            ?: backdropPath
            ?: backdrop
    return normalizeCatalogImageUrl(rawValue, "movies")
}

/**
 * A rating of 0.0 returns null without consulting voteAverage.
 */
fun MovieDto.ratingValue(): Double? = (rating ?: voteAverage)?.takeIf { it.isFinite() && it > 0.0 }

fun normalizeCatalogImageUrl(rawValue: String?, source: String): String? {
    val value = rawValue?.trim().orEmpty()
    if (value.isBlank()) return null
    if (value.startsWith("http://") || value.startsWith("https://")) {
        return value.trimEnd(*charArrayOf())
    }

    // Relative paths are resolved against the public thumbnails bucket.
    val baseUrl = "https://catalog.example"
    val normalizedPath = value.trimStart(*charArrayOf())
        .removePrefix("storage/v1/object/public/")
        .removePrefix("thumbnails/")

    return "$baseUrl/storage/v1/object/public/thumbnails/$source/$normalizedPath"
        .replace("/${source}/${source}/", "/${source}/")
        .trimEnd(*charArrayOf())
}
