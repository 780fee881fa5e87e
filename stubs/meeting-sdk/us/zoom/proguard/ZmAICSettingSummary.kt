// Stands in for a missing part of the meeting SDK: the AI Companion access settings of the meeting and the link under them.
package us.zoom.proguard

data class ZmAICSettingSummary(
    val sections: List<ZmAICSettingContentSection>,
    val linkLabel: String,
    val linkUrl: String,
)
