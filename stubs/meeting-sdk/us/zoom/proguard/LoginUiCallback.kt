// Stands in for a missing part of the meeting SDK: how the sign-in flow reports its progress to the screen.
package us.zoom.proguard

interface LoginUiCallback {
    fun isUiAuthorizing(): Boolean
    fun showAuthorizing(isShow: Boolean)
    fun afterCallLoginAPISuccess(signingType: Int, isSaveType: Boolean)
    fun onAuthFailed(message: String?)
    fun beforeShowLoginUI(closeKeyBoard: Boolean)
}
