/*
 * Selects and orders featured live channels against a fixed ranked list of channel identities.
 * Priority keys, disabled names and each channel's slug and titles all pass through the same
 * normalization before comparing. Disabled channels are dropped, unmatched ones discarded, and the
 * rest sorted by their earliest matching key.
 */
package com.cyreren.app.data.live

/**
 * Position in this list is the rank, with index 0 highest; normalization makes dashed and spaced
 * spellings equivalent.
 */
private val FeaturedChannelPriorityOrder = listOf(
    // Football360 first.
    "football360-live",
    "football360",

    // Sports: first card after Football360.
    "bein-sports-max-1",
    "bein-sports-uhd",
    "fox",
    "fox-live",
    "fs1-4k",
    "fussball-tv-2-4k",
    "fussball-tv-2-4k-nocomm",
    "fox-sports-1",
    "fox-sports-1-live",

    // PersianaSports alternates.
    "persiana-sports-live",
    "persiana-sports",

    // Gem Sports immediately after PersianaSports.
    "gem-sport-live",
    "gem-sports-live",
    "gem-sport",
    "gem-sports",

    // Aparat Sports immediately after Gem Sports.
    "aparat-sports-live",
    "aparat-sport-live",
    "aparat-sports",
    "aparat-sport",

    // Gem Series right after Aparat Sports.
    "gem-series-live",
    "gem-series",

    // News
    "iran-international",
    "iran-international-live",
    "iran-international-uk",
    "iranintl",
    "iranintl-live",
    "irib3",
    "irib-3",
    "irib3-live",
    "irib-3-live",
    "bbc-persian",
    "bbc-persian-live",
    "irinn",
    "irinn-live",
    "irib-news",
    "irib-news-live",
    "ofogh",
    "ofogh-live",
    "irib-ofogh",
    "irib-ofogh-live",

    // Documentary and remaining channels. Disabled channels are filtered out below.
    "national-geographic-hd-east",
    "national-geographic-hd-east-live",
    "iran-national-revolution-tv-live",
    "tapesh-tv-us",
    "tapesh-tv-live",
    "mbc-persia-live",
    "itn-ir",
).map(::normalizeChannelIdentity)

/**
 * Normalization collapses "tnt sports 1" and "tnt-sports-1" into one entry.
 */
private val DisabledFeaturedChannels = setOf(
    "tnt sports 1",
    "tnt-sports-1",
    "tnt-sports-1-live",
    "bein-sports-1",
    "bein-sports-1-live",
    "sky-sports-main-event",
    "sky-sports-main-event-live",
).map(::normalizeChannelIdentity).toSet()

/**
 * Example: " Fox_Sports--1 " becomes "fox sports 1".
 */
private fun normalizeChannelIdentity(value: String): String =
    value
        .trim()
        .lowercase()
        .replace(Regex("[_-]+"), " ")
        .replace(Regex("\\s+"), " ")

/**
 * Null fields are skipped and blank results removed, so a channel with no usable text matches
 * nothing.
 */
private fun LiveChannelDto.priorityValues(): List<String> =
    listOfNotNull(slug, title, titleFa)
        .map(::normalizeChannelIdentity)
        .filter(String::isNotBlank)

// Channels matching no priority key get Int.MAX_VALUE.
private fun LiveChannelDto.priorityIndex(): Int {
    val values = priorityValues()

    // Matches on whole words: key "fox" matches "fox sports 1", but "foxy" matches nothing. The
    // reverse prefix check lets a short value such as "gem" match key "gem sport live". The first
    // key that matches in list order gives the best rank.
    val index = FeaturedChannelPriorityOrder.indexOfFirst { key ->
        values.any { value ->
            value == key ||
                value.startsWith("$key ") ||
                key.startsWith("$value ") ||
                value.contains(" $key ") ||
                value.endsWith(" $key")
        }
    }
    return if (index < 0) Int.MAX_VALUE else index
}

/**
 * The limit defaults to no cap; zero yields an empty list and a negative value throws.
 */
fun List<LiveChannelDto>.curatedFeaturedChannels(
    limit: Int = Int.MAX_VALUE,
): List<LiveChannelDto> {
    // Deduplication by id runs after sorting, so the best-ranked copy of each id survives. Ties
    // are ordered by titleFa, then title, then an empty string.
    return asSequence()
        .filterNot { channel ->
            channel.priorityValues().any(DisabledFeaturedChannels::contains)
        }
        .map { channel -> channel to channel.priorityIndex() }
        .filter { (_, priority) -> priority != Int.MAX_VALUE }
        .sortedWith(
            compareBy<Pair<LiveChannelDto, Int>> { (_, priority) ->
                priority
            }.thenBy { (channel, _) ->
                channel.titleFa ?: channel.title.orEmpty()
            }
        )
        .map { (channel, _) -> channel }
        .distinctBy { channel -> channel.id }
        .take(limit)
        .toList()
}
