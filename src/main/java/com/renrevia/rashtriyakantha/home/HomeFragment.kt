/*
 * Drives the home screen: onCreateView inflates the data-bound layout, starts a background load
 * that fills the page-number, date and status views, and wires the paper buttons according to
 * whether a Firebase user is signed in at that moment. Signed-in taps open PageActivity with the
 * night-mode switch state attached; signed-out taps go to the login and sign-in listeners instead.
 * Every coroutine launched here, the paper-list load and the app reset, runs on Dispatchers.IO
 * under the shared viewModelJob, which onDestroy cancels. The back-press handler is handed to the
 * host activity in onResume and withdrawn in onStop.
 */
package com.renrevia.rashtriyakantha.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI

import com.crowdfire.cfalertdialog.CFAlertDialog
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.renrevia.rashtriyakantha.R
import com.renrevia.rashtriyakantha.databinding.FragmentHomeBinding
import com.renrevia.rashtriyakantha.model.BackPressHandler
import com.renrevia.rashtriyakantha.model.BackPressRegistrar
import com.renrevia.rashtriyakantha.pages.PageActivity
import com.karumi.dexter.Dexter

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.jetbrains.anko.indeterminateProgressDialog

class HomeFragment : Fragment() {
    lateinit var binding: FragmentHomeBinding
    internal lateinit var mInterstitialAd: InterstitialAd
    private val db = FirebaseFirestore.getInstance()
    private val auth = FirebaseAuth.getInstance()
    /**
     * Computed once, when the fragment object is constructed, as a two-digit day, short month name
     * and four-digit year; it is not refreshed later.
     */
    val currentDate = SimpleDateFormat("dd-MMM-yyyy").format(Date())

    /**
     * This variable lets us 'cancel' all coroutines started by this fragment.
     */
    private var viewModelJob = Job()

    /**
     * This is the scope for all coroutines launched by this fragment.
     * Since we pass viewModelJob, we can cancel all of them by calling
     * viewModelJob.cancel()
     */
    private val coroutineScope = CoroutineScope(viewModelJob + Dispatchers.IO)

    /**
     * The loader runs on the IO dispatcher under viewModelJob, so cancelling that job in onDestroy
     * also cancels an unfinished load.
     */
    internal fun getPaperList(
        context: Context,
        txtPageNo: AppCompatTextView,
        txtPubDate: AppCompatTextView,
        statusImg: AppCompatImageView
    ) {

        coroutineScope.launch(
            block = { PaperListLoader(
                this@HomeFragment,
                context,
                txtPageNo,
                txtPubDate,
                statusImg
            ).load() }
        )
    }

    @SuppressLint("SimpleDateFormat")
    internal fun getCurrentISTTimeStringForDate(date: Date): String {
        // Pattern gives a 12-hour clock with an AM/PM marker; no time zone or locale is set, so
        // the formatter uses the device defaults.
        val sdf = SimpleDateFormat("dd-MM-yyyy hh:mm aaa")
        return sdf.format(date)
    }

    @SuppressLint("SimpleDateFormat")
    internal fun convertDate(dateInMilliseconds: Long): String {
        return SimpleDateFormat("dd-MM-yyyy hh:mm aaa").format(
            Date(dateInMilliseconds)
        )
    }

    /**
     * Any exception is swallowed, and the Boolean from deleteDir is ignored, so callers cannot
     * tell whether the cache was fully cleared.
     */
    internal fun deleteCache(context: Context) {
        try {
            val dir: File = context.cacheDir
            deleteDir(dir)
        } catch (e: Exception) {
        }
    }

    /**
     * Depth-first delete that returns false at the first child it cannot remove, leaving the
     * remaining siblings and the directory itself in place; a null or nonexistent path also
     * returns false.
     */
    private fun deleteDir(dir: File?): Boolean {
        return if (dir != null && dir.isDirectory) {
            val children: Array<String> = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
            // The directory is removed only after its children, because File.delete fails on a
            // non-empty directory.
            dir.delete()
        } else if (dir != null && dir.isFile) {
            dir.delete()
        } else {
            false
        }
    }

