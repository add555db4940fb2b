/*
 * Orders episodes by episodeNumber ascending, counting a null number as Int.MAX_VALUE.
 */
package com.cyreren.app.ui.screens

import com.cyreren.app.data.show.EpisodeDto

// Episodes without a number sort last.
class EpisodeNumberComparator : Comparator<EpisodeDto> {
  /**
   * For example, null against 3 compares Int.MAX_VALUE with 3 and gives a positive result.
   */
  override fun compare(first: EpisodeDto, second: EpisodeDto): Int =
    compareValues(first.episodeNumber ?: Int.MAX_VALUE, second.episodeNumber ?: Int.MAX_VALUE)
}
