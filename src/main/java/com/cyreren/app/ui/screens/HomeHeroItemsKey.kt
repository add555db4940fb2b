package com.cyreren.app.ui.screens

// Maps an item index to the key of the item at that index.
class `HomeHeroItemsKey`<T>(
    internal val key: (T) -> Any,
    internal val items: List<T>
) : (Int) -> Any {
  /**
   * p0 must be a valid index into items, or get throws IndexOutOfBoundsException.
   */
  override fun invoke(p0: Int): Any {
    return key(items.get(p0))
  }
}
