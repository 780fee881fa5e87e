// Stands in for a missing part of the meeting SDK: keeps the annotation view instance of an AnnoViewContainer.
package us.zoom.proguard

class ViewInstHolder : AnnoViewContainer {
    private var viewInstInfo: ViewInstInfo? = null

    override fun getViewInstInfo(): ViewInstInfo? = viewInstInfo

    override fun setViewInstInfo(viewInstInfo: ViewInstInfo) {
        this.viewInstInfo = viewInstInfo
    }

    /** True when the config is this view's; a view without an instance takes none. */
    override fun initAnnoInstConfig(instConfig: AnnoInstConfig): Boolean = viewInstInfo?.annoInstConfig == instConfig
}
