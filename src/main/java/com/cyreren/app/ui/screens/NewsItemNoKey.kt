/*
 * Key function for news items that always returns null, whatever the argument.
 */
package com.cyreren.app.ui.screens

private object NewsItemNoKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
