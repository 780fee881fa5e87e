// Stands in for a missing part of the meeting SDK: accessibility checks and announcements.
package us.zoom.proguard

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

/**
 * Each check asks the system AccessibilityManager and is false for a null context; announcements
 * skip a null view or empty text, and focus requests only send a view-focused accessibility event.
 */
object AccessibilityUtils {
    private fun manager(context: Context?): AccessibilityManager? =
        context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager

    @JvmStatic fun isAccessibilityEnabled(context: Context?): Boolean = manager(context)?.isEnabled == true
    @JvmStatic fun isEnabled(context: Context?): Boolean = isAccessibilityEnabled(context)
    @JvmStatic fun isAccessibilityOn(context: Context?): Boolean = isAccessibilityEnabled(context)

    // A screen reader is on when touch exploration (TalkBack and the like) is on.
    @JvmStatic fun isScreenReaderEnabled(context: Context?): Boolean = manager(context)?.isTouchExplorationEnabled == true
    @JvmStatic fun isScreenReaderOn(context: Context?): Boolean = isScreenReaderEnabled(context)
    @JvmStatic fun isTalkBackEnabled(context: Context?): Boolean = isScreenReaderEnabled(context)
    @JvmStatic fun isSpokenFeedbackEnabled(context: Context?): Boolean = isScreenReaderEnabled(context)

    @JvmStatic fun announceForAccessibility(view: View?, text: CharSequence?) {
        if (view != null && !text.isNullOrEmpty()) view.announceForAccessibility(text)
    }
    // An interrupting announcement first stops what the screen reader is saying.
    @JvmStatic fun announceForAccessibility(view: View?, text: CharSequence?, interrupt: Boolean) {
        if (interrupt) manager(view?.context)?.interrupt()
        announceForAccessibility(view, text)
    }
    @JvmStatic fun announce(view: View?, text: CharSequence?) = announceForAccessibility(view, text)

    @JvmStatic fun sendAccessibilityEvent(view: View?, eventType: Int) {
        view?.sendAccessibilityEvent(eventType)
    }

    @JvmStatic fun requestAccessibilityFocus(view: View?) =
        sendAccessibilityEvent(view, AccessibilityEvent.TYPE_VIEW_FOCUSED)
    @JvmStatic fun requestFocus(view: View?) = requestAccessibilityFocus(view)
    @JvmStatic fun requestAccessibilityFocusDelayed(view: View?, delayMillis: Long) {
        view?.postDelayed({ requestAccessibilityFocus(view) }, delayMillis)
    }
}
