/*
 * Defines the live tabs in declaration order, each paired with its display label.
 */
package com.cyreren.app.ui.screens

internal enum class LiveTab(val label: String) {
    Featured("منتخب"),
    Sports("ورزش"),
    IRIB("سراسری"),
    Persian("فارسی"),
    Turkish("ترکی"),
    English("انگلیسی"),
    Premium("ویژه")
}
