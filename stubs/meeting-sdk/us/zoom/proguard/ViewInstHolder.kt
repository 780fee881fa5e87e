// Stands in for a missing part of the meeting SDK: keeps the annotation view instance of an AnnoViewContainer.
package us.zoom.proguard

class ViewInstHolder : AnnoViewContainer {
    private var info: ViewInstInfo? = null

    val viewInstInfo: ViewInstInfo?
        @JvmName("viewInstInfoValue") get() = info

    override fun getViewInstInfo(): ViewInstInfo? = info

    override fun setViewInstInfo(viewInstInfo: ViewInstInfo?) {
        info = viewInstInfo
    }
}
