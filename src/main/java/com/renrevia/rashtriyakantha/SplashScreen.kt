/*
 * Shows the splash layout and, after a fixed delay, opens HomeActivity and finishes itself.
 * onCreate only schedules this timed hand-off on a main-thread Handler, and onDestroy removes it
 * and cancels the coroutine job. remoteConfigCall provides a separate version check: it reads the
 * installed version code, fetches a Remote Config value and compares the two. It then either shows
 * a non-cancelable update dialog or continues to HomeActivity through getToadaysNewsPaperList.
 * Each time the window gains focus, the system bars are hidden again.
 */
package com.renrevia.rashtriyakantha

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.pedant.SweetAlert.SweetAlertDialog

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.renrevia.rashtriyakantha.home.HomeActivity

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SplashScreen : AppCompatActivity() {

    /**
     * It is only assigned inside remoteConfigCall's coroutine, and reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var remoteConfig: FirebaseRemoteConfig

    private var mDelayHandler: Handler? = null
    private val simpleDateFormat = SimpleDateFormat("MM-dd-yyyy")
    /**
     * It is formatted once, when the activity instance is constructed, and is not refreshed
     * afterwards.
     */
    private val currentDate = simpleDateFormat.format(Date())
    private var viewModelJob = Job()
    /**
     * Work launched in this scope runs on the IO dispatcher and is cancelled together with
     * viewModelJob in onDestroy.
     */
    private val coroutineScope = CoroutineScope(viewModelJob + Dispatchers.IO)
    /**
     * Splash delay in milliseconds, which is 3 seconds.
     */
    private val SPLASH_TIME_OUT: Long = 3000

    /**
     * It runs on the thread that owns mDelayHandler. Calling finish() removes the splash from the
     * back stack, so back from HomeActivity does not return here.
     */
    private val mRunnable = Runnable {
        /* Create an Intent that will start the Home-Activity */
        val mainIntent = Intent(this, HomeActivity::class.java)
        startActivity(mainIntent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModelJob.cancel()
        // Without this, a destroy that happens inside the 3-second window would still start
        // HomeActivity afterwards.
        mDelayHandler?.removeCallbacks(mRunnable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)


        // The no-argument Handler binds to the looper of the calling thread, which is the main
        // thread here.
        mDelayHandler = Handler()
        mDelayHandler!!.postDelayed(mRunnable, SPLASH_TIME_OUT)
    }

    private fun remoteConfigCall() {
        coroutineScope.launch {
            val pInfo: PackageInfo = applicationContext.packageManager
                .getPackageInfo(applicationContext.packageName, 0)
            val versionCode: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // longVersionCode.toInt() keeps the lower 32 bits, which match the value that
                // versionCode returns on older APIs.
                pInfo.longVersionCode.toInt()
            } else {
                pInfo.versionCode
            }

            remoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .setMinimumFetchIntervalInSeconds(4200)
                .build()


            remoteConfig.setConfigSettings(configSettings)


            // Because the listener is bound to the activity, it is removed when the activity
            // stops, so a result that arrives after onStop is not delivered.
            remoteConfig.fetchAndActivate()
                .addOnCompleteListener(
                    this@SplashScreen
                ) { task: Task<Boolean> ->
                    if (task.isSuccessful) {
                        System.out.println("AppDebug Fetch Succeeded")
                        remoteConfig.activateFetched()
                        val androidLatestVersionCode =
                            remoteConfig.getString("ANDROID_LATEST_VERSION_CODE")
                        println("AppDebug Firebase Version $androidLatestVersionCode")
                        println("AppDebug Device Version $versionCode")

                        // Example: installed 12 and remote "14" leads to the update dialog, while
                        // installed 14 and remote "14" continues to HomeActivity.
                        if (versionCode < androidLatestVersionCode.toInt()) {
                            System.out.println("AppDebug version mis-matched")
                            runOnUiThread {
                                // This skips showing the dialog on an activity that is already
                                // finishing, because its window may be gone.
                                if (!this@SplashScreen.isFinishing) {
                                    val pDialog =
                                        SweetAlertDialog(this@SplashScreen, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                                    pDialog.setCustomImage(R.drawable.googleplay)
                                    pDialog.setTitleText("New Updates available on Playstore")
                                        .setCancelText("Cancel")
                                        .setConfirmText("Update")
                                        .showCancelButton(true)
                                        .setCancelClickListener { sweetAlertDialog->
                                            finish()
                                            sweetAlertDialog.dismiss()
                                        }
                                        .setConfirmClickListener { sDialog ->
                                            rateit()
                                            sDialog.dismiss()
                                        }

                                    // Back and outside taps cannot dismiss the dialog, so the user
                                    // must pick Update or Cancel.
                                    pDialog.setCancelable(false)
                                    pDialog.show()

                                    // The button colours are set after show().
                                    val confirmButton = pDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM)
                                    confirmButton.setBackgroundColor(resources.getColor(R.color.blue))
                                    val cancelButton = pDialog.getButton(SweetAlertDialog.BUTTON_CANCEL)
                                    cancelButton.setBackgroundColor(resources.getColor(R.color.red))
                                }
                            }
                        } else {
                            System.out.println("AppDebug version matched")
                            getToadaysNewsPaperList()
                        }
                    } else {
                        System.out.println("AppDebug Fetch Failed")
                        getToadaysNewsPaperList()
                    }
                }
        }
    }

    internal fun getToadaysNewsPaperList() {
        // This follows the same hand-off as mRunnable, but it is launched in the IO-dispatched
        // scope.
        coroutineScope.launch {
            val mainIntent = Intent(this@SplashScreen, HomeActivity::class.java)
            startActivity(mainIntent)
            finish()
        }
    }

    /**
     * The market: scheme asks an installed store app to open the listing for the given package id.
     */
    internal fun rateit() {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.example.newsapp")
            )
        )
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The immersive flags below are cleared when the user reveals the bars, so they are
        // reapplied each time focus comes back, for example after a dialog closes.
        if (hasFocus) {
            hideSystemUI()
        }
    }

    // hide status bar and bottom navigation bar:
    private fun hideSystemUI() {
        // Enables regular immersive mode.
        // For "lean back" mode, remove SYSTEM_UI_FLAG_IMMERSIVE.
        // Or for "sticky immersive," replace it with SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide the nav bar and status bar
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }
}
