// Stands in for a missing part of the meeting SDK: hears that the AI companion's settings changed.
package us.zoom.proguard

fun interface AicConfigCallback {
    fun onAicConfigChanged()
}
