/*
 * Keeps a few app settings (campaign URL, popup URL, popup review URL and a uniqueness flag) in
 * the default shared preferences. Every property getter calls getValue and every setter calls
 * putValue; both choose the typed SharedPreferences call from the runtime type of the value or
 * default. Each write opens its own editor and commits it. Only campaignUrl falls back to a string
 * resource, which it uses when nothing is stored and also when the stored value is empty.
 */
package com.calvizo.slots.fireslots.prefs

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.calvizo.slots.fireslots.R

class AppPreferences constructor(private val context: Context){

    /**
     * Builds a fresh editor, runs the given puts on it and saves them with commit(), which writes
     * synchronously and blocks the calling thread until the write finishes.
     */
    private fun edit(action : SharedPreferences.Editor.() -> Unit) {
        with(PreferenceManager.getDefaultSharedPreferences(context)) {
            edit().apply(action).commit()
        }
    }

    companion object {
        /**
         * These keys are shared by every instance through the companion object; changing one
         * leaves values already stored under the old key unread.
         */
        private var campaignUrlKey: String = "CAMPAIGN_URL"
        private var popupUrlKey: String = "POPUP_URL"
        private var popupReviewUrlKey: String = "POPUP_REVIEW_URL"

        /**
         * Reads as true until false has been written.
         */
        private var uniqueKey: String = "UNIQUE"
    }

    var campaignUrl: String
        get() {
            with(getValue(campaignUrlKey, context.getString(R.string.camp_url)) as String) {
                // An empty stored value, for example after campaignUrl = "", also yields the
                // resource string.
                return if (this.isEmpty()) context.getString(R.string.camp_url) else this
            }
        }
        set(value) {putValue(campaignUrlKey, value)}

    var popupUrl: String
        get() = getValue(popupUrlKey, "") as String
        set(value) {putValue(popupUrlKey, value)}

    var popupReviewUrl: String
        get() = getValue(popupReviewUrlKey, "") as String
        set(value) {putValue(popupReviewUrlKey, value)}

    var isUnique: Boolean
        get() = getValue(uniqueKey, true) as Boolean
        set(value) {putValue(uniqueKey, value)}

    /**
     * Only String, Long, Int, Float and Boolean values are stored. Any other type, such as the
     * Double 1.0, throws UnsupportedOperationException.
     */
    fun putValue(key: String, value: Any) {
        when(value) {
            is String -> edit({putString(key, value)})
            is Long -> edit({putLong(key, value)})
            is Int -> edit({putInt(key, value)})
            is Float -> edit({putFloat(key, value)})
            is Boolean -> edit({putBoolean(key, value)})
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }

    /**
     * The default's type picks the getter, so the default must match the type stored under the
     * key, or SharedPreferences throws ClassCastException. The property getters cast the result
     * back to that same type.
     */
    fun getValue(key: String, defaultValue: Any): Any {
        with(PreferenceManager.getDefaultSharedPreferences(context)) {
            return when (defaultValue) {
                is String -> getString(key, defaultValue)
                is Int -> getInt(key, defaultValue)
                is Boolean -> getBoolean(key, defaultValue)
                is Float -> getFloat(key, defaultValue)
                is Long -> getLong(key, defaultValue)
                else -> throw UnsupportedOperationException("Not yet implemented")
            }
        }
    }
}
