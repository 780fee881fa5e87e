// Stands in for a missing part of the meeting SDK: gives the values a page's script asks for.
package us.zoom.proguard

fun interface ParamsProvider {
    fun get(): Map<String, Any>
}
