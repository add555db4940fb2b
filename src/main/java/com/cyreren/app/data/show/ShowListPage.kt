/*
 * Holds one fetched page of shows plus its paging metadata.
 */
package com.cyreren.app.data.show

data class ShowListPage(
    val items: List<ShowDto>,
    val total: Int?,
    val limit: Int,
    val offset: Int,
) {
    fun hasMore(currentCount: Int): Boolean {
        // Without a total, a full page (size >= limit) implies more.
        return if (total != null) currentCount < total else items.size >= limit
    }
}
