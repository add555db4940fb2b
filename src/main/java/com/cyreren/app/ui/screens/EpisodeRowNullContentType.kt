/*
 * Returns null for any item, so all items share one content type.
 */
package com.cyreren.app.ui.screens

object EpisodeRowNullContentType : (Any?) -> Any? {
  override fun invoke(item: Any?) = null
}
