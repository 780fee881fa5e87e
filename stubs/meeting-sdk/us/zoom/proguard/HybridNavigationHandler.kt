// Stands in for a missing part of the meeting SDK: the navigation settings of a hybrid page.
package us.zoom.proguard

class HybridNavigationHandler {
    private var source: String? = null
    private var pageType: String? = null
    private var pageKey: String? = null
    private var navigationEnabled = true
    private var backEnabled = true

    fun setSource(source: String) { this.source = source }
    fun setPageType(pageType: String) { this.pageType = pageType }
    fun setPageKey(pageKey: String) { this.pageKey = pageKey }
    fun setNavigationEnabled(enabled: Boolean) { navigationEnabled = enabled }
    fun setBackEnabled(enabled: Boolean) { backEnabled = enabled }
}
