package com.cyreren.app.ui.screens

import com.cyreren.app.data.sports.SportsCompetitionDto

// Featured competitions come first in their listed order; all others sort after them.
class FeaturedCompetitionComparator(
    private val featured: List<Int>
) : Comparator<SportsCompetitionDto> {

    override fun compare(a: SportsCompetitionDto, b: SportsCompetitionDto): Int {
        // Ids not in featured rank 999, so two unlisted competitions compare equal.
        val ai = featured.indexOf(a.competitionId).let { if (it >= 0) it else 999 }
        val bi = featured.indexOf(b.competitionId).let { if (it >= 0) it else 999 }
        return compareValues(ai, bi)
    }
}
