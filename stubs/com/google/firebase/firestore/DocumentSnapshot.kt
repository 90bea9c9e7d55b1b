// Stand-in for Cloud Firestore's document snapshot (not served here): the fields at one moment.
package com.google.firebase.firestore

class DocumentSnapshot internal constructor(private val fields: Map<String, Any>?) {
    val data: Map<String, Any>?
        get() = fields?.let { HashMap(it) }

    fun exists(): Boolean = fields != null
}
