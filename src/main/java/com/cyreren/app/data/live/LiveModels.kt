/*
 * Chooses a thumbnail for a live channel and turns stored image references into absolute https
 * URLs under a fixed public thumbnails path.
 */
package com.cyreren.app.data.live

fun LiveChannelDto.usesLogoStyleThumbnail(): Boolean =
    !logoUrl.isNullOrBlank() ||
        channelType.equals("", ignoreCase = true)

/** Picks the first non-blank image URL and normalizes it (trim, https scheme, relative storage paths). */
fun LiveChannelDto.liveThumbnailUrl(): String? {
    val raw =
        listOf(logoUrl, thumbnailUrl, thumbnail, posterUrl)
            .firstOrNull { !it.isNullOrBlank() }
            ?.trim()
            ?: return null
    return when {
        raw.startsWith("http://", ignoreCase = true) ||
            raw.startsWith("https://", ignoreCase = true) ->
            raw
                .replaceFirst(Regex("^http://", RegexOption.IGNORE_CASE), "https://")
                .trimEnd(*charArrayOf())
        else -> {
            // Known prefixes are stripped so they are not repeated, and
            // storage/v1/object/public/thumbnails/x.png and x.png both end as
            // .../thumbnails/x.png.
            val segment =
                raw
                    .trimStart(*charArrayOf())
                    .removePrefix("storage/v1/object/public/")
                    .removePrefix("thumbnails/")
            "https://storage-project.example/storage/v1/object/public/thumbnails/$segment".trimEnd(*charArrayOf())
        }
    }
}
