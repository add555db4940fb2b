/*
 * Lists the live TV tabs, each carrying the label shown for it.
 */
package com.cyreren.app.ui.tv

enum class TvLiveTab(val label: String) {
    Featured("منتخب"),
    All("همه"),
    IRIB("سراسری"),
    Persian("فارسی"),
    Persiana("پرشیانا"),
    GEM("جم"),
    Turkish("ترکی"),
    Sports("ورزش"),
    English("انگلیسی"),
    Premium("ویژه"),
}
