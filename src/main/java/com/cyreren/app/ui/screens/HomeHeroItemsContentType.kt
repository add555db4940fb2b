package com.cyreren.app.ui.screens

// Maps an item index to the content type of the item at that index.
class HomeHeroItemsContentType<T>(
    internal val contentType: (T) -> Any?,
    internal val items: List<T>
) : (Int) -> Any? {
  /**
   * index must be a valid index into items, or get throws IndexOutOfBoundsException.
   */
  override fun invoke(index: Int): Any? {
    return contentType(items[index])
  }
}
