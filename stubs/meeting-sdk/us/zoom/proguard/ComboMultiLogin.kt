// Stands in for a missing part of the meeting SDK: one third-party sign-in (SSO, Google, Apple, ...). Those
// sign-in services are absent, so a started sign-in is reported to the screen as failed.
package us.zoom.proguard

class ComboMultiLogin(val name: String) {
    var loginType: Int = -1
        private set
    var isRunning: Boolean = false
        private set
    internal var callback: LoginUiCallback? = null

    fun setLoginType(type: Int) {
        loginType = type
    }

    fun startLogin() {
        isRunning = true
        callback?.showAuthorizing(true)
        fail()
    }

    @Deprecated("The vanity URL is the SSO service's")
    fun loginSsoVanity(vanityUrl: String, saveUrl: Boolean) = startLogin()

    fun onSsoExpired() = startLogin()

    fun stopLogin() {
        isRunning = false
        callback?.showAuthorizing(false)
    }

    fun cancelLogin() = stopLogin()

    fun resetLogin() {
        stopLogin()
        loginType = -1
    }

    fun finishLogin() = stopLogin()

    internal fun fail() {
        isRunning = false
        callback?.onAuthFailed(UNAVAILABLE)
    }

    private companion object {
        const val UNAVAILABLE = "Third-party sign-in is not available."
    }
}
