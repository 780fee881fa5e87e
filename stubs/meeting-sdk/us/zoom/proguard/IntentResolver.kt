// Stands in for a missing part of the meeting SDK: intent lookups.
package us.zoom.proguard

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo

object IntentResolver {
    @JvmStatic fun queryActivities(context: Context, intent: Intent): List<ResolveInfo> =
        context.packageManager.queryIntentActivities(intent, 0)
}
