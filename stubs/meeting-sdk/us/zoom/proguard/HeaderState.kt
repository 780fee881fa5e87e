// Stands in for a missing part of the meeting SDK: the caption detail panel's header: its title and which buttons show.
package us.zoom.proguard

data class HeaderState(
    val title: String,
    val showBack: Boolean,
    val showClose: Boolean,
    val showSave: Boolean,
    val showSettings: Boolean,
    val isSettingsOpen: Boolean,
    val isSaving: Boolean,
)
