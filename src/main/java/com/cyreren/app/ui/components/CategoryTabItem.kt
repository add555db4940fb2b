/*
 * Holds one category tab's key, label and an optional count that defaults to null.
 */
package com.cyreren.app.ui.components

data class CategoryTabItem(
    val key: String,
    val label: String,
    val count: Int? = null
)
