// Stands in for a missing part of the meeting SDK: what a unite web page's logic tells the framework about the web view to make (its app type, name, home page, agent, options and theme).
package us.zoom.unite.logic

import androidx.fragment.app.Fragment

abstract class UniteLifecycle<F : Fragment>(@JvmField val mAttachedFragment: F) {
    abstract val moduleType: Int
    abstract val uniteName: String
    abstract val isWindowOpenEnabled: Boolean
    abstract val isBlankPageDetectionEnabled: Boolean

    abstract fun getHomeUrl(): String?

    abstract fun getUserAgentStr(): String?

    // 0 while the page is not in a meeting.
    open fun getInMeetingState(): Int = 0

    // 0: follow the context's theme.
    open fun getThemeMode(): Int = 0

    abstract fun getFeatureName(): String?
}
