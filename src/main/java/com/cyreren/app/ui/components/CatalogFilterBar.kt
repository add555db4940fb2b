/*
 * Renders a collapsible catalog filter bar: a header that toggles a panel holding a search field,
 * a sort chip row, an optional category chip row and any extra filter groups. All filter state
 * belongs to the caller and comes in as values and callbacks. The bar keeps its own expansion
 * flag, a local copy of the query and the search field's focus. The header gets a one-line summary
 * built from the selected labels, and each chip row reports its picks through the callback it was
 * given. TV devices get tighter spacing, smaller type and a fixed corner radius.
 */
package com.cyreren.app.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.cyreren.app.core.device.isTelevisionDevice
import com.cyreren.app.ui.theme.PersianHubBackgroundDeep
import com.cyreren.app.ui.theme.PersianHubPremiumGold
import com.cyreren.app.ui.theme.PersianHubTextMuted

@Composable
fun CatalogFilterBar(
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    onSearchSubmit: () -> Unit,
    sortBy: String,
    sortOptions: List<CatalogFilterOption>,
    onSortChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    selectedFilterValue: String? = null,
    filterOptions: List<CatalogFilterOption> = emptyList(),
    onFilterChange: ((String) -> Unit)? = null,
    searchLabel: String = "جستجو",
    hasActiveFilters: Boolean = false,
    onFilterClick: () -> Unit = {},
    initiallyExpanded: Boolean = false,
    filterTitle: String = "فیلتر",
    filterGroups: List<CatalogFilterGroup> = emptyList(),
    onReset: (() -> Unit)? = null
) {
    val isTv = isTelevisionDevice()
    val focusManager = LocalFocusManager.current
    // Keyed on searchQuery, so a new value from the caller replaces whatever the user typed.
    // Between such changes, typing updates this copy at once and also forwards it to the caller.
    var localQuery by remember(searchQuery) { mutableStateOf(searchQuery) }
    // Expansion is kept locally, seeded once from initiallyExpanded
    var isFilterExpanded by remember { mutableStateOf(initiallyExpanded) }
    // Finds the label of the option whose value equals sortBy. With no match, or an empty list,
    // the label is an empty string and the summary skips it.
    val selectedSortLabel = sortOptions.firstOrNull { it.value == sortBy }?.label.orEmpty()
    val selectedFilterLabel = filterOptions.firstOrNull { it.value == selectedFilterValue }?.label.orEmpty()
    // The category row needs all three: a non-null selection, at least one option and a callback.
    // A null selectedFilterValue hides the row even when options exist.
    val showGenreFilterRow = selectedFilterValue != null && filterOptions.isNotEmpty() && onFilterChange != null

    // On TV the radius stays at 16dp whatever the expansion state. Elsewhere it animates over
    // 240ms between 22dp (collapsed) and 28dp (expanded).
    val cornerRadius by animateDpAsState(
        targetValue = if (isTv) 16.dp else if (isFilterExpanded) 28.dp else 22.dp,
        animationSpec = tween(durationMillis = 240),
        label = "catalogFilterRadius"
    )
    // Only the surface alpha changes with expansion, 0.82 collapsed and 0.94 expanded, so the open
    // panel reads as more solid.
    val barColor by animateColorAsState(
        targetValue = if (isFilterExpanded) {
            MaterialTheme.colorScheme.surface.copy(alpha = 0.94f)
        } else {
            MaterialTheme.colorScheme.surface.copy(alpha = 0.82f)
        },
        animationSpec = tween(durationMillis = 240),
        label = "catalogFilterSurfaceColor"
    )

    // Parts are added in a fixed order: search, then sort, then category, then each group in list
    // order, joined with a bullet. With the query "  rain ", a matched sort label "Newest" and one
    // group whose value maps to "2020", the result is the search prefix plus "rain", then
    // "Newest", then "2020". A group whose value matches none of its options adds nothing. If
    // nothing matches at all, the summary is empty.
    val summary = buildList {
        if (localQuery.isNotBlank()) add("جستجو: ${localQuery.trim()}")
        if (selectedSortLabel.isNotBlank()) add(selectedSortLabel)
        if (showGenreFilterRow && selectedFilterLabel.isNotBlank()) add(selectedFilterLabel)
        filterGroups.forEach { group ->
            val value = group.options.firstOrNull { option -> option.value == group.value }?.label
            if (!value.isNullOrBlank()) add(value)
        }
    }.joinToString(" • ")

    // Shadow (8dp or 2dp) and gold border alpha (0.34 or 0.18) also follow the expansion state,
    // together with the animated radius and color.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(cornerRadius),
        color = barColor,
        shadowElevation = if (isFilterExpanded) 8.dp else 2.dp,
        border = BorderStroke(
            width = 1.dp,
            color = PersianHubPremiumGold.copy(alpha = if (isFilterExpanded) 0.34f else 0.18f)
        )
    ) {
        // Set only by the search field's onFocusChanged, and read only to decide whether the clear
        // button shows.
        var isSearchFocused by remember { mutableStateOf(false) }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = if (isTv) 12.dp else 14.dp, vertical = if (isTv) 10.dp else 12.dp),
            verticalArrangement = Arrangement.spacedBy(if (isTv) 10.dp else 12.dp)
        ) {
            // The click first force-clears focus, so the keyboard and the search field let go
            // before the panel hides. It then flips the local flag and calls onFilterClick after
            // that. The caller is told about the toggle but cannot stop it.
            CatalogFilterHeader(
                isExpanded = isFilterExpanded,
                summary = summary,
                hasActiveFilters = hasActiveFilters,
                onClick = {
                    focusManager.clearFocus(force = true)
                    isFilterExpanded = !isFilterExpanded
                    onFilterClick()
                }
            )

            // The panel enters from a quarter of its height above and leaves toward a fifth. For a
            // 200px panel, entry starts at -50px and exit ends at -40px, with fades running
            // alongside.
            AnimatedVisibility(
                visible = isFilterExpanded,
                enter = fadeIn(animationSpec = tween(180)) + slideInVertically(
                    animationSpec = tween(220),
                    initialOffsetY = { fullHeight -> -(fullHeight / 4) }
                ),
                exit = fadeOut(animationSpec = tween(160)) + slideOutVertically(
                    animationSpec = tween(220),
                    targetOffsetY = { fullHeight -> -(fullHeight / 5) }
                )
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(if (isTv) 10.dp else 12.dp)
                ) {
                    Text(
                        text = filterTitle,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.ExtraBold,
                        style = if (isTv) MaterialTheme.typography.titleSmall else MaterialTheme.typography.titleMedium
                    )

                    // Typing only updates the query, both locally and through onSearchQueryChange.
                    // A search is run only by the keyboard's search action or the clear button,
                    // and both force-clear focus before calling onSearchSubmit. Focus counts as
                    // gained when the field or any child holds it.
                    OutlinedTextField(
                        value = localQuery,
                        onValueChange = {
                            localQuery = it
                            onSearchQueryChange(it)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .onFocusChanged { state ->
                                isSearchFocused = state.isFocused || state.hasFocus
                            },
                        singleLine = true,
                        leadingIcon = {
                            Text(
                                text = "⌕",
                                color = PersianHubTextMuted,
                                style = MaterialTheme.typography.titleLarge,
                                fontWeight = FontWeight.Black
                            )
                        },
                        trailingIcon = {
                            AnimatedVisibility(
                                visible = isSearchFocused || localQuery.isNotBlank() || isFilterExpanded,
                                enter = fadeIn(animationSpec = tween(160)) + scaleIn(animationSpec = tween(160)),
                                exit = fadeOut(animationSpec = tween(120)) + scaleOut(animationSpec = tween(120))
                            ) {
                                // Clearing empties the local copy, sends the empty query to the
                                // caller, drops focus and then submits, so the caller can rerun
                                // the search with no query right away. Order matters: the submit
                                // must come after the empty value has been sent.
                                TextButton(
                                    onClick = {
                                        localQuery = ""
                                        onSearchQueryChange("")
                                        focusManager.clearFocus(force = true)
                                        onSearchSubmit()
                                    }
                                ) {
                                    Text(
                                        text = "پاک",
                                        color = PersianHubPremiumGold,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }
                        },
                        shape = RoundedCornerShape(24.dp),
                        label = {
                            Text(searchLabel)
                        },
                        keyboardOptions = KeyboardOptions(
                            imeAction = ImeAction.Search
                        ),
                        keyboardActions = KeyboardActions(
                            onSearch = {
                                focusManager.clearFocus(force = true)
                                onSearchSubmit()
                            }
                        )
                    )

                    // The sort row always renders. With an empty sortOptions it shows its title
                    // and no chips.
                    CatalogChipRow(
                        title = "مرتب‌سازی",
                        selectedValue = sortBy,
                        options = sortOptions,
                        onSelect = onSortChange
                    )

                    if (showGenreFilterRow) {
                        // orEmpty only satisfies the String parameter, since showGenreFilterRow
                        // already rules out null. The safe call is there because onFilterChange is
                        // a nullable parameter captured by the lambda.
                        CatalogChipRow(
                            title = "دسته‌بندی",
                            selectedValue = selectedFilterValue.orEmpty(),
                            options = filterOptions,
                            onSelect = { value -> onFilterChange?.invoke(value) }
                        )
                    }

                    // Groups render in list order. Each one reports its own selection through its
                    // own onValueChange.
                    filterGroups.forEach { group ->
                        CatalogChipRow(
                            title = group.label,
                            selectedValue = group.value,
                            options = group.options,
                            onSelect = group.onValueChange
                        )
                    }

                    // With active filters, one chip clears them all through the caller's reset.
                    if (hasActiveFilters && onReset != null) {
                        CatalogActiveFilterChip(label = "حذف فیلترها", onClear = onReset)
                    }
                }
            }
        }
    }
}

