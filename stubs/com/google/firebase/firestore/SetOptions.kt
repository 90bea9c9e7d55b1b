// Stand-in for Cloud Firestore's write options (not served here): only merge is offered.
package com.google.firebase.firestore

class SetOptions private constructor() {
    companion object {
        @JvmStatic
        fun merge(): SetOptions = SetOptions()
    }
}
