package com.cyreren.app.ui.screens

// Maps an item index to the key of the item at that index.
class HomeHeroItemsKey<T>(
    internal val key: (T) -> Any,
    internal val items: List<T>
) : (Int) -> Any {
  /**
   * index must be a valid index into items, or get throws IndexOutOfBoundsException.
   */
  override fun invoke(index: Int): Any {
    return key(items[index])
  }
}
