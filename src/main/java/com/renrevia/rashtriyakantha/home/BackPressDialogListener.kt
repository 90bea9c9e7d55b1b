/*
 * Dismisses the dialog it is attached to when any of its buttons is clicked, whichever button it
 * was.
 */
package com.renrevia.rashtriyakantha.home

import android.content.DialogInterface

object BackPressDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        dialogInterface!!.dismiss()
    }
}
