/*
 * Lets a signed-in user watch rewarded video ads to earn coins kept in the Firestore "Users"
 * document named by their uid, in the fields currentPoint and totalPoint. onCreateView sends users
 * who are not signed in to the account screen. It then starts a snapshot listener that copies both
 * point values into two text views, and sets up and loads the rewarded ad. When an ad pays out,
 * addReward reads the displayed values, adds the reward and writes them back, and the listener
 * then refreshes the display. The options menu also offers a reset that signs out and clears local
 * data on a background coroutine.
 */
package com.renrevia.rashtriyakantha

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.NavigationUI
import com.crowdfire.cfalertdialog.CFAlertDialog
import com.firebase.ui.auth.AuthUI
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.renrevia.rashtriyakantha.database.NewsDatabase
import com.renrevia.rashtriyakantha.databinding.FragmentEarnBinding
import com.renrevia.rashtriyakantha.model.Reference
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.indeterminateProgressDialog

class EarnFragment : Fragment() {

    /**
     * Assigned only in onCreateView when listenUserPoints returns true. The lifecycle methods wrap
     * each use in try because reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRewardedVideoAd: RewardedVideoAd
    private val db = FirebaseFirestore.getInstance()

    /**
     * Registered in listenUserPoints and removed in onDestroyView, so snapshot callbacks stop once
     * the view they write into is gone.
     */
    lateinit var userListener: ListenerRegistration

    /**
     * Any exception is swallowed and the Boolean from deleteDir is discarded, so the caller never
     * learns whether the cache was fully removed.
     */
    internal fun deleteCache(context: Context) {
        try {
            val dir = context.cacheDir
            deleteDir(dir)
        } catch (e: Exception) {
        }

    }

