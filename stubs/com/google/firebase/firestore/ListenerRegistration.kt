// Stand-in for Cloud Firestore's listener handle (not served here).
package com.google.firebase.firestore

interface ListenerRegistration {
    fun remove()
}
