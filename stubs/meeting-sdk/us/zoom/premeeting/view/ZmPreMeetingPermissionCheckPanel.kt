// Stands in for a missing part of the meeting SDK: the pre-meeting home's reminder-permission panel: a notice that meeting reminders need the notification permission, with a button that opens the app's notification settings.
package us.zoom.premeeting.view

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import us.zoom.videomeetings.R

class ZmPreMeetingPermissionCheckPanel(context: Context, showSettingsButton: Boolean, compact: Boolean) : LinearLayout(context) {
    init {
        orientation = if (compact) HORIZONTAL else VERTICAL
        addView(TextView(context).apply { setText(R.string.zm_premeeting_reminder_permission_hE) })
        if (showSettingsButton) {
            addView(Button(context).apply {
                setText(R.string.zm_premeeting_reminder_settings_hE)
                setOnClickListener {
                    context.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            })
        }
    }
}
