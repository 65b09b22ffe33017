/*
 * Builds and shows a review dialog from content. show() inflates content.layoutRes, fills in the
 * message and review text, and wires two taps. Tapping the review copies it to the clipboard;
 * tapping the button opens content.link through PlayStoreLauncher and then dismisses the dialog.
 * Set content before calling show(). The showView extension turns any view into a full dialog with
 * a transparent window and no title.
 */
package com.renbetix.popup.review

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.constraint.ConstraintLayout
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.renbetix.popup.R
import com.renbetix.popup.intent.PlayStoreLauncher

internal class PopupDialog(private val context: Context) {
    /**
     * Whatever layout this names must contain all four view ids that show() looks up.
     */
    var content: PopupReviewContent = PopupReviewContent("", "", R.layout.dialog_popup_default, "", "")
    /**
     * Replaced on every show(), so the button's dismiss acts on the most recently shown dialog.
     */
    private var dialog: Dialog? = null

    fun show() {
        dialog = Dialog(context, R.style.DialogNoTitle)
        val inflater = LayoutInflater.from(context)
        // Inflating with a null parent means the root's layout_* attributes are not applied.
        val dialogView = inflater.inflate(content.layoutRes, null)

        dialogView.findViewById<TextView>(R.id.market_popup_message_view).apply {
            text = content.message
            // Lets a message longer than the view scroll inside it.
            movementMethod = ScrollingMovementMethod()
        }
        // Made visible no matter what visibility the layout sets.
        dialogView.findViewById<ConstraintLayout>(R.id.popup_review_layout).visibility = View.VISIBLE
        dialogView.findViewById<TextView>(R.id.review_text_view).text = content.review
        // Copies content.review as plain text under the label "review", then confirms the copy
        // with a short toast.
        dialogView.findViewById<TextView>(R.id.review_text_view).setOnClickListener {val clipboard
            : ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip: ClipData = ClipData.newPlainText("review", content.review)
            clipboard.primaryClip = clip
            Toast.makeText(context, R.string.review_copied_to_bufer, Toast.LENGTH_SHORT).show()
        }
        dialogView.findViewById<Button>(R.id.market_popup_button).apply {
            setOnClickListener {
                PlayStoreLauncher(context).openUrl(content.link)
                dialog?.dismiss()
            }
        }

        dialog?.showView(dialogView)
    }
}

/** Shows view as the whole of this dialog, without a title. */
internal fun Dialog.showView(view: View) {
    // The transparent background lets the inflated layout's own shape show without the default
    // dialog frame.
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // Must be called before setContentView; Android throws if the feature is requested after
    // content is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    setContentView(view)
    show()
}
