/*
 * Holds a popup message with its layout resource, package name and link.
 */
package com.renbetix.popup.message

import android.support.annotation.LayoutRes

data class PopupMessageContent(val message: String, @LayoutRes val layoutRes: Int, val packageName: String, val link: String)
