// Stands in for a missing part of the meeting SDK: the manager of annotation view instances and their notifier.
package us.zoom.proguard

object ViewInstManager {
    private var notifier: AnnoViewNotifier? = AnnoViewNotifier()

    @JvmStatic
    fun getNotifier(): AnnoViewNotifier? = notifier

    val uiNotifier: AnnoViewNotifier?
        @JvmName("uiNotifier") get() = notifier
}
