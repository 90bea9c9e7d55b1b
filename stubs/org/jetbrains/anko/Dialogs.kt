// Stand-in for Anko's dialog helpers (not served here): builds the progress dialog without showing it.
@file:Suppress("DEPRECATION")

package org.jetbrains.anko

import android.app.Activity
import android.app.ProgressDialog

fun Activity.indeterminateProgressDialog(message: CharSequence): ProgressDialog {
    val dialog = ProgressDialog(this)
    dialog.isIndeterminate = true
    dialog.setMessage(message)
    return dialog
}
