/*
 * Transparent activity that callers start through requestDoingAction, which packs an action, an
 * optional callback and an optional target activity class into a bundle extra. The launching
 * intent is handled once in the first onResume, and later intents are handled in onNewIntent.
 * ACTION_SHOW_PREPARE shows the launching UI through ScreenNavigator and keeps the activity open.
 * ACTION_LAUNCH_BL_ACTIVITY starts the stored class, and that action or any other finishes the
 * activity. onCreate reads the callback, and a back press calls onAbortLaunching on it.
 */
package us.zoom.component.clientbase.uicore.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import navigation.ScreenNavigator
import java.io.Serializable
import us.zoom.proguard.ActivityLauncher
import us.zoom.proguard.LaunchingUiParams
import us.zoom.proguard.ZmLog

@StabilityInferred(parameters = 0)
class ZmBLLaunchingActivity : ZmBaseActivity() {

    /**
     * Extends Serializable because putSerializable stores it in the intent's bundle.
     */
    interface ILaunchingCallback : Serializable {
        fun onAbortLaunching()
    }

    companion object {
        private const val TAG = "ZmBLLaunchingActivity"

        const val ACTION_SHOW_PREPARE = "action_show_prepare"

        private const val EXTRA_ARG = "us.zoom.uicommon.activity.arg_extra"

        const val ACTION_LAUNCH_BL_ACTIVITY = "action_launch_bl_activity"

        private const val KEY_CALLBACK = "key_callback"

        private const val KEY_ACTIVITY_CLASS = "key_activity_class"

        fun requestDoingAction(
            context: Context,
            action: String,
            callback: ILaunchingCallback? = null,
            activityClass: Class<out Activity>? = null,
        ) {
            ZmLog.i(TAG, "requestDoingAction called, action=$action")
            val intent = Intent(context, ZmBLLaunchingActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.action = action
            val bundle = Bundle()
            // A null callback or class is stored as null and is read back as null.
            bundle.putSerializable(KEY_CALLBACK, callback)
            bundle.putSerializable(KEY_ACTIVITY_CLASS, activityClass)
            intent.putExtra(EXTRA_ARG, bundle)
            ActivityLauncher.launch(context, intent)
        }

    }

    /**
     * Set after the first onResume, so the launching intent is handled only once and not each time
     * the activity returns to the foreground.
     */
    private var resumeHandled = false

    /**
     * Set when a finishing intent arrives while the activity is already finishing or destroyed;
     * the next onResume finishes the activity and clears the flag.
     */
    private var finishOnResume = false

    private var callback: ILaunchingCallback? = null

    /**
     * Returns true when the activity should finish after handling; a null or unknown action
     * returns true.
     */
    private fun handleIntent(intent: Intent?): Boolean {
        return when (intent?.action) {
            ACTION_SHOW_PREPARE -> handleShowPrepare()
            ACTION_LAUNCH_BL_ACTIVITY -> handleLaunchBLUI(intent)
            else -> true
        }
    }

    private fun handleShowPrepare(): Boolean {
        ZmLog.i(TAG, "handleShowPrepare called")
        ScreenNavigator.navigate(
            this,
            content = LaunchingUiParams.instance.create()
        )
         // Returning false keeps the activity alive to host the prepare screen.
         return false
    }

    private fun handleLaunchBLUI(intent: Intent?): Boolean {
        ZmLog.i(TAG, "handleLaunchBLUI called")
        // Yields null for a missing bundle, a missing key or a value that is not a Class, and then
        // nothing is launched.
        val activityClass = intent
            ?.getBundleExtra(EXTRA_ARG)
            ?.getSerializable(KEY_ACTIVITY_CLASS)
            ?.takeIf { it is Class<*> } as? Class<*>
        if (activityClass != null) {
            ActivityLauncher.launch(this, Intent(this, activityClass))
        }
        return true
    }

    override fun finish() {
        super.finish()
        // Zero animation resources suppress the closing transition, which matches the NO_ANIMATION
        // launch flag.
        overridePendingTransition(0, 0)
    }

    @Deprecated("Deprecated in Java")
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        ZmLog.i(TAG, "onBackPressed called")
        callback?.onAbortLaunching()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        // The callback comes only from the launching intent, because onNewIntent does not replace
        // it.
        callback = intent
            ?.getBundleExtra(EXTRA_ARG)
            ?.getSerializable(KEY_CALLBACK)
            ?.takeIf { it is ILaunchingCallback } as? ILaunchingCallback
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
            val result = handleIntent(intent)
            resumeHandled = true
            if (result) {
                finish()
            }
        }
        if (finishOnResume) {
            ZmLog.i(TAG, "onResume called, finishOnResume")
            finish()
            finishOnResume = false
        }
    }


}
