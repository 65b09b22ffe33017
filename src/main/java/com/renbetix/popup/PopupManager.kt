package com.renbetix.popup

import android.content.Context
import com.google.gson.Gson
import com.renbetix.popup.config.PopupPrefs
import com.renbetix.popup.config.network.model.PopupsMessagesResponse
import com.renbetix.popup.config.network.model.PopupsReviewsResponse
import com.renbetix.popup.message.PopupMessageContent
import com.renbetix.popup.review.PopupReviewContent
import java.net.URL
import com.renbetix.popup.message.PopupDialog as MessagePopupDialog
import com.renbetix.popup.review.PopupDialog as ReviewPopupDialog

/**
 * Loads popup data from the network into PopupPrefs and shows the stored popup.
 */
class PopupManager(private val context: Context) {
    private val prefs = PopupPrefs(context)

    /**
     * Fetches the messages at url off the main thread and stores them; a failed fetch or bad JSON
     * stores nothing. The returned thread is the one doing the load.
     */
    fun loadMessages(url: String): Thread = load(url, PopupsMessagesResponse::class.java) { prefs.saveMessages(it) }

    fun loadReviews(url: String): Thread = load(url, PopupsReviewsResponse::class.java) { prefs.saveReviews(it) }

    /** Drops the stored messages. */
    fun refreshPopupData() = prefs.clearMessages()

    /** Drops the stored reviews. */
    fun clearPopupData() = prefs.clearReviews()

    /**
     * Stored reviews come first, then stored messages; with neither nothing is shown. Must run on
     * the main thread.
     */
    fun showPopup() {
        if (prefs.hasReviews()) {
            val reviews = prefs.getReviews()
            ReviewPopupDialog(context).apply {
                content = PopupReviewContent(reviews.messages.firstOrEmpty(), reviews.reviews.firstOrEmpty(),
                        R.layout.dialog_popup_default, reviews.packages.firstOrEmpty(), reviews.link ?: "")
            }.show()
        } else if (prefs.hasMessages()) {
            val messages = prefs.getMessages()
            MessagePopupDialog(context).apply {
                content = PopupMessageContent(messages.messages.firstOrEmpty(), R.layout.dialog_popup_default,
                        messages.packages.firstOrEmpty(), messages.link ?: "")
            }.show()
        }
    }

    private fun <T> load(url: String, type: Class<T>, save: (T) -> Unit): Thread = Thread {
        try {
            Gson().fromJson(URL(url).readText(), type)?.let(save)
        } catch (e: Exception) {
            // Nothing is stored; the popup stays as it was.
        }
    }.apply { start() }

    /** A missing list or item reads as "". */
    private fun List<String>?.firstOrEmpty(): String = this?.firstOrNull() ?: ""
}
