// Stands in for a missing part of the meeting SDK: a page that handles the back key itself.
package us.zoom.proguard

interface BackPressHandler {
    // True when the page took the back press.
    fun onbackpressed(): Boolean

    // Where in its page a tab was when it was left; 0 when it does not say.
    fun onZMTabGetPAAPNavigateLocate(): Int = 0
}
