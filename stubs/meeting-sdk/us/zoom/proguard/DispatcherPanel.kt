// Stands in for a missing part of the meeting SDK: joins the compose box's panel dispatcher to the panels' provider.
package us.zoom.proguard

class DispatcherPanel(dispatcher: PanelDispatcher, provider: ViewPanelProvider) : InputPanel {
    init {
        dispatcher.attach(provider)
    }
}