/**
 * Draws the clickable header row: a round gold badge showing the toggle sign, the title with an
 * optional active badge, the summary line and, on non-TV devices only, a hint at the end. It holds
 * no state, and every click goes to onClick.
 */
@Composable
private fun CatalogFilterHeader(
    isExpanded: Boolean,
    summary: String,
    hasActiveFilters: Boolean,
    onClick: () -> Unit
) {
    val isTv = isTelevisionDevice()
    // clip comes before clickable so the ripple stays inside the rounded shape. padding comes
    // after it, so the 2dp inset still belongs to the touch area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 2.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(if (isTv) 8.dp else 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(if (isTv) 30.dp else 38.dp)
                .clip(CircleShape)
                .background(
                    Brush.linearGradient(
                        listOf(
                            PersianHubPremiumGold,
                            PersianHubPremiumGold.copy(alpha = 0.55f)
                        )
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            // The sign is the only visual cue of the state inside the badge: a dash when expanded,
            // a plus when collapsed.
            Text(
                text = if (isExpanded) "–" else "+",
                color = PersianHubBackgroundDeep,
                fontWeight = FontWeight.Black,
                style = if (isTv) MaterialTheme.typography.titleMedium else MaterialTheme.typography.titleLarge
            )
        }

        // weight(1f) lets this column take all width left over, which keeps the hint pinned to the
        // end. A long summary is cut to one line.
        Column(modifier = Modifier.weight(1f)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = if (isExpanded) "بستن فیلترها" else "فیلترها",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.ExtraBold,
                    style = if (isTv) MaterialTheme.typography.titleSmall else MaterialTheme.typography.titleMedium
                )

                // The badge depends only on hasActiveFilters from the caller, not on whether the
                // summary has any content.
                if (hasActiveFilters) {
                    Surface(
                        shape = RoundedCornerShape(999.dp),
                        color = PersianHubPremiumGold.copy(alpha = 0.18f),
                        border = BorderStroke(1.dp, PersianHubPremiumGold.copy(alpha = 0.32f))
                    ) {
                        Text(
                            text = "فعال",
                            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                            color = PersianHubPremiumGold,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            }

            Text(
                text = summary,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall
            )
        }

        // Skipped on TV devices, which frees room in the narrower TV layout.
        if (!isTv) {
            Text(
                text = if (isExpanded) "برای بستن انتخاب کنید" else "برای تغییر انتخاب کنید",
                color = PersianHubPremiumGold,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}

/**
 * Shows a titled, horizontally scrolling row of single-choice chips. A chip is selected when its
 * value equals selectedValue, so a value matching no option selects nothing, and duplicate values
 * would select every matching chip. Tapping a chip always calls onSelect with its value, even if
 * it is already selected. There is no toggle-off here, and the caller decides what a repeat pick
 * means.
 */
@Composable
private fun CatalogChipRow(
    title: String,
    selectedValue: String,
    options: List<CatalogFilterOption>,
    onSelect: (String) -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium
        )
        // Each row remembers its own scroll state, so rows scroll on their own. The position lasts
        // only as long as the row stays composed, which means collapsing the panel resets it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            options.forEach { option ->
                val selected = option.value == selectedValue
                // Unselected chips are transparent with a muted outline. Selected ones fill with
                // gold and use the deep background color for the label, so the border and fill
                // change together.
                FilterChip(
                    selected = selected,
                    onClick = { onSelect(option.value) },
                    label = { Text(option.label) },
                    shape = RoundedCornerShape(999.dp),
                    colors = FilterChipDefaults.filterChipColors(
                        containerColor = Color.Transparent,
                        labelColor = MaterialTheme.colorScheme.onSurfaceVariant,
                        selectedContainerColor = PersianHubPremiumGold,
                        selectedLabelColor = PersianHubBackgroundDeep
                    ),
                    border = FilterChipDefaults.filterChipBorder(
                        enabled = true,
                        selected = selected,
                        borderColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.55f),
                        selectedBorderColor = PersianHubPremiumGold
                    )
                )
            }
        }
    }
}

/**
 * A gold-tinted assist chip that just forwards clicks to onClear. It is public and takes a
 * modifier, so it can be used outside the bar. Inside the bar it appears only when filters are
 * active and a reset callback exists.
 */
@Composable
fun CatalogActiveFilterChip(
    label: String,
    onClear: () -> Unit,
    modifier: Modifier = Modifier
) {
    AssistChip(
        onClick = onClear,
        label = { Text(label) },
        modifier = modifier,
        colors = AssistChipDefaults.assistChipColors(
            containerColor = PersianHubPremiumGold.copy(alpha = 0.16f),
            labelColor = PersianHubPremiumGold
        ),
        border = AssistChipDefaults.assistChipBorder(
            enabled = true,
            borderColor = PersianHubPremiumGold.copy(alpha = 0.50f)
        )
    )
}
