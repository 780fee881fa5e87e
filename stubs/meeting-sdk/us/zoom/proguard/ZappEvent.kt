// Stands in for a missing part of the meeting SDK: an event of an app's web page: its type and data.
package us.zoom.proguard

class ZappEvent<T>(private val type: String, private val data: T) {
    fun getType(): String = type
    fun getData(): T = data
}
