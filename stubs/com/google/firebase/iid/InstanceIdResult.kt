// Stand-in for Firebase Instance ID's result (not served here).
package com.google.firebase.iid

class InstanceIdResult internal constructor(val token: String)
