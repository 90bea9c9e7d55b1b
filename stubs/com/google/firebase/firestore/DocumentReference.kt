// Stand-in for Cloud Firestore's document reference (not served here): reads and writes the in-memory store.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val key: String
) {
    fun get(): Task<DocumentSnapshot> = Tasks.forResult(firestore.read(key))

    fun set(data: Map<String, Any>): Task<Void> {
        firestore.write(key, data, merge = false)
        return Tasks.forResult<Void>(null)
    }

    // merge() is the only SetOptions there is.
    fun set(data: Map<String, Any>, options: SetOptions): Task<Void> {
        firestore.write(key, data, merge = true)
        return Tasks.forResult<Void>(null)
    }

    /**
     * A missing document is created here, whereas Firestore's update fails when the document does
     * not exist.
     */
    fun update(data: Map<String, Any>): Task<Void> {
        firestore.write(key, data, merge = true)
        return Tasks.forResult<Void>(null)
    }

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        firestore.listen(key, listener)
}
