// Stands in for a missing part of the meeting SDK: holds the annotation containers' notifier and page listener.
package us.zoom.proguard

object AnnoContainerHolder {
    @JvmField
    var containerViewNotify: AnnoContainerViewNotify? = AnnoContainerViewNotify()

    @JvmField
    var pageListener: AnnoPageListener? = null

    @JvmStatic
    fun getContainerViewNotify(): AnnoContainerViewNotify? = containerViewNotify
}
