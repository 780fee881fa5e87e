// Stands in for a missing part of the meeting SDK: hears the side-panel top bar's back button.
package us.zoom.proguard

fun interface MultiTaskTopbarListener {
    fun onBackClicked()
}
