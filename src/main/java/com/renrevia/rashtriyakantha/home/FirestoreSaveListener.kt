/*
 * When a document read succeeds, writes the held details map into the referenced document, merging
 * it into the fields already there.
 */
package com.renrevia.rashtriyakantha.home

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.SetOptions

class FirestoreSaveListener(private val reference: DocumentReference, var details: Map<String, Any>) :
    OnSuccessListener<DocumentSnapshot?> {
    override fun onSuccess(documentSnapshot: DocumentSnapshot?) {
        // Merge overwrites only the keys present in details and keeps every other field. The
        // snapshot argument is not read.
        reference.set(details, SetOptions.merge())
    }
}
