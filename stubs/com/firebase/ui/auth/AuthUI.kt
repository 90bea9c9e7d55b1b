// Stand-in for FirebaseUI Auth (not served here): the host plays the account picker through signIn(user).
package com.firebase.ui.auth

import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

class AuthUI private constructor() {

    class IdpConfig {
        class GoogleBuilder {
            fun build(): IdpConfig = IdpConfig()
        }
    }

    // The picker is played by the host, so the providers and theme are only accepted.
    class SignInIntentBuilder {
        fun setAvailableProviders(providers: List<IdpConfig>): SignInIntentBuilder = this

        fun setTheme(theme: Int): SignInIntentBuilder = this

        fun build(): Intent = Intent(SIGN_IN_ACTION)
    }

    fun createSignInIntentBuilder(): SignInIntentBuilder = SignInIntentBuilder()

    fun signOut(context: Context): Task<Void> {
        FirebaseAuth.getInstance().currentUser = null
        // Completes at once, whereas FirebaseUI's signOut also signs out of the providers and
        // finishes later.
        return Tasks.forResult<Void>(null)
    }

    // Host hook: the user picks this account; returns the data the picker sends back with RESULT_OK.
    fun signIn(user: FirebaseUser): Intent {
        FirebaseAuth.getInstance().currentUser = user
        return IdpResponse().toIntent()
    }

    companion object {
        const val SIGN_IN_ACTION = "com.firebase.ui.auth.SIGN_IN"

        private val instance = AuthUI()

        @JvmStatic
        fun getInstance(): AuthUI = instance
    }
}
