/*
 * Wraps the app's private "sp_common" SharedPreferences in static typed accessors that Java can
 * also call. The preferences object is fetched on first use and cached. Every write opens a fresh
 * editor and calls apply, so the change lands in memory at once and reaches disk asynchronously.
 * Reads fall back to fixed defaults when a key is missing.
 */
package cn.cydevex.util

import android.content.Context
import android.content.SharedPreferences
import com.obvalia.utils.AppContext2

object PreferenceUtil {
    /**
     * Once non-null, whether filled by getPreference or assigned from outside, this instance
     * serves every read and write.
     */
    var sharedPreferences: SharedPreferences? = null

    private fun getPreference(): SharedPreferences {
        return sharedPreferences ?: AppContext2.getContext().getSharedPreferences("sp_common", Context.MODE_PRIVATE)
            .also { sharedPreferences = it }
    }

    private fun getPreferenceEditor(): SharedPreferences.Editor {
        return getPreference().edit()
    }

    @JvmStatic
    fun removeData(key: String) {
        getPreferenceEditor().remove(key).apply()
    }

    fun clearAllData() {

    }

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        getPreferenceEditor().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getBoolean(key: String): Boolean {
        return getPreference().getBoolean(key, false)
    }

    @JvmStatic
    fun getDefaultTrueBoolean(key: String): Boolean {
        return getPreference().getBoolean(key, true)
    }

    @JvmStatic
    fun putString(key: String, value: String) {
        getPreferenceEditor().putString(key, value).apply()
    }

    @JvmStatic
    fun getString(key: String): String {
        // A missing key yields an empty string.
        return getPreference().getString(key, "").toString()
    }

    @JvmStatic
    fun putFloat(key: String, value: Float) {
        getPreferenceEditor().putFloat(key, value).apply()
    }

    @JvmStatic
    fun getFloat(key: String): Float {
        // A missing key returns -1.0f, so a stored -1.0f cannot be told apart from an absent key;
        // the two-argument overload lets the caller choose the fallback.
        return getPreference().getFloat(key, INVALID_NUM_FLOAT)
    }

    @JvmStatic
    fun getFloat(key: String, value: Float): Float {
        return getPreference().getFloat(key, value)
    }

    @JvmStatic
    fun putInt(key: String, value: Int) {
        getPreferenceEditor().putInt(key, value).apply()
    }

    @JvmStatic
    fun getInt(key: String): Int {
        return getPreference().getInt(key, INVALID_NUM_INT)
    }

    @JvmStatic
    fun putLong(key: String, value: Long) {
        getPreferenceEditor().putLong(key, value).apply()
    }

    @JvmStatic
    fun getLong(key: String): Long {
        return getPreference().getLong(key, INVALID_NUM_LONG)
    }

    /**
     * Sentinels that getInt, getFloat and getLong return for missing keys.
     */
    const val INVALID_NUM_INT = -1

    const val INVALID_NUM_FLOAT = -1.0f

    const val INVALID_NUM_LONG = -1L

}
