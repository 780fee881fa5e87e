// Stands in for a missing part of the meeting SDK: the top bar a side-panel page gives the container: its title, listeners and show/hide.
package us.zoom.proguard

interface MultiTaskTopbarView {
    fun getTopBarTitle(): String
    fun addListener(listener: MultiTaskTopbarListener)
    fun removeListener(listener: MultiTaskTopbarListener)
    fun onShow()
    fun onHide()
}
