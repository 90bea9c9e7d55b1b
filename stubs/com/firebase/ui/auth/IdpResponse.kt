// Stand-in for FirebaseUI Auth's sign-in result (not served here): travels as extras on the result Intent.
package com.firebase.ui.auth

import android.content.Intent

/**
 * Holds only the error; FirebaseUI's response also carries the provider, email and token.
 */
class IdpResponse(val error: FirebaseUiException? = null) {

    fun toIntent(): Intent {
        val intent = Intent().putExtra(EXTRA_RESPONSE, true)
        if (error != null) intent.putExtra(EXTRA_ERROR_CODE, error.errorCode)
        return intent
    }

    companion object {
        private const val EXTRA_RESPONSE = "com.firebase.ui.auth.RESPONSE"
        private const val EXTRA_ERROR_CODE = "com.firebase.ui.auth.ERROR_CODE"

        @JvmStatic
        fun fromResultIntent(data: Intent?): IdpResponse? {
            if (data == null || !data.hasExtra(EXTRA_RESPONSE)) return null
            if (!data.hasExtra(EXTRA_ERROR_CODE)) return IdpResponse()
            return IdpResponse(FirebaseUiException(data.getIntExtra(EXTRA_ERROR_CODE, ErrorCodes.UNKNOWN_ERROR)))
        }
    }
}
