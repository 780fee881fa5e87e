// Stands in for a missing part of the meeting SDK: sends the router from one path to another.
package us.zoom.proguard

abstract class PathReplaceInterceptor {
    abstract fun watch(path: String): Boolean

    abstract fun replace(path: String): String
}
