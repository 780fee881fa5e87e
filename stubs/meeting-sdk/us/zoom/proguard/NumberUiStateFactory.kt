// Stands in for a missing part of the meeting SDK: the first state of the number picker; the user's numbers come from the phone engine, which is absent, so there are none.
package us.zoom.proguard

object NumberUiStateFactory {
    @JvmStatic fun create(): NumberUiState = NumberUiState()
}
