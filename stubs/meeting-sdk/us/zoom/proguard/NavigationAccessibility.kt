// Stands in for a missing part of the meeting SDK: the screen-reader hooks of the navigation bar.
package us.zoom.proguard

import android.view.View

interface NavigationAccessibility {
    fun focusView(view: View)
    fun focusViewDelayed(view: View, delayMillis: Long)
    fun isAccessibilityEnabled(): Boolean
    fun announce(view: View?, text: CharSequence?, isInterrupt: Boolean)
}
