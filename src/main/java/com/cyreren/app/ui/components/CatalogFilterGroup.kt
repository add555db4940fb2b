package com.cyreren.app.ui.components

/** One choice of a filter: the value sent on, and the label shown. */
data class CatalogFilterOption(val value: String, val label: String)

/**
 * Holds no state: value is shown as given, and changes go out through onValueChange.
 */
data class CatalogFilterGroup(
    val label: String,
    val value: String,
    val options: List<CatalogFilterOption>,
    val onValueChange: (String) -> Unit
)
