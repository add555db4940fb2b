package com.cyreren.app.ui.screens

// Maps a grid index to the key of the item at that index
private class LazyGridItemsKey(
    private val key: ((Any?) -> Any),
    private val items: List<Any?>
) : (Int) -> Any {

    /**
     * Index must be within items; otherwise List.get throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
