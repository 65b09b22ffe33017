package com.renbetix.popup.intent

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens a link (a store page or any URL) in the app that handles it.
 */
class PlayStoreLauncher(private val context: Context) {
    /** Starts ACTION_VIEW as a new task, so the context need not be an activity. */
    fun openUrl(url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
