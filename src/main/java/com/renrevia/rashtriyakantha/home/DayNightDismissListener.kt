/*
 * Click listener singleton that only dismisses the dialog whose button was pressed.
 */
package com.renrevia.rashtriyakantha.home

import android.content.DialogInterface

object DayNightDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }
}
