// Stands in for a missing part of the meeting SDK: intent lookups.
package us.zoom.proguard

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo

object IntentResolver {
    @JvmStatic fun queryActivities(context: Context, intent: Intent): List<ResolveInfo> =
        context.packageManager.queryIntentActivities(intent, 0)

    @JvmStatic fun getActivityPendingIntent(context: Context, requestCode: Int, intent: Intent, flags: Int): android.app.PendingIntent =
        android.app.PendingIntent.getActivity(context, requestCode, intent, flags)

    // Opens the address in the app that views it; false when none can.
    @JvmStatic fun openUrl(context: Context?, url: String?): Boolean {
        if (context == null || url.isNullOrEmpty()) return false
        return try {
            context.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)))
            true
        } catch (e: android.content.ActivityNotFoundException) {
            false
        }
    }

    // Screen share needs the media projection service.
    @JvmStatic fun isShareScreenSupported(context: Context, needDrawOverlaysPermission: Boolean): Boolean =
        context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) != null
    @JvmStatic fun createOpenDocumentIntent(): Intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
}
