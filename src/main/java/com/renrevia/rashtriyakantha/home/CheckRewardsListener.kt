/*
 * Reacts to each update of a Firestore document holding the user's coin counts by rewiring the
 * click handlers of the home page's newspaper image and next-page buttons. Every event replaces
 * both handlers, so the latest snapshot decides which dialog a tap opens. When currentPoint is
 * exactly 1000 the dialog offers Pay or Use; any other balance gets Pay or Get. Pay opens the
 * subscription screen in every case.
 */
package com.renrevia.rashtriyakantha.home

import android.app.AlertDialog
import androidx.navigation.fragment.findNavController
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.renrevia.rashtriyakantha.R

/**
 * Keeps the fragment only to reach its view binding, context and nav controller on each event.
 */
class CheckRewardsListener(private val fragment: HomeFragment) : EventListener<DocumentSnapshot> {
    override fun onEvent(snapshot: DocumentSnapshot?, e: FirebaseFirestoreException?) {
        // Errors and null snapshots are ignored, so the handlers set by the previous event stay in
        // place.
        if (e != null || snapshot == null) return
        // Field values become text through string templates, so a stored 1000 becomes "1000" and
        // parses back below; a missing field becomes "null", and data!! throws if the document has
        // no data.
        val currentPoint = "${snapshot.data!!["currentPoint"]}"
        val totalPoint = "${snapshot.data!!["totalPoint"]}"
        val minTotal = 1000
        // The coin balance decides which subscription prompt the page buttons show
        if (currentPoint.toInt() == minTotal) {

            // setOnClickListener replaces any earlier listener on the view, so handlers do not
            // pile up across snapshot updates.
            fragment.binding.btnNewsPaperImage.setOnClickListener {
                val alertdialog = AlertDialog.Builder(fragment.context)
                alertdialog.setTitle("Please Subscribe Now or Use earned coins to get free 1 monthly subscription")
                alertdialog.setMessage("Click pay to subscribe or Click Use to get free 1 Monthly subscription")
                // Not cancelable, so the dialog closes only through one of its two buttons.
                alertdialog.setCancelable(false)
                alertdialog.setPositiveButton("Pay") { _, _ ->
                    fragment.findNavController()
                        .navigate(R.id.action_homeFragment_to_subscriptionFragment2)
                }
                alertdialog.setNegativeButton("Use") { _, _ ->
                    null
                }

                // The dialog built by create() is dropped; show() builds and shows its own.
                alertdialog.create()

                alertdialog.show()

            }

            fragment.binding.btnNextPageCall.setOnClickListener {
                val alertdialog = AlertDialog.Builder(fragment.context)
                alertdialog.setTitle("Please Subscribe Now or Use earned coins to get free 1 monthly subscription")
                alertdialog.setMessage("Click pay to subscribe or Click Use to get free 1 Monthly subscription")
                alertdialog.setCancelable(false)
                alertdialog.setPositiveButton("Pay") { _, _ ->
                    fragment.findNavController()
                        .navigate(R.id.action_homeFragment_to_subscriptionFragment2)
                }
                alertdialog.setNegativeButton("Use") { _, _ ->
                    null
                }

                alertdialog.create()

                alertdialog.show()

            }

        } else {
            // For any balance other than 1000, Get on the newspaper image opens the earn screen
            // where coins are collected.
            fragment.binding.btnNewsPaperImage.setOnClickListener {
                val alertdialog = AlertDialog.Builder(fragment.context)
                alertdialog.setTitle("Please Subscribe Now or Get earned coins to get free 1 monthly subscription")
                alertdialog.setMessage("Click pay to subscribe or Click Get to get free 1 Monthly subscription")
                alertdialog.setCancelable(false)
                alertdialog.setPositiveButton("Pay") { _, _ ->
                    fragment.findNavController()
                        .navigate(R.id.action_homeFragment_to_subscriptionFragment2)
                }
                alertdialog.setNegativeButton("Get") { _, _ ->
                    fragment.findNavController().navigate(R.id.action_homeFragment_to_earnFragment2)
                }

                alertdialog.create()

                alertdialog.show()

            }

            fragment.binding.btnNextPageCall.setOnClickListener {
                val alertdialog = AlertDialog.Builder(fragment.context)
                alertdialog.setTitle("Please Subscribe Now or Get earned coins to get free 1 monthly subscription")
                alertdialog.setMessage("Click pay to subscribe or Click Get to get free 1 Monthly subscription")
                alertdialog.setCancelable(false)
                alertdialog.setPositiveButton("Pay") { _, _ ->
                    fragment.findNavController()
                        .navigate(R.id.action_homeFragment_to_subscriptionFragment2)
                }
                alertdialog.setNegativeButton("Get") { _, _ ->
                    null
                }

                alertdialog.create()

                alertdialog.show()

            }

        }
    }
}
