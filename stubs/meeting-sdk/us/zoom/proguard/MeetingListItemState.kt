// Stands in for a missing part of the meeting SDK: the loading state of the pre-meeting list, and the AI Companion and recording line of an entry.
package us.zoom.proguard

data class MeetingListItemState(
    val isLoading: Boolean = false,
    val isEmpty: Boolean = true,
    val aiCompanion: Boolean = false,
    val recording: Boolean = false,
    val label: String = "",
) {
    fun hasAiCompanion(): Boolean = aiCompanion
    fun hasRecording(): Boolean = recording
    fun label(): String = label
    fun description(): String = label
    val hasContent: Boolean get() = aiCompanion || recording || label.isNotEmpty()
}
