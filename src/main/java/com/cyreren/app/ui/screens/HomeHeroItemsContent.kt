/*
 * Builds a lazy-list item lambda that draws the channel at each index as a 92 dp wide hero tile.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyreren.app.data.live.LiveChannelDto

/**
 * Every element must be a LiveChannelDto, or the cast throws.
 */
fun homeHeroItemsContent(
    items: List<*>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
  val channel = items.get(index) as LiveChannelDto
  HeroChannelTile(channel, Modifier.width(92.dp))
}
