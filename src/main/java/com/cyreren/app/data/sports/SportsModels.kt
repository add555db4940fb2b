/*
 * Turns raw JSON match fields into display text or integers, or null.
 */
package com.cyreren.app.data.sports

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

fun JsonElement?.displayNumber(): String? = when (this) {
    // JsonNull is a JsonPrimitive whose content is "null", so this branch must come first.
    null, JsonNull -> null
    is JsonPrimitive -> content.takeIf { it.isNotBlank() && it != "-1" }
    else -> null
}

/**
 * Quoted numbers such as "5" also parse.
 */
fun JsonElement?.intValue(): Int? = when (this) {
    is JsonPrimitive -> intOrNull
    else -> null
}
