// Stands in for a missing part of the meeting SDK: what a host tools page asks of the host that holds it.
package us.zoom.proguard

interface ParentController {
    fun navigateBack()
    fun getHostToolsInterceptor(): HostToolsInterceptor? = null
    fun requestEndMeeting()
}
