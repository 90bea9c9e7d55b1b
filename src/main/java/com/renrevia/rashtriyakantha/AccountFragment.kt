/*
 * Runs the account screen. If a user is signed in, it shows their name, email and photo; otherwise
 * it shows a login prompt whose button starts FirebaseUI's Google sign-in. The sign-in result
 * comes back to onActivityResult under RC_SIGN_IN, which fills in this view and the activity's
 * drawer header, saves the email to shared preferences, and creates or merges a Firestore user
 * record with the device's messaging token. The reset menu item runs on an IO coroutine scope tied
 * to viewModelJob. It signs out, empties the news table, drops a preference and deletes the cache
 * directory.
 */
package com.renrevia.rashtriyakantha

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.IdpResponse
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.iid.FirebaseInstanceId
import com.renrevia.rashtriyakantha.database.NewsDatabase
import com.renrevia.rashtriyakantha.databinding.FragmentAccountBinding
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.Picasso
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.indeterminateProgressDialog

class AccountFragment : Fragment() {
    /**
     * Parent job of every coroutine started from coroutineScope. Cancelling it in onDestroy also
     * cancels a reset that is still running.
     */
    private var viewModelJob = Job()

    // the Coroutine runs using the IO dispatcher
    private val coroutineScope = CoroutineScope(viewModelJob + Dispatchers.IO)
    /**
     * Passed to startActivityForResult; onActivityResult only reads sign-in data when the returned
     * request code matches this value.
     */
    val RC_SIGN_IN = 1
    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()
    var auth: FirebaseAuth = FirebaseAuth.getInstance()
    /**
     * Only the Google provider is offered, so the sign-in screen shows a single option.
     */
    private val signInProviders =
        listOf(
            AuthUI.IdpConfig.GoogleBuilder().build()
        )

    /**
     * Called from the reset coroutine. Any exception is swallowed so the reset still reaches its
     * final toast, and the boolean from deleteDir is ignored.
     */
    internal fun deleteCache(context: Context) {
        try {
            val dir = context.cacheDir
            deleteDir(dir)
        } catch (e: Exception) {
        }

    }

