package com.cyreren.app.ui.components

/**
 * Holds no state: value is shown as given, and changes go out through onValueChange.
 */
data class CatalogFilterGroup(
    val label: String,
    val value: String,
    val options: List<CatalogFilterOption>,
    val onValueChange: (String) -> Unit
)
