/*
 * Builds and reads kotlinx.serialization JSON: put accepts values of any type, storing unknown
 * kinds as their string, and readers give null or empty for missing keys.
 */
package com.cyreren.stubs

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/** Small helpers the stand-ins use to read their data files and build answers. */
fun json(block: JsonObjectBuilder.() -> Unit): JsonObject = buildJsonObject(block)

fun JsonObjectBuilder.put(key: String, value: Any?) {
    put(key, when (value) {
        null -> JsonNull
        is JsonElement -> value
        is String -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is List<*> -> JsonArray(value.map { it as JsonElement })
        else -> JsonPrimitive(value.toString())
    })
}

fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
fun JsonObject.int(key: String): Int? = (this[key] as? JsonPrimitive)?.intOrNull
fun JsonObject.num(key: String): Double? = (this[key] as? JsonPrimitive)?.doubleOrNull
fun JsonObject.objects(key: String): List<JsonObject> = (this[key] as? JsonArray).orEmpty().map { it as JsonObject }
fun JsonObject.strings(key: String): List<String> = (this[key] as? JsonArray).orEmpty().map { it.jsonPrimitive.content }

/** A copy without [keys]. */
fun JsonObject.without(vararg keys: String): JsonObject = JsonObject(filterKeys { it !in keys })

/** A copy with [extra] entries put over it. */
fun JsonObject.with(block: JsonObjectBuilder.() -> Unit): JsonObject = JsonObject(this + json(block))
