/*
 * Intercepts back presses on the home screen with an exit confirmation dialog built on the UI
 * thread. Choosing Yes dismisses the dialog and finishes the host activity; No only dismisses it.
 */
package com.renrevia.rashtriyakantha.home

import com.crowdfire.cfalertdialog.CFAlertDialog
import com.renrevia.rashtriyakantha.R
import com.renrevia.rashtriyakantha.model.BackPressHandler

class HomeBackPressHandler(private val fragment: HomeFragment) : BackPressHandler {

    override fun onBackPressed(): Boolean {
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise; activity!! throws if the fragment is detached.
        fragment.activity!!.runOnUiThread {
            // Skips showing a dialog over an activity that is already closing.
            if (fragment.activity!!.isFinishing) return@runOnUiThread
            CFAlertDialog.Builder(fragment.activity!!)
                .setCancelable(false)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle("RashtriyaKantha Daily Newspaper")
                .setMessage("Do you really want to exit this App?")
                .setHeaderView(R.layout.alert_dialog_exit)
                .addButton(
                    "No", -1, -1, CFAlertDialog.CFAlertActionStyle.DEFAULT,
                    CFAlertDialog.CFAlertActionAlignment.JUSTIFIED
                ) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .addButton(
                    "Yes", -1, -1, CFAlertDialog.CFAlertActionStyle.NEGATIVE,
                    CFAlertDialog.CFAlertActionAlignment.JUSTIFIED
                ) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    fragment.activity!!.finish()
                }
                .show()
        }
        // Returns false straight away; the user's answer arrives later through the button
        // callbacks.
        return false
    }
}
