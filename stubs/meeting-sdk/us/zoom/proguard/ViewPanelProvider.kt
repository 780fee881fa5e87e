// Stands in for a missing part of the meeting SDK: what builds the compose box's panels (ViewPanelFactory) and hands each panel's controller on.
package us.zoom.proguard

import us.zoom.zmsg.fragment.composebox.ViewPanel

interface ViewPanelProvider {
    fun createInputPanels(): List<InputPanel>
    fun createSessionPanels(): List<SessionPanel>
    fun getViewPanel(viewPanel: ViewPanel): PanelController
    fun release()
    fun resolveSessionMode(sessionMode: SessionMode?): SessionMode?
}
