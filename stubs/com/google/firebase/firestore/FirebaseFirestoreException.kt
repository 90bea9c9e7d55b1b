// Stand-in for Cloud Firestore's error (not served here).
package com.google.firebase.firestore

class FirebaseFirestoreException(message: String) : Exception(message)
