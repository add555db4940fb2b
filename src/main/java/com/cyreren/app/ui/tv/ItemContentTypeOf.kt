/*
 * Maps a grid index to a content type by looking up the item at that index.
 */
package com.cyreren.app.ui.tv

class ItemContentTypeOf<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
