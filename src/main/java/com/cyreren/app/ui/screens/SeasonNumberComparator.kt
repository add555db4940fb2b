/*
 * Orders seasons by seasonNumber ascending, counting a null number as Int.MAX_VALUE.
 */
package com.cyreren.app.ui.screens

import com.cyreren.app.data.show.SeasonDto

// Seasons without a number sort last.
class SeasonNumberComparator : Comparator<SeasonDto> {
  /**
   * For example, seasons 2 and null compare 2 with Int.MAX_VALUE, so season 2 comes first.
   */
  override fun compare(first: SeasonDto, second: SeasonDto): Int =
    compareValues(first.seasonNumber ?: Int.MAX_VALUE, second.seasonNumber ?: Int.MAX_VALUE)
}
