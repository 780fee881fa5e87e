// Stands in for a missing part of the meeting SDK: a UI cell that the RTMS service hands the app-access UI to show.
package us.zoom.proguard

sealed class RtmsUiCellEvent {
    class Disclaimer(val uiCell: DisclaimerUiCell) : RtmsUiCellEvent()
}
