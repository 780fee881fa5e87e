// Stands in for a missing part of the meeting SDK: a row that toggles when clicked.
package us.zoom.proguard

interface BoCheckItem {
    fun onToggle(): () -> Unit
}
