// Stands in for a missing part of the meeting SDK: checks the app's own chat notification settings and the user's status.
package us.zoom.proguard

import com.belrozo.videobox.notification.troubleshoot.model.NotificationTroubleshootCheckType
import com.belrozo.videobox.notification.troubleshoot.model.NotificationTroubleshootQuickFixOption
import us.zoom.videomeetings.R

class ZoomSettingsCheck(private val presenceStatus: () -> Int) : TroubleshootCheck() {
    override val type = NotificationTroubleshootCheckType.ZOOM_SETTINGS

    override suspend fun run(context: CheckContext): CheckResult {
        val fixes = listOfNotNull(
            NotificationTroubleshootQuickFixOption.ENABLE_CHAT_NOTIFICATIONS.takeUnless { NotificationSettingsHelper.chatNotificationsEnabled },
            NotificationTroubleshootQuickFixOption.SET_NOTIFICATION_TIMING_ALWAYS.takeUnless { NotificationSettingsHelper.notificationTimingAlways },
            NotificationTroubleshootQuickFixOption.DISABLE_IN_MEETING_MUTE.takeIf { NotificationSettingsHelper.inMeetingMute },
            NotificationTroubleshootQuickFixOption.SET_PRESENCE_AVAILABLE.takeIf { presenceStatus() == PresenceViewModel.DO_NOT_DISTURB }
        )
        return result(context, fixes.isEmpty(), R.string.zm_notification_troubleshoot_zoom_off_h2223, fixes)
    }
}
