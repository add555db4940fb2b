/*
 * Shows a season and episode browser built from state holders the caller owns. It has a row of
 * seasons on top, then a spinner, a message or the episode list. It only reads that state and
 * passes selectedSeason to each season and episode item. Loading data and setting the loading and
 * error flags happen outside, so the caller must fill seasons and episodes and clear those flags.
 */
package com.cyreren.app.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.cyreren.app.data.show.EpisodeDto
import com.cyreren.app.data.show.SeasonDto
import com.cyreren.app.ui.theme.PersianHubPremiumGold

@Composable
fun PlayerEpisodeBrowserContent(
    seasons: MutableState<List<SeasonDto>>,
    selectedSeason: MutableState<SeasonDto?>,
    episodes: MutableState<List<EpisodeDto>>,
    currentEpisodeId: Int,
    onEpisodeSelected: (Int, String, Int, Int) -> Unit,
    showId: Int,
    loadingSeasons: MutableState<Boolean>,
    loadingEpisodes: MutableState<Boolean>,
    error: MutableState<String?>
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "فصل‌ها و قسمت‌ها",
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onBackground,
            fontWeight = FontWeight.Black,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.titleLarge
        )

        // The season row shows whenever seasons are known, even during loading or after an error,
        // so the user can still switch seasons.
        if (seasons.value.isNotEmpty()) {
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Keys are season ids, and Compose throws if two items in one lazy list share a
                // key.
                items(seasons.value, key = { it.id }) { season ->
                    PlayerSeasonItem(season = season, selectedSeason = selectedSeason)
                }
            }
        }

        // Either loading flag shows the spinner ahead of every other state, so an error stays
        // hidden until both flags are false.
        if (loadingSeasons.value || loadingEpisodes.value) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = PersianHubPremiumGold)
            }
        } else if (error.value != null) {
            // The value is read again from the MutableState, which Kotlin cannot smart-cast to
            // non-null, so orEmpty supplies the String.
            PlayerBrowserMessage(error.value.orEmpty())
        } else if (seasons.value.isEmpty()) {
            PlayerBrowserMessage("فصلی برای این سریال موجود نیست.")
        } else if (episodes.value.isEmpty()) {
            PlayerBrowserMessage("قسمتی برای این فصل موجود نیست.")
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Each item gets currentEpisodeId and passes onEpisodeSelected through unchanged.
                // Episode ids must be unique for the same reason as season keys.
                items(episodes.value, key = { it.id }) { episode ->
                    PlayerEpisodeItem(
                        episode = episode,
                        currentEpisodeId = currentEpisodeId,
                        onEpisodeSelected = onEpisodeSelected,
                        showId = showId,
                        selectedSeason = selectedSeason
                    )
                }
            }
        }
    }
}
