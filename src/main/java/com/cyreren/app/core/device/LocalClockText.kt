/*
 * Holds the formatted clock time and zone name as display strings.
 */
package com.cyreren.app.core.device

data class LocalClockText(val time: String, val timeZone: String)
