// Stand-in for Cloud Firestore (not served here): a small in-memory document store.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper

class FirebaseFirestore private constructor() {
    // Documents and listeners keyed by "collection/document"; writes may come from any thread,
    // so both maps are guarded by this instance's lock.
    private val documents = HashMap<String, Map<String, Any>>()
    private val listeners = HashMap<String, MutableList<Registration>>()

    fun collection(path: String): CollectionReference = CollectionReference(this, path)

    internal fun read(key: String): DocumentSnapshot = synchronized(this) {
        DocumentSnapshot(documents[key])
    }

    internal fun write(key: String, data: Map<String, Any>, merge: Boolean) {
        synchronized(this) {
            val fields = HashMap<String, Any>()
            // Merging is shallow here, so a nested map replaces the stored one whole. Firestore's
            // merge goes into nested maps, and its update treats dotted keys as field paths.
            if (merge) documents[key]?.let { fields.putAll(it) }
            fields.putAll(data)
            documents[key] = fields
            listeners[key]?.forEach { deliver(it, DocumentSnapshot(fields)) }
        }
    }

    internal fun listen(key: String, listener: EventListener<DocumentSnapshot>): ListenerRegistration {
        synchronized(this) {
            val registration = Registration(key, listener)
            listeners.getOrPut(key) { ArrayList() }.add(registration)
            deliver(registration, DocumentSnapshot(documents[key]))
            return registration
        }
    }

    private fun deliver(registration: Registration, snapshot: DocumentSnapshot) {
        Handler(Looper.getMainLooper()).post {
            if (registration.active) registration.listener.onEvent(snapshot, null)
        }
    }

    private inner class Registration(
        val key: String,
        val listener: EventListener<DocumentSnapshot>
    ) : ListenerRegistration {
        @Volatile
        var active = true

        override fun remove() {
            active = false
            synchronized(this@FirebaseFirestore) { listeners[key]?.remove(this) }
        }
    }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}
