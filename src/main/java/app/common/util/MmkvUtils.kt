package app.common.util

import com.tencent.mmkv.MMKV

/**
 * MMKV 默认实例的读写
 */
object MmkvUtils {

    /**
     * Fetched on every access. MMKV must be initialized before the first call.
     */
    private val mmkv: MMKV
        get() = MMKV.defaultMMKV()

    /**
     * Types other than those listed are stored as their toString() text.
     */
    fun put(key: String, value: Any?) {
        when (value) {
            is Boolean -> mmkv.putBoolean(key, value)
            is String -> mmkv.putString(key, value)
            is Int -> mmkv.putInt(key, value)
            is Long -> mmkv.putLong(key, value)
            is Float -> mmkv.putFloat(key, value)
            // null removes the key rather than storing a value.
            null -> mmkv.remove(key)
            else -> mmkv.putString(key, value.toString())
        }
    }

    fun putInt(key: String, value: Int) {
        mmkv.putInt(key, value)
    }

    /**
     * A missing key and a stored null both read as an empty string.
     */
    fun getString(key: String): String = mmkv.getString(key, "") ?: ""

    fun getBoolean(key: String): Boolean = mmkv.getBoolean(key, false)

    fun getInt(key: String): Int = mmkv.getInt(key, 0)

    fun getLong(key: String): Long = mmkv.getLong(key, 0L)

    fun getFloat(key: String): Float = mmkv.getFloat(key, 0f)

    /**
     * T should be Boolean, Int, Long, Float or String. Any other T reads the string value, and the
     * cast throws unless T accepts a String.
     */
    inline fun <reified T> get(key: String): T {
        return when (T::class) {
            Boolean::class -> getBoolean(key)
            Int::class -> getInt(key)
            Long::class -> getLong(key)
            Float::class -> getFloat(key)
            else -> getString(key)
        } as T
    }
}
