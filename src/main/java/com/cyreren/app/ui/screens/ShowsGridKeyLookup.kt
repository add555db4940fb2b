/*
 * Returns the key that key computes for the item at the given grid index.
 */
package com.cyreren.app.ui.screens

class ShowsGridKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
