/*
 * Sets up the home screen: the toolbar, a storage and internet permission request, a header
 * showing the signed-in user's name, email and photo, and bottom navigation and toolbar both bound
 * to one NavController. A back press goes first to at most one registered handler, which decides
 * whether the default back action still runs.
 */
package com.renrevia.rashtriyakantha.home

import android.Manifest
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.renrevia.rashtriyakantha.R
import com.renrevia.rashtriyakantha.model.BackPressHandler
import com.renrevia.rashtriyakantha.model.BackPressRegistrar
import com.karumi.dexter.Dexter
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener
import com.mikhaellopez.circularimageview.CircularImageView
import com.squareup.picasso.Picasso
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class HomeActivity : AppCompatActivity(), BackPressRegistrar {

    /**
     * Holds a single handler, so registering a new one replaces the previous one.
     */
    private var backPressHandler: BackPressHandler? = null
    private var viewModelJob: CompletableJob = Job()
    private val coroutineScope = CoroutineScope(viewModelJob + Dispatchers.IO)

    override fun registerHandler(handler: BackPressHandler) {
        this.backPressHandler = handler
    }

    override fun unregisterHandler(handler: BackPressHandler) {
        // Clears the slot without checking that the given handler is the one currently registered.
        backPressHandler = null
    }

    override fun onBackPressed() {
        // A handler returning true lets the default back action run, and false consumes the press.
        if(backPressHandler == null || backPressHandler!!.onBackPressed()){
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        setSupportActionBar(findViewById(R.id.toolbar))
        // supportActionBar is non-null only after setSupportActionBar above, so these calls must
        // stay after it.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.title = ""
        supportActionBar!!.subtitle = ""
        // The listener overrides nothing, so the result is ignored and setup goes on whether or
        // not permission is granted.
        Dexter.withActivity(this@HomeActivity)
            .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET)
            .withListener(object : BaseMultiplePermissionsListener() {})
            .check()

        // set user info
        if (FirebaseAuth.getInstance().currentUser != null) {
            findViewById<TextView>(R.id.txtNameNew).text = FirebaseAuth.getInstance().currentUser!!.displayName
            findViewById<TextView>(R.id.txtEmailNew).text = FirebaseAuth.getInstance().currentUser!!.email
            // Calling toString on the nullable photoUrl gives the text "null" when the user has no
            // photo.
            val imageUri: String = FirebaseAuth.getInstance().currentUser!!.photoUrl.toString()
            try {
                Picasso.get().load(
                    imageUri
                ).into(findViewById<CircularImageView>(R.id.circularImageViewNew))
            } catch (e: Exception) {
                // Only exceptions thrown while starting the load are caught here, and they are
                // just printed.
                println("AppLog : else account " + e.message)
            }
        }

        val navController = this.findNavController(R.id.homeNavFragment)
        val bottomNavigationView: BottomNavigationView = findViewById(R.id.bottom_navigation)
        bottomNavigationView.setupWithNavController(navController)
        val materialToolbar: Toolbar = findViewById(R.id.toolbar)
        // The toolbar shares the bottom bar's controller, so both follow the current destination.
        materialToolbar.setupWithNavController(navController)
    }
}
