// Stands in for a missing part of the meeting SDK: decides whether a password sign-in's credentials are saved,
// which they are only where the device can later give them back through a fingerprint.
package us.zoom.proguard

import us.zoom.uicommon.activity.ZMActivity

class ZoomUserInfoHelper private constructor() {
    private var activity: ZMActivity? = null

    fun attach(activity: ZMActivity) {
        this.activity = activity
    }

    fun isSaveEnabled(): Boolean {
        val context = activity ?: return false
        return PermissionHelper.isFingerprintAvailable() && PermissionHelper.canUseFingerprint(context)
    }

    companion object {
        private val instance = ZoomUserInfoHelper()

        @JvmStatic fun getsInstance(): ZoomUserInfoHelper = instance
    }
}
