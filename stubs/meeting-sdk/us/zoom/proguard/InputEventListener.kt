// Stands in for a missing part of the meeting SDK: hears the compose box's input and Giphy panel events.
package us.zoom.proguard

interface InputEventListener {
    fun onInputAction()
    fun onGiphyPanelShown() {}
    fun onGiphyPanelHidden() {}
}
