/*
 * Builds a new Dialog on each show() from content's layout, fills the message view with
 * content.message and makes the popup button open a link and close the dialog. The message and
 * layout are read when show() runs, but the link is read from content when the button is clicked,
 * so content should be set before show().
 */
package com.renbetix.popup.message

import android.app.Dialog
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import com.renbetix.popup.R
import com.renbetix.popup.intent.PlayStoreLauncher
import com.renbetix.popup.review.showView

/**
 * The message popup: like the review popup, without the review part.
 */
internal class PopupDialog(private val context: Context) {
    /**
     * Placeholder content with empty message and link, used if a caller shows the dialog without
     * assigning content.
     */
    var content: PopupMessageContent = PopupMessageContent("", R.layout.dialog_popup_default, "", "")
    private var dialog: Dialog? = null

    fun show() {
        dialog = Dialog(context, R.style.DialogNoTitle)
        val dialogView = LayoutInflater.from(context).inflate(content.layoutRes, null)

        dialogView.findViewById<TextView>(R.id.market_popup_message_view).apply {
            text = content.message
            movementMethod = ScrollingMovementMethod()
        }
        dialogView.findViewById<Button>(R.id.market_popup_button).setOnClickListener {
            PlayStoreLauncher(context).openUrl(content.link)
            dialog?.dismiss()
        }

        // showView is the helper from the review package, so both popups are put on screen the
        // same way.
        dialog?.showView(dialogView)
    }
}