    internal fun currentVersion(): String? {
        val versionString = Build.VERSION.RELEASE.replace("(\\d+[.]\\d+)(.*)".toRegex(), "$1")
        val release = versionString.toDouble()
        var codeName: String? = "Unsupported"
        if (release >= 4.1 && release < 4.4) codeName = "Jelly Bean"
        else if (release < 5) codeName = "Kit Kat"
        else if (release < 6) codeName = "Lollipop"
        else if (release < 7) codeName = "Marshmallow"
        else if (release < 8) codeName = "Nougat"
        else if (release < 9) codeName = "Oreo"
        else if (release < 10) codeName = "Pie"
        else if (release < 11) codeName = "Q"
        else if (release < 12) codeName = "R"
        else if (release < 13) codeName = "S"
        // Release is a Double, so Android 10 gives "Q v10.0, API Level: " plus SDK_INT, and
        // "4.4.2" gives "Kit Kat v4.4"; releases of 13 or above keep "Unsupported".
        return codeName + " v" + release + ", API Level: " + Build.VERSION.SDK_INT
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Called only because onCreateView calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_reset -> {
                // The dialog is shown on the main thread before the IO coroutine starts and is
                // passed to resetApp; returning true marks the item as handled.
                val progress = activity!!.indeterminateProgressDialog("Please Wait. Resetting you App...")
                progress.show()
                coroutineScope.launch(block = { resetApp(progress) })
                true
            }
            else -> NavigationUI.onNavDestinationSelected(
                item,
                view!!.findNavController()
            ) || super.onOptionsItemSelected(item)
        }
    }

    /**
     * One instance is kept so that the same object is passed to both registerHandler and
     * unregisterHandler.
     */
    private val backPressHandler = HomeBackPressHandler(this)

    override fun onResume() {
        // The as? cast means a host activity that is not a BackPressRegistrar is skipped without
        // error.
        super.onResume()
        (activity as? BackPressRegistrar)?.registerHandler(backPressHandler)

    }

    override fun onStop() {
        (activity as? BackPressRegistrar)?.unregisterHandler(backPressHandler)
        super.onStop()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the paper-list and reset coroutines still running; a coroutine launched in this
        // scope afterwards is cancelled immediately.
        viewModelJob.cancel()
    }

    private fun newClickedEvent() {
        redirectToNewsPagerPage()


    }

    internal fun redirectToNewsPagerPage() {
        // nightMode is sent as the String "true" or "false", not as a boolean extra; view!!
        // requires the fragment's view to exist, which holds while the buttons set up in
        // onCreateView can be clicked.
        val intent = Intent(activity, PageActivity::class.java)
        intent.putExtra("paperName", "RashtriyaKantha")
        val simpleSwitch = view!!.findViewById<Switch>(R.id.myswitch)
        intent.putExtra("nightMode", simpleSwitch.isChecked.toString())
        startActivity(intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to container; the binding root is returned as the fragment's
        // view at the end.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)
        val application = requireNotNull(this.activity).application
        val context = application.applicationContext

        setHasOptionsMenu(true)
        // The ads card is hidden on every view creation.
        binding.cardViewAds.visibility = View.GONE
        getPaperList(activity!!.applicationContext, binding.txtPageNoKs, binding.txtPubDateKs,binding.imageks)
        // The sign-in check happens only when the view is created, so a later sign-in does not
        // rewire these buttons until the view is built again.
        if (auth.currentUser == null) {
            binding.btnNewsPaperImage.setOnClickListener(LoginClickListener(this))
            binding.btnNextPageCall.setOnClickListener(SignInClickListener(this))

        } else {
            binding.btnNewsPaperImage.setOnClickListener {


                // Multiplies the image with a pale yellow tint as press feedback before
                // PageActivity is opened.
                binding.btnNewsPaperImage.setColorFilter(Color.parseColor("#FFFF99"), PorterDuff.Mode.MULTIPLY)
                newClickedEvent()
            }
            binding.btnNextPageCall.setOnClickListener {
                binding.btnNewsPaperImage.setColorFilter(Color.parseColor("#FFFF99"), PorterDuff.Mode.MULTIPLY)
                newClickedEvent()
            }
        }

        // Every toggle updates the mode label, and turning the switch on also shows the night-mode
        // dialog.
        binding.myswitch.setOnCheckedChangeListener { _, isChecked ->
            dayNightMode(binding.txtMode, isChecked)
        }




        binding.btnShare.setOnClickListener {

            // Sharing attaches an image saved to the gallery, so storage permission is needed first
            if (activity != null && ActivityCompat.checkSelfPermission(
                    activity!!,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {

                // context here is the application context taken near the top of onCreateView, so
                // the link points to this app's own store listing.
                val appPackageName: String = context.packageName
                val url = "https://play.google.com/store/apps/details?id=$appPackageName"
                val text = "SampleTimes - Official Android App \n View Newspaper in HD Quality and also without Internet connection.\n Click to Download : "

                val iconId = R.drawable.ic_background_share
                val icon = BitmapFactory.decodeResource(resources, iconId)
                val intent = Intent(Intent.ACTION_SEND)
                intent.putExtra(Intent.EXTRA_SUBJECT, "SampleTimes - Official Android App")
                intent.putExtra(Intent.EXTRA_TEXT, text + url)
                intent.putExtra(
                    Intent.EXTRA_STREAM,
                    Uri.parse(
                        MediaStore.Images.Media.insertImage(
                            activity!!.contentResolver,
                            icon, "", null
                        )
                    )
                )
                intent.type = "image/*"
                startActivity(Intent.createChooser(intent, "Share app via..."))




            } else {
                // When storage permission is not yet granted, Dexter asks for both permissions and
                // reports the result to PermissionsListener; this tap does not share anything.
                Dexter.withActivity(activity)
                    .withPermissions(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.INTERNET
                    )
                    .withListener(PermissionsListener())
                    .check()
            }
        }
        // The listener receives the fragment together with the application context.
        binding.btnFeedback.setOnClickListener(FeedbackClickListener(this, context))
        return binding.root
    }

    private fun saveFirestore(details: Map<String, String>) {
        val db = FirebaseFirestore.getInstance()
        val documentReference = db.collection("Users")
            .document(FirebaseAuth.getInstance().uid.toString())

        documentReference.get()
            .addOnSuccessListener(FirestoreSaveListener(documentReference, details))

    }



    private fun storeRewards(){
        try {
            val firebaseAuth = FirebaseAuth.getInstance()
            if (firebaseAuth.currentUser != null) {
                val personDocRef =
                    db.collection("Users").document(FirebaseAuth.getInstance().uid.toString())

                personDocRef.addSnapshotListener { snapshot, e ->
                    if (e == null && snapshot?.data != null) {
                        val currentPoint = snapshot.data!!["currentPoint"].toString()
                        val totalPoint = snapshot.data!!["totalPoint"].toString()
                        val prefs = activity?.getSharedPreferences(
                            "rewardDetails", Context.MODE_PRIVATE
                        )
                        val editor = prefs?.edit()
                        editor?.putString("currentPoint", currentPoint)
                        editor?.putString("totalPoint", totalPoint)
                        editor?.apply()
                    }

                }


            }
        }catch (e: Exception){}
    }
    private fun checkRewards() {

        val personDocRef = db.collection("rewards").document(auth.currentUser!!.email.toString())

        personDocRef.addSnapshotListener(CheckRewardsListener(this))
    }





    /**
     * The dialog appears only when the switch is turned on, is not cancelable, and closes through
     * DayNightDismissListener; it is skipped while the activity is finishing.
     */
    private fun dayNightMode(txtMode: TextView, b: Boolean){
        if (b) {
            try {
                // Called from the switch listener on the main thread, where runOnUiThread runs the
                // block at once.
                activity!!.runOnUiThread {
                    if (!activity!!.isFinishing) {
                        CFAlertDialog.Builder(activity)
                            .setCancelable(false)
                            .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                            .setTitle("Night Mode is Activated")
                            .setMessage("Now you will see SampleTimes in a Black print which will protect your eyes in Low Light.")
                            .setHeaderView(R.layout.alert_dialog_mode)
                            .addButton(
                                "Wow! That's Cool", -1, -1,
                                CFAlertDialog.CFAlertActionStyle.POSITIVE,
                                CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                                DayNightDismissListener
                            )
                            .show()
                    }
                }
            }catch (e: Exception){}
            // Set after the try, so the label changes even if building or showing the dialog
            // throws.
            txtMode.text = "Night Mode"
        } else {
            txtMode.text = "Day Mode"
        }

    }

}
