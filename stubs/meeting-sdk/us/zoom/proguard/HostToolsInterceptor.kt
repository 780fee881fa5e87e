// Stands in for a missing part of the meeting SDK: a host hook that may take over host tools clicks.
package us.zoom.proguard

interface HostToolsInterceptor {
    fun interceptToggleAllScreens(currentValue: Boolean): Boolean
    fun interceptTopicClick(): Boolean
}
