// Stands in for a missing part of the meeting SDK: finds the annotation instance of a view instance.
package us.zoom.proguard

object AnnoInstanceStore {
    @JvmStatic fun find(viewInstInfo: ViewInstInfo?): AnnoInstance? = CompatAnnoFactory.create(viewInstInfo)
}