    /**
     * Works depth-first because a directory can only be deleted once it is empty. For a directory
     * holding files a and b, it deletes a, then b, then the directory itself. It stops at the
     * first child that fails and returns false, leaving the rest in place. A null path or one that
     * is neither a file nor a directory also gives false.
     */
    private fun deleteDir(dir: File?): Boolean {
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
            false
        }
    }

    /**
     * Cancelled in onDestroy, which stops any reset coroutine launched from coroutineScope.
     */
    private var viewModelJob = Job()
    /**
     * Runs on the IO dispatcher so the database and file deletions in the reset stay off the main
     * thread.
     */
    private val coroutineScope = CoroutineScope(viewModelJob + Dispatchers.IO)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        return when (item.itemId) {
            // The reset item shows a progress dialog, then does all the clearing in the coroutine
            // below.
            R.id.action_reset -> {
                val dialog = activity!!.indeterminateProgressDialog("Please Wait. Resetting you App...")
                dialog.show()

                coroutineScope.launch {
                    // The completion listener is empty, so the coroutine does not wait for
                    // sign-out to finish before clearing local data.
                    AuthUI.getInstance()
                        .signOut(requireNotNull(activity).application.applicationContext)
                        .addOnCompleteListener {
                        }

                    activity!!.applicationContext?.let {
                        // Clears every cached news row and the "Today" key from the
                        // RashtriyaKantha preferences.
                        NewsDatabase.getInstance(it).newsDao.deleteAll()
                        it.getSharedPreferences("RashtriyaKantha", Context.MODE_PRIVATE)
                            .edit().remove("Today").apply()
                    }

                    activity!!.applicationContext?.let {
                        deleteCache(it)
                    }

                    // Dismissing the dialog and showing a Toast must happen on the main thread,
                    // hence the switch back from IO.
                    withContext(Dispatchers.Main) {
                        dialog.dismiss()
                        Toast.makeText(
                            activity!!.applicationContext,
                            "Your APP has been reset successfully!", Toast.LENGTH_LONG
                        ).show()
                    }
                }
                // Returning true marks the item as handled while the reset carries on in the
                // background.
                true
            }
            else -> view!!.findNavController()
                .let { NavigationUI.onNavDestinationSelected(item, it) }
                    || super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            mRewardedVideoAd.pause(activity)
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            mRewardedVideoAd.resume(activity)
        } catch (e: Exception) {
        }
    }

    /**
     * The job is cancelled before the ad is destroyed. The try covers the case where the ad was
     * never created.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModelJob.cancel()
        try {
            mRewardedVideoAd.destroy(activity)
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            userListener.remove()
        } catch (e: Exception) {
        }

    }

    /**
     * Uses Reference.rewardedAdID. It is called once during setup and again after each ad closes,
     * so a fresh ad is ready for the next tap.
     */
    internal fun loadRewardedVideoAd() {
        try {
            mRewardedVideoAd.loadAd(
                Reference.rewardedAdID,
                AdRequest.Builder().build()
            )
        } catch (e: Exception) {
        }

    }

    /**
     * Returns true only when a user is signed in and the listener was registered; onCreateView
     * uses this result to decide whether to set up ads.
     */
    private fun listenUserPoints(): Boolean {
        return try {
            if (FirebaseAuth.getInstance().currentUser != null) {
                userListener = db.collection("Users")
                    .document("${FirebaseAuth.getInstance().uid}")
                    .addSnapshotListener { document, exception ->
                        if (exception != null || document?.data == null)
                            return@addSnapshotListener

                        // The map value is written through a string template, and addReward later
                        // parses this text back into a Long.
                        view!!.findViewById<TextView>(R.id.txtReward).text = "${document.data!!["currentPoint"]}"

                        view!!.findViewById<TextView>(R.id.textView18).text = "${document.data!!["totalPoint"]}"

                    }
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Defaults to 5 and returns the total coins granted, which the reward dialog shows; it returns
     * 0 when anything throws.
     */
    internal fun addReward(rewardAmount: Long = 5L): Long {

        try {
            // The bonus is drawn from the inclusive range 0 to 10. For example, an amount of 5
            // with a bonus of 3 gives a reward of 8.
            val bonus = (0..10).random()
            val reward = rewardAmount + bonus

            // With 20 current and 100 total shown and a reward of 8, this gives 28 and 108. Text
            // that is not a number makes toLong throw, which leads to the 0 return.
            val currentPoint = view!!.findViewById<TextView>(R.id.txtReward).text.toString().toLong() + reward

            val totalPoint = view!!.findViewById<TextView>(R.id.textView18).text.toString().toLong() + reward

            // Both fields are stored as strings, matching how the listener displays them.
            val points = mapOf(
                "currentPoint" to "$currentPoint",
                "totalPoint" to "$totalPoint"
            )

            if (FirebaseAuth.getInstance().currentUser != null) {
                val userRef = db.collection("Users").document("${FirebaseAuth.getInstance().uid}")
                // The update is fire-and-forget. The displayed values change only when the
                // snapshot listener receives the new document.
                userRef.update(points)

            }

            return reward
        } catch (e: Exception) {
        }

        return 0L

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true)
        val binding: FragmentEarnBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_earn, container,
            false
        )


        /**
         * check login
         */
        if (FirebaseAuth.getInstance().currentUser == null) {
            try {
                // Any navigation failure is ignored, and the view is still built and returned.
                findNavController().navigate(R.id.action_earnFragment2_to_accountFragment2)
            } catch (e: Exception) {
            }

        }

        if (listenUserPoints()) {
            // This placeholder label stays until onRewardedVideoAdLoaded replaces it.
            binding.btnAds.text = "Loading Rewards Please wait"
            MobileAds.initialize(activity, "ca-app-pub-3940256099942544~3347511713")

            // Use an activity context to get the rewarded video instance.
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity)
            mRewardedVideoAd.rewardedVideoAdListener = object : RewardedVideoAdListener {

                override fun onRewarded(reward: RewardItem) {
                    // Called by the ad SDK once the user earns the reward; the RewardItem amount
                    // becomes rewardAmount, to which addReward adds its random bonus.
                    val coins = addReward(reward.amount.toLong())

                    try {
                        // The dialog is built on the UI thread and skipped if the activity is
                        // finishing, since a dialog cannot be shown on a closing window.
                        activity!!.runOnUiThread {
                            if (!activity!!.isFinishing) {
                                CFAlertDialog.Builder(activity!!)
                                    .setCancelable(false)
                                    .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                                    .setTitle("Congratulation!!")
                                    .setMessage("You have got $coins Coins. Which you can use to get Monthly VIP Subscription.")
                                    .setHeaderView(R.layout.alert_dialog_rewards)
                                    .addButton(
                                        "Wow! That Really Cool",
                                        -1,
                                        -1,
                                        CFAlertDialog.CFAlertActionStyle.POSITIVE,
                                        CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                                        DialogInterface.OnClickListener { dialog, _ ->

                                            dialog.dismiss()
                                        }).show()
                            }
                        }
                    } catch (e: Exception) {
                    }

                }

                override fun onRewardedVideoAdLeftApplication() {
                }

                override fun onRewardedVideoAdClosed() {
                    // Closing an ad starts loading the next one, which in turn restores the button
                    // label when it arrives.
                    loadRewardedVideoAd()
                }

                override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                }

                override fun onRewardedVideoAdLoaded() {
                    // Signals to the user that tapping now will show an ad.
                    binding.btnAds.text = "Earn More Coins"
                }

                override fun onRewardedVideoAdOpened() {
                }

                override fun onRewardedVideoStarted() {
                }

                override fun onRewardedVideoCompleted() {
                }
            }

            loadRewardedVideoAd()
        }

        binding.btnAds.setOnClickListener {

            // The label is reset on every tap and changes back only when the next ad finishes
            // loading.
            binding.btnAds.text = "Loading Rewards Please wait"

            // If no ad is ready yet, a Toast asks the user to wait instead of showing anything.
            if (mRewardedVideoAd.isLoaded) {
                mRewardedVideoAd.show()
            } else {
                val toast = Toast.makeText(activity!!, "Please Wait. Rewards not yet loaded.", Toast.LENGTH_LONG)
                toast.show()
            }

        }

        return binding.root
    }


}
