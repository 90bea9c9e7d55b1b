// Stand-in for Firebase Auth's user (not served here): the signed-in account's details.
package com.google.firebase.auth

import android.net.Uri

/**
 * Built straight from these fields; Firebase's FirebaseUser is abstract and has no public
 * constructor.
 */
class FirebaseUser(
    val uid: String,
    val displayName: String?,
    val email: String?,
    val photoUrl: Uri?
)
