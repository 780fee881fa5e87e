/*
 * Shows a portrait Compose page built by ZmPersonalMeetingMgr and forwards the activity's back,
 * home, result, permission, new-intent, resume and leave-hint callbacks to the handler from
 * ZmPersonalMeetingMgr.getHolder(). The companion's bringToFront picks the first live context it
 * can find and relaunches this activity so an existing instance comes forward. Closing the page
 * ends the meeting through whatever dependency is current at that moment.
 */
package us.zoom.meeting.inperson

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity
import us.zoom.libtools.ZmBaseApplication
import us.zoom.proguard.ActivityLauncher
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.MeetingDependency
import us.zoom.proguard.ZmLog
import us.zoom.uicommon.activity.ZMActivity

class ZmOfflineMeetingActivity : ZMActivity(), CaptionHost {

    companion object {

        private const val TAG = "ZmOfflineMeetingActivity"

        @JvmStatic
        fun bringToFront(activity: FragmentActivity?) {
            // Typed as Context? so that all three fallback branches below share one nullable
            // Context type.
            val context: Context? = activity

            ZmLog.info(TAG, "bringToFront called")

            // Falls back to the front activity, then to the application context
            val targetContext = if (activity != null && isActivityAlive(activity)) {
                context
            } else {
                // Example: the given activity is finishing, so the front activity is tried, and if
                // that is also dead the application object is used.
                val fallbackActivity = ZMActivity.getFrontActivity()
                if (fallbackActivity != null && isActivityAlive(fallbackActivity)) {
                    fallbackActivity
                } else {
                    ZmBaseApplication.getInstance()
                }
            }

            // Reached only if the application instance is null, since the first two branches
            // return only live activities.
            if (targetContext == null) {
                ZmLog.error(TAG, "bringToFront failed: no valid context available")
                return
            }

            ZmLog.info(TAG, "bringToFront using context: ${targetContext.javaClass.simpleName}")

            val intent = android.content.Intent(targetContext, ZmOfflineMeetingActivity::class.java)
            // Reorders an existing instance to the top of its task instead of stacking a new one.
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

            // Add NEW_TASK flag if context is not an Activity
            if (targetContext !is Activity) {
                // An application context has no task of its own, so Android requires NEW_TASK to
                // start an activity from it.
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // Launch failures are logged and swallowed, so callers never learn whether the
            // activity started.
            try {
                ActivityLauncher.startActivity(targetContext, intent)
                ZmLog.info(TAG, "bringToFront: Activity started successfully")
            } catch (e: Exception) {
                ZmLog.error(TAG, "bringToFront failed: ${e.message}", e)
            }
        }

        /**
         * A null, finishing or destroyed activity counts as not alive and is skipped as a launch
         * context.
         */
        private fun isActivityAlive(activity: Activity?): Boolean {
            return activity != null && !activity.isFinishing && !activity.isDestroyed
        }
    }

    /**
     * Read on every access, so it reflects the current impl; when that is null, requestClosePage
     * does nothing.
     */
    private val dependency : MeetingDependency?
        get() = ZmPersonalMeetingMgr.impl

    override fun finish() {
        super.finish()
    }

    override fun getAttachedActivity(): FragmentActivity {
        return this
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ZmPersonalMeetingMgr.getHolder().getActivityHandler().onActivityResult(this, requestCode, resultCode, data)
    }

    /**
     * Super is skipped so the default back handling does not finish the activity; the handler
     * decides what happens.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        ZmPersonalMeetingMgr.getHolder().getActivityHandler().onBackPressed(this, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ZmLog.info(TAG, "onCreate: ")
        disableFinishActivityByGesture(true)
        // Locks the screen to portrait, keeps the keyboard hidden on entry with the window
        // resizing for it, and turns the screen on and keeps it on.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setContent {
            // A new page is created for this activity on every onCreate, including after
            // recreation.
            ZmPersonalMeetingMgr.createPage(this).MainPage()
        }
    }

    override fun onHomePressed() {
        super.onHomePressed()
        ZmPersonalMeetingMgr.getHolder().getActivityHandler().onHomePressed(this, true)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        ZmPersonalMeetingMgr.getHolder().getActivityHandler().onNewIntent(this, intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        ZmLog.info(TAG, "onRequestPermissionsResult()1 called with: requestCode = $requestCode, permissions = $permissions, grantResults = $grantResults")
        ZmPersonalMeetingMgr.getHolder().getActivityHandler().onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        ZmPersonalMeetingMgr.getHolder().getActivityHandler().onResume()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        ZmPersonalMeetingMgr.getHolder().getActivityHandler().onUserLeaveHint(this)
    }

    override fun requestClosePage(param: Any?) {
        // The param argument is ignored; closing the page always means ending the meeting.
        dependency?.endMeeting()
    }
}
