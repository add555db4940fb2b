/*
 * Maps a grid index to a key computed from the item at that index.
 */
package com.cyreren.app.ui.tv

class ItemKeyOf<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
