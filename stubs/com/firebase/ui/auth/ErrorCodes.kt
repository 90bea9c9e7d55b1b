// Stand-in for FirebaseUI Auth's error codes (not served here).
package com.firebase.ui.auth

/**
 * Only two codes exist here; FirebaseUI's ErrorCodes defines more.
 */
object ErrorCodes {
    const val UNKNOWN_ERROR = 0
    const val NO_NETWORK = 1
}
