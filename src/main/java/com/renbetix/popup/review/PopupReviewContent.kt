/*
 * Holds the message, review text, layout, package name and link for PopupDialog.
 */
package com.renbetix.popup.review

import android.support.annotation.LayoutRes

data class PopupReviewContent(val message: String, val review: String, @LayoutRes val layoutRes: Int,
                         val packageName: String, val link: String)
