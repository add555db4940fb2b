/*
 * Requests live channels, passing 300, and turns a failed result into an empty list.
 */
package com.cyreren.app.ui.screens

import com.cyreren.app.data.live.LiveChannelDto
import com.cyreren.app.data.live.LiveRepository

internal suspend fun loadLiveChannels(liveRepository: LiveRepository): List<LiveChannelDto> = liveRepository.loadLiveChannels(300).getOrElse { emptyList() }
