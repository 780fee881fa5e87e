// Stands in for a missing part of the meeting SDK: keeps the annotation view instance of an AnnoViewContainer.
package us.zoom.proguard

class ViewInstHolder : AnnoViewContainer {
    private var info: ViewInstInfo? = null

    override fun getViewInstInfo(): ViewInstInfo? = info

    override fun setViewInstInfo(viewInstInfo: ViewInstInfo?) {
        info = viewInstInfo
    }

    /** True when the config is this view's; a view without an instance takes none. */
    override fun initAnnoInstConfig(instConfig: AnnoInstConfig?): Boolean =
        instConfig != null && info?.annoInstConfig == instConfig
}
