// Stands in for a missing part of the meeting SDK: what the AI Companion settings pages show.
package us.zoom.proguard

data class ZmAICSettingUiState(
    val pageState: ZmAICSettingPageState = ZmAICSettingPageState.ZmAICSettingOverviewState,
    val contents: List<ZmAICSettingContentSection> = emptyList(),
    val overviewItem: ZmAICSettingSummary? = null,
) {
    // The detail page of the open asset: its title, hint, options and the chosen option's check boxes.
    data class Detail(
        val title: String,
        val subtitle: String,
        val options: List<ZmAICSettingContentOption>,
        val checkboxes: List<ZmAICSettingSubCheckboxItem>,
    ) {
        @JvmName("titleText")
        fun getTitle(): String = title
    }

    val detail: Detail?
        get() = (pageState as? ZmAICSettingPageState.ZmAICSettingDetailState)?.let { state ->
            contents.firstOrNull { it.id == state.sectionId }?.let {
                Detail(it.detailTitle, it.detailHint, it.options, it.selectedOption?.subCheckboxes.orEmpty())
            }
        }

    @JvmName("pageStateOf")
    fun getPageState(): ZmAICSettingPageState = pageState

    fun getCurrentDetail(): Detail? = detail
}
