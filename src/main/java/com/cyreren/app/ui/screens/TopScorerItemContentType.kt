package com.cyreren.app.ui.screens

class TopScorerItemContentType(
    private val items: List<Any?>
) : (Int) -> Any? {

    // Items carry no content type.
    override fun invoke(index: Int): Any? {
        // Reading the item makes an out-of-range index throw instead of returning null.
        items[index]
        return null
    }
}
