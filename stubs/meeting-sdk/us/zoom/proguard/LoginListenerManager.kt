// Stands in for a missing part of the meeting SDK: ties a sign-in screen to the engine's sign-in state while it lives;
// registering records the screen's sign-in type with the sign-in engine.
package us.zoom.proguard

import androidx.fragment.app.Fragment
import us.zoom.module.api.IMainService

class LoginListenerManager(
    private val fragment: Fragment,
    private val zmLoginApp: LoginApp?,
    private val mainService: IMainService?,
    private val initialSnsType: Int
) {
    var isRegistered = false
        private set

    fun register() {
        if (isRegistered) return
        zmLoginApp?.setSignType(initialSnsType)
        isRegistered = true
    }

    fun unregister() {
        isRegistered = false
    }
}
