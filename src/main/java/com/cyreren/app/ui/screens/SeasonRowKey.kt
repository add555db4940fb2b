/*
 * Turns a list index into an item key by applying key to that season.
 */
package com.cyreren.app.ui.screens

import com.cyreren.app.data.show.SeasonDto

class SeasonRowKey(
  val key: (SeasonDto) -> Any,
  val items: List<SeasonDto>,
) : (Int) -> Any {
  override fun invoke(index: Int): Any = key(items[index])
}
