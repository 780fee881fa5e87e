// Stands in for a missing part of the meeting SDK: starts activities from its screens.
package us.zoom.proguard

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

object ActivityLauncher {
    @JvmStatic fun startActivity(fragment: Fragment, intent: Intent): Boolean = try {
        fragment.startActivity(intent)
        true
    } catch (e: Exception) {
        ZmLog.e("ActivityLauncher", "startActivity failed", e)
        false
    }

    @JvmStatic fun startActivity(context: Context, intent: Intent): Boolean = launch(context, intent)

    @JvmStatic fun startActivityForResult(activity: android.app.Activity, intent: Intent, requestCode: Int): Boolean = try {
        activity.startActivityForResult(intent, requestCode)
        true
    } catch (e: Exception) {
        ZmLog.e("ActivityLauncher", "startActivityForResult failed", e)
        false
    }

    @Suppress("DEPRECATION")
    @JvmStatic fun startActivityForResult(fragment: Fragment, intent: Intent, requestCode: Int): Boolean = try {
        fragment.startActivityForResult(intent, requestCode)
        true
    } catch (e: Exception) {
        ZmLog.e("ActivityLauncher", "startActivityForResult failed", e)
        false
    }

    @JvmStatic fun launch(context: Context, intent: Intent): Boolean = try {
        context.startActivity(intent)
        true
    } catch (e: Exception) {
        ZmLog.e("ActivityLauncher", "launch failed", e)
        false
    }
}
