package com.cyreren.app.ui.screens

// Maps a grid index to the content type of the item at that index
private class LazyGridItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // A null from contentType passes through. An out-of-range index throws from List.get.
        return contentType(items[index])
    }
}
