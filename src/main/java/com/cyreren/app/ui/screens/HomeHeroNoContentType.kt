package com.cyreren.app.ui.screens

// Default content type for the hero items: none.
object HomeHeroNoContentType : (Any?) -> Nothing? {
  /**
   * Returns null for every item, whatever its value, so no item gets its own type.
   */
  override fun invoke(item: Any?): Nothing? {
    return null
  }
}
