// Stands in for a missing part of the meeting SDK: the item a list row click carries.
package us.zoom.proguard

class ListItemClickData(private val data: Any?) {
    fun getData(): Any? = data
}
