// Stand-in for Firebase Auth (not served here): keeps the signed-in user in memory.
package com.google.firebase.auth

class FirebaseAuth private constructor() {
    // Set by the AuthUI stand-in on sign-in and sign-out.
    @Volatile
    var currentUser: FirebaseUser? = null

    val uid: String?
        get() = currentUser?.uid

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
