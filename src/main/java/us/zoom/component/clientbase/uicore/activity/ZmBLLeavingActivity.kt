/*
 * Transparent activity that shows the leaving UI through ScreenNavigator and then closes itself.
 * requestDoingAction starts it with an action. The first onResume handles the launching intent,
 * and later intents go through onNewIntent. ACTION_SHOW_LEAVING keeps the activity open and
 * schedules a finish after FINISH_DELAY_MS, and any other action, ACTION_FINISH included, finishes
 * it. onDestroy cancels and clears the pending finish job.
 */
package us.zoom.component.clientbase.uicore.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import navigation.ScreenNavigator
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import us.zoom.proguard.ActivityLauncher
import us.zoom.proguard.LeavingUiParams
import us.zoom.proguard.ZmLog

@StabilityInferred(parameters = 0)
class ZmBLLeavingActivity : ZmBaseActivity() {

    companion object {
        private const val TAG = "ZmBLLeavingActivity"

        const val ACTION_SHOW_LEAVING = "action_show_leaving"

        const val ACTION_FINISH = "action_finish"

        /**
         * The delay before a shown leaving screen finishes itself; a repeated ACTION_SHOW_LEAVING
         * restarts the 10 000 ms count.
         */
        private const val FINISH_DELAY_MS = 10_000L

        private const val EXTRA_ARG = "us.zoom.uicommon.activity.arg_extra"

        fun requestDoingAction(
            context: Context,
            action: String,
        ) {
            ZmLog.i(TAG, "requestDoingAction called, action=$action")
            val intent = Intent(context, ZmBLLeavingActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.action = action
            ActivityLauncher.launch(context, intent)
        }

    }


    /**
     * Makes sure the launching intent is handled only in the first onResume.
     */
    private var resumeHandled = false

    /**
     * Set by onResume for a finishing launch intent, or by onNewIntent when the activity is
     * already finishing or destroyed; onResume consumes it and resets it.
     */
    private var finishOnResume = false

    private fun handleIntent(intent: Intent?): Boolean {
        return when (intent?.action) {
            ACTION_SHOW_LEAVING -> handleShowLeaving()
            else -> true
        }
    }

    private var finishJob: Job? = null

    private fun handleShowLeaving(): Boolean {
        ZmLog.i(TAG, "handleShowLeaving called")
        ScreenNavigator.navigate(
            this,
            content = LeavingUiParams.instance.create()
        )
        // Cancelling the earlier job first keeps a single pending timer, so each show restarts the
        // delay and finishes do not stack.
        finishJob?.cancel()
        // lifecycleScope cancels this job when the activity is destroyed, and onDestroy also
        // cancels it explicitly.
        finishJob = lifecycleScope.launch {
            delay(FINISH_DELAY_MS)
            finish()
        }
        return false
    }


    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    @Deprecated("Deprecated in Java")
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        ZmLog.i(TAG, "onBackPressed called")
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    /**
     * Drops the reference to the timer job; cancelling a job that has already completed or been
     * cancelled has no effect.
     */
    override fun onDestroy() {
        super.onDestroy()
        finishJob?.cancel()
        finishJob = null
    }

    override fun onNewIntent(intent: Intent) {
        ZmLog.i(TAG, "onNewIntent called")
        super.onNewIntent(intent)
        if (handleIntent(intent)) {
            if (!isFinishing && !isDestroyed) {
                ZmLog.i(TAG, "onNewIntent called, finish direactly")
                finish()
            } else {
                ZmLog.i(TAG, "onNewIntent called, set finishOnResume flag")
                finishOnResume = true
            }
        }
    }

    override fun onResume() {
        ZmLog.i(TAG, "onResume called")
        super.onResume()
        if (!resumeHandled) {
            // A launching intent that is not ACTION_SHOW_LEAVING, such as ACTION_FINISH, closes the
            // activity from onResume.
            if (handleIntent(intent)) {
                finishOnResume = true
            }
            resumeHandled = true
        }
        if (finishOnResume) {
            ZmLog.i(TAG, "onResume called, finishOnResume")
            finish()
            finishOnResume = false
        }
    }
}
