// Stands in for a missing part of the meeting SDK: what a text radio row shows and does.
package us.zoom.proguard

interface RadioOptionsState {
    val selected: Boolean
    val text: String
    val contentDescription: String
    val onClick: () -> Unit
}
