package com.cyreren.app.ui.screens

// Default content type for grid items: none
private object LazyGridItemsDefaultContentType : ((Any) -> Any?) {
    /**
     * Every item gets null, so no item is told apart from another.
     */
    override fun invoke(item: Any): Nothing? = null
}
