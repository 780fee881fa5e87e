// Stands in for a missing part of the meeting SDK: a row that runs an action when clicked and reads as one description.
package us.zoom.proguard

interface ClickableItem {
    fun onClick(): () -> Unit
    fun contentDescription(): String
}
