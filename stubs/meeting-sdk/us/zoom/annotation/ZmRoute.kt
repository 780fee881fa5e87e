// Stands in for a missing part of the meeting SDK: the route a page or service is registered under.
package us.zoom.annotation

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ZmRoute(val path: String, val group: String = "", val name: String = "")
