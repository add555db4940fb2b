/*
 * A key function that ignores its item and always returns null.
 */
package com.cyreren.app.ui.tv

object ItemKeyNull : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
