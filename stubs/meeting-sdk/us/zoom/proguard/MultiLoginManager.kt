// Stands in for a missing part of the meeting SDK: keeps the screen's third-party sign-ins and routes their answers.
package us.zoom.proguard

import android.content.Intent
import us.zoom.uicommon.activity.ZMActivity

class MultiLoginManager private constructor() {
    private val logins = mutableListOf<ComboMultiLogin>()
    var activity: ZMActivity? = null
        private set

    fun setActivity(activity: ZMActivity?) {
        this.activity = activity
    }

    fun register(login: ComboMultiLogin, callback: LoginUiCallback) {
        login.callback = callback
        if (login !in logins) logins.add(login)
    }

    fun onResume() {}

    fun release() {
        logins.forEach { it.callback = null }
        logins.clear()
    }

    // No third-party sign-in opens a screen for a result here.
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    // An answer belongs to the running sign-in of its type; without the service it never succeeds.
    fun handleAuthResult(result: AuthResult): Boolean {
        val login = logins.firstOrNull { it.isRunning && it.loginType == result.loginType } ?: return false
        login.fail()
        return true
    }

    companion object {
        private val instance = MultiLoginManager()

        @JvmStatic fun getInstance(): MultiLoginManager = instance
    }
}
