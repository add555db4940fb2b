/*
 * Builds the poster card for one index of the shows grid. The item content looks up the show,
 * keeps a remembered ShowClickAction for it and hands that to ShowCard. ShowCard takes the title,
 * poster, premium flag, rating, year, first genre and latest episode from the ShowDto and passes
 * them to CatalogPosterCard.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.cyreren.app.data.show.ShowDto
import com.cyreren.app.data.show.displayTitle
import com.cyreren.app.data.show.latestEpisodeLabel
import com.cyreren.app.data.show.posterImageUrl
import com.cyreren.app.data.show.ratingValue
import com.cyreren.app.data.show.releaseYearLabel
import com.cyreren.app.ui.components.CatalogPosterCard

/** Poster card for one show in the shows grid. */
class ShowsGridItemContent(
    private val items: List<ShowDto>,
    private val onShowClick: (String) -> Unit,
) {
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        val show = items[index]
        // Keying remember on onShowClick and show keeps the same click object across
        // recompositions until either one changes, so the card receives a stable onClick.
        val onClickItem =
            remember(onShowClick, show) {
                ShowClickAction(onShowClick, show)
            }
        ShowCard(show = show, onClick = onClickItem)
    }
}

/** A show's poster card: title, poster, premium mark, rating, year, first genre and latest episode. */
@Composable
internal fun ShowCard(show: ShowDto, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val title = show.displayTitle(true)
    val poster = show.posterImageUrl()
    // The premium check ignores case, so "Premium" counts, while a null or any other accessType
    // does not.
    val premium = show.accessType.equals("premium", ignoreCase = true)
    val rating = show.ratingValue()
    val year = show.releaseYearLabel()
    // A null or empty genres list gives null.
    val primaryGenre = show.genres?.firstOrNull()
    val latestEpisode = show.latestEpisodeLabel()
    CatalogPosterCard(
        title = title,
        imageUrl = poster,
        onClick = onClick,
        isPremium = premium,
        modifier = modifier,
        rating = rating,
        metadata1 = year,
        metadata2 = primaryGenre,
        latestEpisodeLabel = latestEpisode,
    )
}
