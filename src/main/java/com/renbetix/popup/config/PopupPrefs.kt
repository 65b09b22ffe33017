/*
 * Stores the popup message payload and the popup review payload as JSON strings in the default
 * shared preferences, one key for each. Save methods serialize with Gson and write through
 * putValue and edit. Get methods read the string back through getValue and deserialize it. Clear
 * methods store an empty string, which the has methods treat as absent.
 */
package com.renbetix.popup.config

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.renbetix.popup.config.network.model.PopupsMessagesResponse
import com.renbetix.popup.config.network.model.PopupsReviewsResponse

class PopupPrefs(private val context: Context) {

    companion object {
        private const val lastPopupPositionKey = "LAST_POPUP_POSITION"
        var messagesKey: String = "POPUPS_MESSAGES"
            private set
        var reviewsKey: String = "POPUPS_REVIEWS"
            private set
    }

    /**
     * An empty string, not removal of the key, marks the payload as cleared.
     */
    fun clearMessages() = putValue(messagesKey, "")
    fun saveMessages(messages: PopupsMessagesResponse) = putValue(messagesKey, Gson().toJson(messages))

    fun hasMessages() = (getValue(messagesKey, "") as String).isNotBlank()
    /**
     * Gson returns null for an empty string, so a cleared or never-saved payload yields an
     * instance with empty lists and an empty link.
     */
    fun getMessages() = (Gson().fromJson<PopupsMessagesResponse>(getValue(messagesKey, "") as String, PopupsMessagesResponse::class.java)) ?: PopupsMessagesResponse(ArrayList(), ArrayList(), "")


    fun saveReviews(reviews: PopupsReviewsResponse) = putValue(reviewsKey, Gson().toJson(reviews))
    fun clearReviews() = putValue(reviewsKey, "")

    fun hasReviews() = (getValue(reviewsKey, "") as String).isNotBlank()
    fun getReviews() = (Gson().fromJson<PopupsReviewsResponse>(getValue(reviewsKey, "") as String, PopupsReviewsResponse::class.java)) ?: PopupsReviewsResponse(ArrayList(), ArrayList(), ArrayList(), "")


    /**
     * Dispatches on the runtime type of value; any type other than these five throws.
     */
    private fun putValue(key: String, value: Any) = when (value) {
        is String -> edit { it.putString(key, value) }
        is Long -> edit { it.putLong(key, value) }
        is Int -> edit { it.putInt(key, value) }
        is Float -> edit { it.putFloat(key, value) }
        is Boolean -> edit { it.putBoolean(key, value) }
        else -> throw UnsupportedOperationException("Not yet implemented")
    }

    private fun getValue(key: String, defaultValue: Any): Any = PreferenceManager.getDefaultSharedPreferences(context).run {
        when (defaultValue) {
            is String -> getString(key, defaultValue)
            is Int -> getInt(key, defaultValue)
            is Boolean -> getBoolean(key, defaultValue)
            is Float -> getFloat(key, defaultValue)
            is Long -> getLong(key, defaultValue)
            else -> throw UnsupportedOperationException("Not yet implemented") //never happen
        }
    }

    /**
     * Applies the callback to a fresh editor, then commit writes synchronously on the calling
     * thread.
     */
    private fun edit(edit: (SharedPreferences.Editor) -> Unit) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = preferences.edit()
        edit(editor)
        editor.commit()
    }
}
