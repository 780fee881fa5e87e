// Stands in for a missing part of the meeting SDK: a view or dialog that belongs to one annotation view instance.
package us.zoom.proguard

interface AnnoViewContainer {
    fun getViewInstInfo(): ViewInstInfo?
    fun setViewInstInfo(viewInstInfo: ViewInstInfo)
    fun initAnnoInstConfig(instConfig: AnnoInstConfig): Boolean
}
