/*
 * Parses JSON into Kotlin classes through one shared Gson instance and builds JSONObjects from
 * pairs. Both parse helpers return null on malformed JSON, after passing the JsonSyntaxException
 * to the optional failBlock.
 */
package com.obvalia.utils.extension

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.json.JSONException
import org.json.JSONObject
import kotlin.reflect.KClass

private val CommonGson: Gson = Gson()

fun <T : Any> JSONObject.parseWithGson(k: KClass<T>, failBlock: ((e: JsonSyntaxException) -> Unit)? = null): T? {
    return try {
        // The JSONObject is turned into a string first and then parsed again by Gson.
        getCommonGson().fromJson(this.toString(), k.java)
    } catch (e: JsonSyntaxException) {
        failBlock?.invoke(e)
        null
    }
}

fun <T : Any> String.parseWithGson(k: KClass<T>, failBlock: ((e: JsonSyntaxException) -> Unit)? = null): T? {
    return try {
        getCommonGson().fromJson(this, k.java)
    } catch (e: JsonSyntaxException) {
        failBlock?.invoke(e)
        null
    }
}

fun getCommonGson(): Gson {
    return CommonGson
}

fun newJsonObject(vararg pairs: Pair<String, Any?>): JSONObject {
    return JSONObject().also { json ->
        pairs.forEach {
            try {
                // A pair that makes put throw, such as a NaN number, is skipped silently, and a
                // null value leaves no mapping for that key.
                json.put(it.first, it.second)
            } catch (e: JSONException) {
            }
        }
    }
}
