/*
 * Enum of sports screen sections, each holding its display label.
 */
package com.cyreren.app.ui.screens

internal enum class SportsSection(val label: String) {

    Schedule("برنامه و نتایج"),
    Standings("جدول رقابت\u200cها"),
    Highlights("خلاصه\u200cها"),
    News("اخبار ورزش")
}
