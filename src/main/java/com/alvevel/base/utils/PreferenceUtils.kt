/*
 * Gives static-style access to one private SharedPreferences file, sp_common, opened lazily from
 * the application context on first use. Getters return fixed fallbacks when a key is absent: -1
 * for numbers, false for booleans (true in getDefaultTrueBoolean) and an empty string for text.
 * Each put takes a fresh editor and saves it with apply, so the value is visible to reads in the
 * same process at once, while the disk write happens asynchronously.
 */
package com.alvevel.base.utils

import android.content.Context
import android.content.SharedPreferences
import com.obvalia.utils.AppContext2
import kotlin.jvm.JvmStatic

object PreferenceUtils {
    /**
     * These fallbacks are also valid stored values, so a stored -1 cannot be told apart from a
     * missing key.
     */
    const val INVALID_NUM_INT = -1
    const val INVALID_NUM_LONG = (-1).toLong()
    const val INVALID_NUM_FLOAT = -1f
    /**
     * Public, so assigning it from outside replaces the store used by every accessor; the lazy
     * getter only fills it while it is null.
     */
    var sharedPreferences: SharedPreferences? = null
    @JvmStatic
    fun getInt(key: String): Int {
        return preference.getInt(key, INVALID_NUM_INT)
    }

    @JvmStatic
    fun getLong(key: String): Long {
        return preference.getLong(key, INVALID_NUM_LONG)
    }

    @JvmStatic
    fun getFloat(key: String): Float {
        return preference.getFloat(key, INVALID_NUM_FLOAT)
    }

    @JvmStatic
    fun getFloat(key: String, defValue: Float): Float {
        return preference.getFloat(key, defValue)
    }

    @JvmStatic
    fun getString(key: String): String {
        return preference.getString(key, "").toString()
    }

    @JvmStatic
    fun getBoolean(key: String): Boolean {
        return preference.getBoolean(key, false)
    }

    @JvmStatic
    fun getDefaultTrueBoolean(key: String): Boolean {
        return preference.getBoolean(key, true)
    }

    @JvmStatic
    fun putInt(key: String, value: Int) {
        preferenceEditor.putInt(key, value).apply()
    }

    @JvmStatic
    fun putLong(key: String, value: Long) {
        preferenceEditor.putLong(key, value).apply()
    }

    @JvmStatic
    fun putFloat(key: String, value: Float) {
        preferenceEditor.putFloat(key, value).apply()
    }

    @JvmStatic
    fun putString(key: String, value: String) {
        preferenceEditor.putString(key, value).apply()
    }

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        preferenceEditor.putBoolean(key, value).apply()
    }

    fun clearAllData() {
        // Removes every key in sp_common, including keys written elsewhere through the same file.
        preferenceEditor.clear().apply()
    }

    private val preferenceEditor: SharedPreferences.Editor
        /**
         * Each access creates a new Editor, so separate put calls are separate, independently
         * applied edits.
         */
        private get() = preference.edit()
    private val preference: SharedPreferences
        private get() {
            // The first accessor call of any kind opens the file, so AppContext2 must already hold
            // a context by then.
            if (sharedPreferences == null) {
                sharedPreferences = AppContext2.getContext()
                    .getSharedPreferences("sp_common", Context.MODE_PRIVATE)
            }
            return sharedPreferences!!
        }
}
