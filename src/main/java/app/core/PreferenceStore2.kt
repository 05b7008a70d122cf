/*
 * Stores values of any type in the "cache" preferences: put picks the editor method from the
 * value's runtime type, and removes the key when given null. The many other methods are names
 * callers use for put and the typed reads. A value put as one type must be read back as that same
 * type.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences

/**
 * The key-value cache ("cache" preferences) for images, last channels and local lists. A value
 * keeps the type it was put with; get returns it as the caller's type.
 */
object PreferenceStore2 {

    /**
     * The preferences are looked up on each access; Android keeps one instance per name, so every
     * call works on the same store.
     */
    private val prefs: SharedPreferences
        get() = AppContext.getContext().getSharedPreferences("cache", Context.MODE_PRIVATE)

    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            // Types without their own branch, such as Float or Double, are saved as strings: 1.5f
            // is stored as "1.5" and comes back as a String.
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /**
     * The cast is unchecked; a wrong T fails only where the caller uses the value, not here.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String): T? = prefs.all[key] as T?

    @JvmStatic
    fun putString(key: String, value: String?) = put(key, value)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = put(key, value)

    @JvmStatic
    fun getString(key: String): String? = prefs.getString(key, null)

    @JvmStatic
    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    @JvmStatic
    fun decodeBoolean(key: String): Boolean = getBoolean(key)

    @JvmStatic
    fun decodeInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    // the key-value store's names (KvStore)
    @JvmStatic
    fun encode(key: String, value: Any?) = put(key, value)

    @JvmStatic
    fun decodeString(key: String): String? = getString(key)

    /**
     * A missing key reads as 0.
     */
    @JvmStatic
    fun decodeInt(key: String): Int = decodeInt(key, 0)

    @JvmStatic
    fun decodeLong(key: String): Long = prefs.getLong(key, 0L)

    @JvmStatic
    fun removeKey(key: String) = put(key, null)
}

typealias KvStore = PreferenceStore2
