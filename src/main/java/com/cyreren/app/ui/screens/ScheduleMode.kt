/*
 * Schedule modes, each carrying the label text shown for it.
 */
package com.cyreren.app.ui.screens

internal enum class ScheduleMode(val label: String) {
    Live("زنده"),
    Today("امروز"),
    Tomorrow("فردا"),
    Results("نتایج")
}
