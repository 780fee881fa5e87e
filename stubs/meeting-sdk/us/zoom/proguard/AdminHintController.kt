// Stands in for a missing part of the meeting SDK: the hint that an admin's restriction keeps a user from asking for the AI Companion.
package us.zoom.proguard

import us.zoom.videomeetings.R

class AdminHintController private constructor() {
    fun showRestrictedHint() = AiSettingsRouter.showTip(R.string.zm_aic_plus_restricted_by_admin_hint)

    companion object {
        private val instance = AdminHintController()

        @JvmStatic fun getInstance(): AdminHintController = instance
    }
}
