// Stands in for a missing part of the meeting SDK: the team-chat tab bar's view model: the tabs' back handling.
package us.zoom.zimmsg.teamchat.viewmodel

import us.zoom.feature.mmchat.uicomm.home.TabBackEventDispatcher
import us.zoom.proguard.TabBarBaseViewModel

class TabBarViewModel : TabBarBaseViewModel() {
    // Tabs that handle back themselves (multi-tab pages) register here when the home shows them.
    val backEventDispatcher = TabBackEventDispatcher()

    // The selected tab takes the back press first, through the dispatcher's visible listeners.
    fun handleBackPressed(tabKey: String): Boolean = backEventDispatcher.dispatchBackEvent()

    override fun onCleared() {
        backEventDispatcher.clearBackEventListeners()
    }
}
