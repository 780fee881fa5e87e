// Stands in for a missing part of the meeting SDK: checks that the system lets the app post notifications.
package us.zoom.proguard

import androidx.core.app.NotificationManagerCompat
import com.belrozo.videobox.notification.troubleshoot.model.NotificationTroubleshootCheckType
import com.belrozo.videobox.notification.troubleshoot.model.NotificationTroubleshootQuickFixOption
import us.zoom.videomeetings.R

class DeviceSettingsCheck : TroubleshootCheck() {
    override val type = NotificationTroubleshootCheckType.DEVICE_SETTINGS

    override suspend fun run(context: CheckContext): CheckResult = result(
        context,
        NotificationManagerCompat.from(context.getAndroidContext()).areNotificationsEnabled(),
        R.string.zm_notification_troubleshoot_device_off_h2223,
        listOf(NotificationTroubleshootQuickFixOption.OPEN_APP_NOTIFICATION_SETTINGS)
    )
}
