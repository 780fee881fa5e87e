// Stands in for a missing part of the meeting SDK: one AI Companion asset (summary, recording, ...) and who may access it.
// isDefault marks the option in force.
package us.zoom.proguard

data class ZmAICSettingContentSection(
    val id: Long,
    val sectionTitle: String,
    val overviewHint: String,
    val detailTitle: String,
    val detailHint: String,
    val options: List<ZmAICSettingContentOption>,
) {
    val selectedOption: ZmAICSettingContentOption? get() = options.firstOrNull { it.isDefault }
}
