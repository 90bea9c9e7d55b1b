// Stand-in for Cloud Firestore's snapshot listener (not served here).
package com.google.firebase.firestore

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}
