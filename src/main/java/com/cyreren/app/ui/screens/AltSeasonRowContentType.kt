/*
 * Turns a list index into a content type by applying contentType to that season.
 */
package com.cyreren.app.ui.screens

import com.cyreren.app.data.show.SeasonDto

class AltSeasonRowContentType(
  val contentType: (SeasonDto) -> Any?,
  val items: List<SeasonDto>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