    // Deletes the given file or directory recursively
    private fun deleteDir(dir: File?): Boolean {

        // Children are deleted before their parent because File.delete fails on a non-empty
        // directory. For cache/a/b.txt the order is b.txt, then a, then cache. The first failed
        // child returns false at once, leaving its siblings and parents in place.
        return if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
            dir.delete()
        } else if (dir != null && dir.isFile) {
            dir.delete()
        } else {
            // A null path, or one that is neither a file nor a directory, reports failure.
            false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModelJob.cancel()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Only called because onCreateView calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_reset ->
            {
                // Shown on the main thread before the coroutine starts and dismissed inside the
                // Main-context block at the end.
                val dialog = activity!!.indeterminateProgressDialog("Please Wait. Resetting you App...")
                dialog.show()
                // Database and file deletion run on the IO dispatcher so they do not block the UI
                // thread.
                coroutineScope.launch {

                    val applicationContext = requireNotNull(activity).application.applicationContext
                    // Sign-out is asynchronous and its listener is empty, so the steps below go
                    // ahead without waiting for it to finish.
                    AuthUI.getInstance().signOut(applicationContext)
                        .addOnCompleteListener {
                        }
                    val newsContext = activity!!.applicationContext
                    if (newsContext != null) {
                        val newsDao =
                            NewsDatabase.getInstance(newsContext).newsDao
                        // Clears all stored news, then removes "Today" from the same preferences
                        // file where onActivityResult stores "userEmail"; that key is left
                        // untouched.
                        newsDao.deleteAll()
                        newsContext.getSharedPreferences("RashtriyaKantha", Context.MODE_PRIVATE)
                            .edit().remove("Today").apply()
                    }

                    val cacheContext = activity!!.applicationContext
                    if (cacheContext != null) {
                        deleteCache(cacheContext)
                    }
                    // The dialog and the Toast are UI work, so the code switches back to the main
                    // thread.
                    withContext(Dispatchers.Main) {
                        dialog.dismiss()
                        Toast.makeText(
                            activity!!.applicationContext,
                            "Your APP has been reset successfully!",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                // Returning true marks the reset item as handled.
                return true
            }
            else -> {
                // Any other item navigates to the destination whose id matches the item. If there
                // is none, the item falls back to the default handling.
                return NavigationUI.onNavDestinationSelected(
                    item,
                    view!!.findNavController()
                ) || super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Shown for every result, whatever the request code. It is dismissed at the end, or in the
        // early return for a null response.
        val dialog = activity!!.indeterminateProgressDialog("Setting up your account...")
        dialog.show()
        println(
            "JohnDoe : Login Activity result started. with request code $requestCode , $resultCode , -1 , 0"
      )
        if (requestCode == RC_SIGN_IN) {
            // The response is null when no result data came back. The RESULT_CANCELED branch
            // treats that as a plain cancel.
            val response = IdpResponse.fromResultIntent(data)
            println("JohnDoe : Login Activity before RESULT_OK .")
            if (resultCode == Activity.RESULT_OK) {
                println("JohnDoe : Login Activity Result RESULT_OK.")
                // Code to get user info
                val user = auth.currentUser
                //For Home Page View
                val userViewName = requireView().findViewById<TextView>(R.id.txtName)
                // Assumes FirebaseAuth already holds the new user once the result is RESULT_OK.
                userViewName.text = user!!.displayName
                val userViewEmail = requireView().findViewById<TextView>(R.id.txtEmail)
                userViewEmail.text = user.email
                // photoUrl is nullable, and Kotlin's toString on null gives the text "null", which
                // is then handed to Picasso.
                val profileImageUrl = user.photoUrl.toString()
                val containerProfile = requireView().findViewById<LinearLayoutCompat>(R.id.linerlayoutNew)
                containerProfile.visibility = View.VISIBLE
                //For Drawer
                val userViewNavName = activity!!.findViewById<TextView>(R.id.left_account)
                val userViewNavEmail = activity!!.findViewById<TextView>(R.id.left_account_two)

                val navHeaderAppBarProfile = activity!!.findViewById<CircularImageView>(R.id.imageView)
                userViewNavName.text = user.displayName
                userViewNavEmail.text = user.email
                // Picasso loads the same URL into the drawer avatar and the on-screen avatar
                // asynchronously.
                Picasso.get().load(profileImageUrl).into(navHeaderAppBarProfile)
                Picasso.get().load(profileImageUrl)
                    .into(requireView().findViewById<CircularImageView>(R.id.circularImageView))
                val instanceID = FirebaseInstanceId.getInstance()
                // The token arrives later in this listener, so the Firestore write runs after the
                // rest of this method has finished.
                instanceID.instanceId.addOnCompleteListener { task ->

                    if (!task.isSuccessful) {

                        // If the token fetch fails, nothing is written to Firestore.
                        return@addOnCompleteListener
                    }

                    // A null result or token becomes the string "null" through toString.
                    val newToken = task.result?.token.toString()
                    val newUser = HashMap<String, String>()
                    val currentUser = auth.currentUser!!
                    val email = currentUser.email
                    val displayName = currentUser.displayName
                    // Point counters are stored as the strings "0", not as numbers.
                    newUser["currentPoint"] = "0"
                    newUser["totalPoint"] = "0"
                    newUser["displayName"] = displayName.toString()
                    newUser["emailId"] = email.toString()
                    newUser["fcmId"] = newToken

                    // Each user's document is keyed by their auth uid in the "Users" collection.
                    val docRef = db.collection("Users").document(auth.uid.toString())
                    docRef.get().addOnSuccessListener { documentSnapshot ->
                        if (!documentSnapshot.exists()) {
                            // A first sign-in writes the full map with zeroed points.
                            docRef.set(newUser)
                        }else{
                            // An existing user only gets fcmId merged in, so stored points
                            // survive. For example, {totalPoint:"12", fcmId:old} becomes
                            // {totalPoint:"12", fcmId:new}.
                            val userToken = HashMap<String, String>()
                            userToken["fcmId"] = newToken

                            docRef.set(userToken,SetOptions.merge())
                        }
                    }

                }
                // Saves the signed-in email under "userEmail" in the app's private preferences.
                if (FirebaseAuth.getInstance().currentUser != null) {
                    val sharedPref = activity!!.getSharedPreferences(
                        "RashtriyaKantha",
                        Context.MODE_PRIVATE
                    )
                    with(sharedPref.edit()) {
                        putString("userEmail", FirebaseAuth.getInstance().currentUser!!.email)
                        apply()
                    }
                }

                val loginButton = requireView().findViewById<AppCompatButton>(R.id.appCompatButton)
                // INVISIBLE hides the login button but keeps its space in the layout.
                loginButton.visibility = View.INVISIBLE
                val mainLayout = requireView().findViewById<LinearLayoutCompat>(R.id.linerlayout)
                val snack = Snackbar.make(mainLayout, "Login in Successful.", Snackbar.LENGTH_LONG);
                snack.show()
            } else if (resultCode == Activity.RESULT_CANCELED) {
                println("JohnDoe : Login Activity result RESULT_CANCELED.")
                // No response means the user left without an error, so the method just dismisses
                // the dialog and returns.
                if (response == null) {
                    dialog.dismiss()
                    return
                }
                val errorCode = response.error?.errorCode
                // Only NO_NETWORK and UNKNOWN_ERROR show a snackbar; other error codes close the
                // dialog silently.
                if (errorCode == ErrorCodes.NO_NETWORK) {
                    val mainLayout = requireView().findViewById<LinearLayoutCompat>(R.id.linerlayout)
                    val snack = Snackbar.make(mainLayout, "No network", Snackbar.LENGTH_LONG);
                    snack.show()
                } else if (errorCode == ErrorCodes.UNKNOWN_ERROR) {
                    val mainLayout = requireView().findViewById<LinearLayoutCompat>(R.id.linerlayout)
                    val snack = Snackbar.make(mainLayout, "Unknown error", Snackbar.LENGTH_LONG);
                    snack.show()
                }
            }

        }
        dialog.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Needed so the fragment receives onCreateOptionsMenu and onOptionsItemSelected.
        setHasOptionsMenu(true)
        //Data Binding
        val binding =
            DataBindingUtil.inflate<FragmentAccountBinding>(inflater, R.layout.fragment_account, container, false)
        val application = requireNotNull(activity).application
        val context = application.applicationContext
        // Signed-out state: a prompt, a hidden details row, a placeholder avatar and a visible
        // login button.
        if (auth.currentUser == null) {
            binding.txtName.text = "Please Login to your account"
            binding.linerlayoutNew.visibility = View.GONE
            val userPic = BitmapFactory.decodeResource(resources, R.drawable.unknown)
            binding.circularImageView.setImageBitmap(userPic)
            binding.appCompatButton.visibility = View.VISIBLE
        } else {
            binding.txtName.text = auth.currentUser!!.displayName
        binding.txtEmail.text=auth.currentUser!!.email

        binding.linerlayoutNew.visibility = View.VISIBLE
        val profileImageUrl = auth.currentUser!!.photoUrl.toString()
            // Any exception thrown while starting the image load is swallowed, leaving the
            // layout's default image.
            try {
                Picasso.get().load(profileImageUrl)
                    .into(binding.circularImageView)
            } catch (e: Exception) {

            }
            binding.appCompatButton.visibility = View.INVISIBLE
        }

// Starts FirebaseUI sign-in with the dark theme. The result is delivered to onActivityResult under
// RC_SIGN_IN.
binding.appCompatButton.setOnClickListener {
            try {
                val signInIntent = AuthUI.getInstance().createSignInIntentBuilder()
                    .setAvailableProviders(signInProviders)
                    .setTheme(R.style.Base_ThemeOverlay_AppCompat_Dark)
                    .build()
            startActivityForResult(signInIntent, RC_SIGN_IN)
            } catch (ex: Exception) {
            }

        }


        // The binding's root view becomes the fragment's view, and onActivityResult later finds
        // its children through requireView.
        return binding.root
    }


}
