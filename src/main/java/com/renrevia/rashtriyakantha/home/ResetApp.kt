/*
 * Resets the app from the home fragment. It starts a sign-out, clears the stored news, the "Today"
 * preference and the cache, then reloads the paper views and reports completion on the main
 * thread.
 */
package com.renrevia.rashtriyakantha.home

import android.app.ProgressDialog
import android.content.Context
import android.widget.Toast

import com.firebase.ui.auth.AuthUI
import com.renrevia.rashtriyakantha.database.NewsDatabase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeFragment.resetApp(progressDialog: ProgressDialog){
    // The completion listener is empty, so the steps below run without waiting for sign-out to
    // finish.
    AuthUI.getInstance().signOut(requireNotNull(activity).application.applicationContext)
        .addOnCompleteListener {

        }
    activity!!.applicationContext?.let { NewsDatabase.getInstance(it).newsDao.deleteAll() }
    activity!!.getSharedPreferences("RashtriyaKantha", Context.MODE_PRIVATE).edit().remove("Today").apply()
    activity!!.applicationContext?.let { deleteCache(it) }
    getPaperList(activity!!.applicationContext, binding.txtPageNoKs, binding.txtPubDateKs, binding.imageks)
    // The dialog and the toast touch UI, so they are switched to the main dispatcher after the
    // work above.
    withContext(Dispatchers.Main){
        progressDialog.dismiss()
        Toast.makeText(activity!!.applicationContext, "Your APP has been reset successfully!", Toast.LENGTH_LONG).show()
    }
}
