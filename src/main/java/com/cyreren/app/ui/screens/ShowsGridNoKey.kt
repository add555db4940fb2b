package com.cyreren.app.ui.screens

/** Grid items without an explicit key. */
object ShowsGridNoKey : (Any?) -> Nothing? {
    /**
     * A null key makes the lazy grid fall back to position-based keys.
     */
    override fun invoke(item: Any?) = null
}
