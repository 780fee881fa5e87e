// Stands in for a missing part of the meeting SDK: checks that the device is online and the user signed in, which push delivery needs.
package us.zoom.proguard

import android.content.Context
import android.net.ConnectivityManager
import com.belrozo.videobox.notification.troubleshoot.model.NotificationTroubleshootCheckType
import us.zoom.videomeetings.R

class ConnectionsCheck(private val isWebSignedOn: () -> Boolean) : TroubleshootCheck() {
    override val type = NotificationTroubleshootCheckType.CONNECTIONS

    override suspend fun run(context: CheckContext): CheckResult {
        val connectivity = context.getAndroidContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val online = connectivity?.activeNetwork != null
        return result(context, online && isWebSignedOn(), R.string.zm_notification_troubleshoot_offline_h2223)
    }
}
