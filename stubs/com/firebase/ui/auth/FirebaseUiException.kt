// Stand-in for FirebaseUI Auth's error (not served here): carries one of the ErrorCodes.
package com.firebase.ui.auth

class FirebaseUiException(val errorCode: Int) : Exception("FirebaseUI error $errorCode")
