// Stand-in for Cloud Firestore's collection reference (not served here).
package com.google.firebase.firestore

class CollectionReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val path: String
) {
    fun document(id: String): DocumentReference = DocumentReference(firestore, "$path/$id")
}
