// Stands in for a missing part of the meeting SDK: what a meeting settings page asks of the host that holds it.
package us.zoom.proguard

interface ParentController2 {
    fun navigateTo(route: MeetingSettingsRoute)
    fun navigateBack()
    fun goBack() = navigateBack()
    fun getPageInterceptor(): PageInterceptor? = null
    fun isSharingSettingsAvailable(): Boolean
    fun canChangeAnnotationSettings(): Boolean
    fun getSettingsHandler(): SettingsHandler? = null
}
