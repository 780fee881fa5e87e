// Stands in for a missing part of the meeting SDK: the base of its activities, which keeps the stack of open ones.
package us.zoom.uicommon.activity

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import us.zoom.proguard.DiHolder

open class ZMActivity : AppCompatActivity() {

    interface ActivityListener {
        fun onActivityMoveToFront(activity: ZMActivity)
        fun onUIMoveToBackground()
    }

    open fun ignoreCapturePreventer(): Boolean = false

    private var nightMode = 0
    private var finishByGestureDisabled = false

    // Called when the day/night mode changes; the screen is built again in the new mode.
    open fun recreateForDarkMode(uiMode: Int) {
        recreate()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val night = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (night != nightMode) {
            nightMode = night
            recreateForDarkMode(newConfig.uiMode)
        }
    }

    // This host has no finish gesture; the setting is only kept.
    fun disableFinishActivityByGesture(disable: Boolean) {
        finishByGestureDisabled = disable
    }

    // The user leaving the activity for the home screen.
    open fun onHomePressed() {}

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        onHomePressed()
    }

    fun isActive(): Boolean = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        nightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        stack.add(this)
        DiHolder.instance.diOrNull()?.enrollCapturePreventer(this)
    }

    override fun onStart() {
        super.onStart()
        startedCount++
    }

    override fun onResume() {
        super.onResume()
        frontActivity = this
        listeners.toList().forEach { it.onActivityMoveToFront(this) }
    }

    override fun onStop() {
        super.onStop()
        startedCount--
        if (startedCount == 0) listeners.toList().forEach { it.onUIMoveToBackground() }
    }

    override fun onDestroy() {
        stack.remove(this)
        if (frontActivity === this) frontActivity = null
        super.onDestroy()
    }

    companion object {
        private val stack = mutableListOf<ZMActivity>()
        private val listeners = mutableListOf<ActivityListener>()
        private var frontActivity: ZMActivity? = null
        private var startedCount = 0

        // The last resumed activity that is not yet destroyed.
        @JvmStatic fun getFrontActivity(): ZMActivity? = frontActivity

        @JvmStatic fun isActivityDestroyed(activity: Activity?): Boolean = activity == null || activity.isDestroyed

        @JvmStatic fun getInProcessActivityCountInStack(): Int = stack.size

        @JvmStatic fun getInProcessActivityInStackAt(index: Int): ZMActivity? = stack.getOrNull(index)

        @JvmStatic fun addGlobalActivityListener(listener: ActivityListener) {
            if (listener !in listeners) listeners.add(listener)
        }

        @JvmStatic fun removeGlobalActivityListener(listener: ActivityListener) {
            listeners.remove(listener)
        }
    }

    // Whether a finished sign-in or sign-out closes this screen when it lies behind the front one.
    open fun shouldFinishWhenLoginLoginOut(): Boolean = true
}
