// Stands in for a missing part of the meeting SDK: holds the annotation containers' notifier and page listener.
package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object AnnoContainerHolder {
    @JvmField
    var containerViewNotify: AnnoContainerViewNotify? = AnnoContainerViewNotify()

    @JvmField
    var pageListener: AnnoPageListener? = null

    @JvmField
    var coroutineScope: CoroutineScope? = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    @JvmField
    var saveRequestHandler: SaveRequestHandler? = SaveRequestHandler()

    private val saveController = AnnoSaveController()

    @JvmStatic
    fun getSaveRequestHandler(): SaveRequestHandler? = saveRequestHandler

    @JvmStatic
    fun getSaveController(): AnnoSaveController? = saveController

    @JvmStatic
    fun getContainerViewNotify(): AnnoContainerViewNotify? = containerViewNotify

    val instance: AnnoContainerHolder
        get() = this

    val annoContainerViewNotify: AnnoContainerViewNotify?
        @JvmName("annoContainerViewNotify") get() = containerViewNotify

    // What the meeting lets the annotation containers do (save, legal notice); set by the meeting.
    @JvmField
    var annoApi: AnnoContainerApi? = null

    @JvmStatic
    fun getAnnoApi(): AnnoContainerApi? = annoApi

    @JvmStatic
    fun getAnnoContainerViewNotify(): AnnoContainerViewNotify? = containerViewNotify
}
