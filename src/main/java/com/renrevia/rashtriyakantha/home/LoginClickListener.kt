/*
 * On a view click, shows a non-cancelable login prompt over the hosting activity; "Yes" dismisses
 * it and navigates from home to the account fragment, "No" only dismisses it.
 */
package com.renrevia.rashtriyakantha.home

import android.view.View
import androidx.navigation.fragment.findNavController
import com.crowdfire.cfalertdialog.CFAlertDialog
import com.renrevia.rashtriyakantha.R

class LoginClickListener(private val fragment: HomeFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // runOnUiThread keeps dialog creation on the main thread; activity!! throws if the
        // fragment is detached.
        fragment.activity!!.runOnUiThread {
            // A finishing activity gets no dialog.
            if (!fragment.activity!!.isFinishing) {
                CFAlertDialog.Builder(fragment.activity)
                    .setCancelable(false)
                    .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                    .setTitle("Please Login")
                    .setMessage("Click yes to Login?")
                    .setHeaderView(R.layout.alert_dialog_exit)
                    .addButton(
                        "No", -1, -1,
                        CFAlertDialog.CFAlertActionStyle.DEFAULT,
                        CFAlertDialog.CFAlertActionAlignment.JUSTIFIED
                    ) { dialog, _ -> dialog.dismiss() }
                    .addButton(
                        "Yes", -1, -1,
                        CFAlertDialog.CFAlertActionStyle.NEGATIVE,
                        CFAlertDialog.CFAlertActionAlignment.JUSTIFIED
                    ) { dialog, _ ->
                        dialog.dismiss()
                        // The action starts at the home fragment, so navigate throws if the
                        // controller is at another destination.
                        fragment.findNavController()
                            .navigate(R.id.action_homeFragment_to_accountFragment2)
                    }
                    .show()
            }
        }
    }

}
