/*
 * Shows a two-step feedback prompt when a view in the home fragment is clicked. The first dialog
 * asks whether the user enjoys the app; "Yes!" hands off to FeedbackDialogListener, and "Not
 * Really" opens a second dialog. Accepting the second dialog builds a block of app and device
 * details and opens an email draft with it as the body. All dialog work runs on the fragment's
 * activity, so the fragment must be attached when the click arrives.
 */
package com.renrevia.rashtriyakantha.home

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.View

import com.crowdfire.cfalertdialog.CFAlertDialog

import de.cketti.mailto.EmailIntentBuilder

import java.util.Date

/**
 * Holds the fragment for its activity and its date helpers, and holds the application context for
 * package info and the email intent.
 */
class FeedbackClickListener(internal val fragment: HomeFragment, internal val applicationContext: Context) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Dialogs must be built on the UI thread. The activity!! calls throw if the fragment has
        // already detached.
        fragment.activity!!.runOnUiThread {
            // Skips showing any dialog while the activity is finishing, since a dialog attached to
            // a dying window cannot be shown.
            if (!fragment.activity!!.isFinishing) {
                // Not cancelable, so the user must pick one of the two buttons to close it.
                CFAlertDialog.Builder(fragment.activity)
                    .setCancelable(false)
                    .setDialogStyle(CFAlertDialog.CFAlertStyle.NOTIFICATION)
                    .setTitle("FeedBack")
                    .setMessage("Enjoying the App?")
                    .addButton(
                        "Yes!",
                        -1,
                        -1,
                        CFAlertDialog.CFAlertActionStyle.POSITIVE,
                        CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                        FeedbackDialogListener(this)
                    )
                    .addButton(
                        "Not Really",
                        -1,
                        -1,
                        CFAlertDialog.CFAlertActionStyle.DEFAULT,
                        CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                        { dialog, _ ->
                            dialog.dismiss()
                            // Opened only after the first dialog is dismissed, so the two dialogs
                            // are never on screen together.
                            CFAlertDialog.Builder(fragment.activity)
                                .setCancelable(false)
                                .setDialogStyle(CFAlertDialog.CFAlertStyle.NOTIFICATION)
                                .setTitle("FeedBack")
                                .setMessage("So Sorry, Would you like to send feedback?")
                                .addButton(
                                    "Yes Please!",
                                    -1,
                                    -1,
                                    CFAlertDialog.CFAlertActionStyle.POSITIVE,
                                    CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                                    { dialog1, _ ->
                                        val pm = applicationContext.packageManager
                                        // Flag 0 requests basic package data, which includes the
                                        // version and the install and update times used below.
                                        val pInfo =
                                            pm.getPackageInfo(applicationContext.packageName, 0)
                                        // Joins versionName and versionCode; for example, name
                                        // "1.4" and code 12 give "1.4 (12)".
                                        val version = String.format(
                                            "%s (%s)",
                                            pInfo.versionName,
                                            pInfo.versionCode
                                        )
                                        // Fills the metrics from the activity's default display;
                                        // the resulting sizes come back in pixels.
                                        val metrics = DisplayMetrics()
                                        val windowManager = fragment.activity!!.windowManager
                                        windowManager.defaultDisplay.getMetrics(metrics)
                                        // Puts height first, so a 1080-wide by 1920-high screen
                                        // gives "1920X1080".
                                        val resolution =
                                            metrics.heightPixels.toString() + "X" + metrics.widthPixels

                                        // App and device details placed at the top of the feedback mail
                                        val msg = """Time Stamp: ${fragment.getCurrentISTTimeStringForDate(Date())}
App Version: $version
First Install Time: ${fragment.convertDate(pInfo.firstInstallTime)}
Last Update Time: ${fragment.convertDate(pInfo.lastUpdateTime)}
Android Version: ${fragment.currentVersion()}
Device Manufacturer: ${Build.MANUFACTURER}
Device Model: ${Build.MODEL}
Display Resolution: $resolution
---------------------

"""
                                        // Starts an email app with the fixed recipients and
                                        // subject, and puts the details block in the body for the
                                        // user to write below.
                                        EmailIntentBuilder.from(applicationContext)
                                            .to("feedback@mail.example")
                                            .cc("support@mail.example")
                                            .subject("New Feedback for RashtriyaKantha Official App")
                                            .body(msg)
                                            .start()
                                        // The dialog is dismissed after the email intent has been
                                        // started.
                                        dialog1.dismiss()
                                    })
                                .addButton(
                                    "Not Right Now",
                                    -1,
                                    -1,
                                    CFAlertDialog.CFAlertActionStyle.DEFAULT,
                                    CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                                    { dialog2, _ -> dialog2.dismiss() })
                                .show()
                        })
                    .show()
            }
        }
    }
}
