package com.cyreren.app.data.show

data class ShowListPage(
    val items: List<ShowDto>,
    val total: Int?,
    val limit: Int,
    val offset: Int,
) {
    fun hasMore(currentCount: Int): Boolean {
        val t = total
        // Without total, a full page (20 items, limit 20) means more may follow.
        return if (t != null) currentCount < t else items.size >= limit
    }
}
