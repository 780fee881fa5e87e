// Stands in for a missing part of the meeting SDK: a page that has hybrid navigation settings.
package us.zoom.proguard

interface HybridNavigationProvider {
    fun getHybridNavigationHandler(): HybridNavigationHandler
}
