// Stands in for a missing part of the meeting SDK: which AI Companion settings page shows: the overview or one asset's detail.
package us.zoom.proguard

sealed class ZmAICSettingPageState {
    data object ZmAICSettingOverviewState : ZmAICSettingPageState()
    data class ZmAICSettingDetailState(val sectionId: Long) : ZmAICSettingPageState()
}
