/*
 * Dismisses the dialog that triggered it and shows a non-cancelable notification-style dialog
 * asking for a Play Store review. Its positive button opens the app's store listing from the
 * package name, first as a market URI, then as a web URL; both buttons close the dialog.
 */
package com.renrevia.rashtriyakantha.home

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.crowdfire.cfalertdialog.CFAlertDialog

class FeedbackDialogListener(private val parent: FeedbackClickListener) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // The clicked dialog closes whatever button was pressed, since which is ignored.
        dialog.dismiss()
        CFAlertDialog.Builder(parent.fragment.activity)
            .setCancelable(false)
            .setDialogStyle(CFAlertDialog.CFAlertStyle.NOTIFICATION)
            .setTitle("FeedBack")
            .setMessage("Awesome! We’d love a Play Store review and 5 Start Rating...")
            .addButton(
                "Sure Thing!", -1, -1,
                CFAlertDialog.CFAlertActionStyle.POSITIVE,
                CFAlertDialog.CFAlertActionAlignment.JUSTIFIED
            ) { dialog, _ ->
                //Open the app's Play Store page, falling back to the web page.
                val appPackageName =
                    parent.applicationContext.packageName
                val marketUrl = "market://details?id=$appPackageName"
                val webUrl =
                    "https://play.google.com/store/apps/details?id=$appPackageName"
                // startActivity throws ActivityNotFoundException when nothing can open a market:
                // URI, such as without the Play Store app; the catch then retries with the https
                // URL.
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl))
                    parent.fragment.startActivity(intent)
                } catch (anfe: ActivityNotFoundException) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(webUrl))
                        parent.fragment.startActivity(intent)
                    } catch (ignored: ActivityNotFoundException) {
                    }
                }
                // Runs after both attempts, so the dialog closes even when neither intent could be
                // started.
                dialog.dismiss()
            }
            .addButton(
                "Not Right Now", -1, -1,
                CFAlertDialog.CFAlertActionStyle.DEFAULT,
                CFAlertDialog.CFAlertActionAlignment.JUSTIFIED
            ) { dialog, _ -> dialog.dismiss() }
            .show()
    }

}
