/*
 * Key function that ignores its argument and always returns null.
 */
package com.cyreren.app.ui.screens

private object HighlightsItemNoKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
