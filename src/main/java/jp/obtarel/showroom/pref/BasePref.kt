/*
 * Wraps one SharedPreferences file in typed field objects, each bound to one key and one default.
 * Subclasses pass in their file and call the get*Field factories to obtain a field, then read with
 * get() and write with put(). A field object caches no value, so creating a new one on every call
 * still reads the same stored data.
 */
package jp.obtarel.showroom.pref

import android.content.SharedPreferences

abstract class BasePref(val sharedPreferences: SharedPreferences) {

    fun getBooleanPrefField(key: String, defValue: Boolean) =
        BooleanPrefField(sharedPreferences, key, defValue)

    fun getStringPrefField(key: String, defValue: String) =
        StringPrefField(sharedPreferences, key, defValue)

    fun getIntegerPrefEditorField(key: String, defValue: Int) =
        IntegerPrefField(sharedPreferences, key, defValue)

    fun getFloatPrefField(key: String, defValue: Float) =
        FloatPrefField(sharedPreferences, key, defValue)

    fun getLongPrefEditorField(key: String, defValue: Long) =
        LongPrefField(sharedPreferences, key, defValue)

    /**
     * T is the stored type; get() returns the stored value or the field's default, and put()
     * accepts null.
     */
    abstract class BasePrefField<T>(val sp: SharedPreferences, val key: String) {
        abstract fun get(): T

        abstract fun put(value: T?)

        fun edit(): SharedPreferences.Editor = sp.edit()

        /**
         * 保存されているか否か
         */
        fun exists() = sp.contains(key)

        /**
         * 保存されているデータを削除
         */
        fun remove() {
            // commit() writes to disk synchronously, whereas every put() in this class uses
            // apply(), which updates memory at once and writes to disk in the background.
            edit().remove(key).commit()
        }
    }

    inner class BooleanPrefField(
        sp: SharedPreferences,
        key: String,
        private val defValue: Boolean,
    ) : BasePrefField<Boolean>(sp, key) {
        override fun get(): Boolean = sp.getBoolean(key, defValue)

        /**
         * A null value is stored as defValue rather than removing the key, as in every field type
         * here. So after put(null) on a field with default false, get() returns false and exists()
         * returns true.
         */
        override fun put(value: Boolean?) {
            edit().putBoolean(key, value ?: defValue).apply()
        }
    }

    inner class StringPrefField(
        sp: SharedPreferences,
        key: String,
        private val defValue: String,
    ) : BasePrefField<String>(sp, key) {
        /**
         * put() never stores null because a null falls back to defValue, and a missing key also
         * yields defValue.
         */
        override fun get(): String = sp.getString(key, defValue)!!

        override fun put(value: String?) {
            edit().putString(key, value ?: defValue).apply()
        }
    }

    inner class StringSetPrefField(
        sp: SharedPreferences,
        key: String,
        private val defValue: Set<String>,
    ) : BasePrefField<Set<String>>(sp, key) {
        override fun get(): Set<String> = sp.getStringSet(key, defValue) ?: defValue

        override fun put(value: Set<String>?) {
            edit().putStringSet(key, value ?: defValue).apply()
        }
    }

    inner class IntegerPrefField(
        sp: SharedPreferences,
        key: String,
        private val defValue: Int,
    ) : BasePrefField<Int>(sp, key) {
        override fun get(): Int = sp.getInt(key, defValue)

        override fun put(value: Int?) {
            edit().putInt(key, value ?: defValue).apply()
        }
    }

    inner class FloatPrefField(
        sp: SharedPreferences,
        key: String,
        private val defValue: Float,
    ) : BasePrefField<Float>(sp, key) {
        override fun get(): Float = sp.getFloat(key, defValue)

        override fun put(value: Float?) {
            edit().putFloat(key, value ?: defValue).apply()
        }
    }

    inner class LongPrefField(
        sp: SharedPreferences,
        key: String,
        private val defValue: Long,
    ) : BasePrefField<Long>(sp, key) {
        override fun get(): Long = sp.getLong(key, defValue)

        override fun put(value: Long?) {
            edit().putLong(key, value ?: defValue).apply()
        }
    }
}
