// Stands in for a missing part of the meeting SDK: a third-party sign-in's answer, for the sign-in type that asked.
package us.zoom.proguard

data class AuthResult(val loginType: Int, val resultCode: Int, val token: String? = null)
