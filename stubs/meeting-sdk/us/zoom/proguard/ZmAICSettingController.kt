// Stands in for a missing part of the meeting SDK: the controller of the AI Companion settings pages: opens an asset's
// detail, chooses its access option and ticks its check boxes, and keeps the result in its repository.
package us.zoom.proguard

import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ZmAICSettingController(private val repository: ZmAICSettingRepository) {
    private val state = MutableStateFlow(ZmAICSettingUiState())
    val pages: StateFlow<ZmAICSettingUiState> = state
    private var started = false

    fun getUiStateFlow(): StateFlow<ZmAICSettingUiState> = pages

    fun load() {
        val summary = repository.load()
        state.value = state.value.copy(contents = summary.sections, overviewItem = summary)
    }

    fun start() {
        started = true
    }

    fun stop() {
        started = false
    }

    fun isStarted() = started

    fun onOverviewContentItemClick(sectionId: Long) {
        state.value = state.value.copy(pageState = ZmAICSettingPageState.ZmAICSettingDetailState(sectionId))
    }

    fun onOverviewCheckboxItemClick(sectionId: Long, checkboxId: Long) = toggleCheckbox(sectionId, checkboxId)

    // Opens the link under the settings in the browser.
    fun onOverviewItemClick() {
        val url = state.value.overviewItem?.linkUrl?.takeIf { it.isNotEmpty() } ?: return
        AiSettingsRouter.topActivity()?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun onDetailOptionItemClick(optionId: Long) {
        val sectionId = openSection() ?: return
        update(sectionId) { section -> section.copy(options = section.options.map { it.copy(isDefault = it.id == optionId) }) }
    }

    fun onDetailCheckboxItemClick(checkboxId: Long) {
        val sectionId = openSection() ?: return
        toggleCheckbox(sectionId, checkboxId)
    }

    // Back from a detail page returns to the overview; from the overview it is not taken.
    fun onBack(): Boolean {
        if (state.value.pageState == ZmAICSettingPageState.ZmAICSettingOverviewState) return false
        state.value = state.value.copy(pageState = ZmAICSettingPageState.ZmAICSettingOverviewState)
        return true
    }

    private fun openSection() = (state.value.pageState as? ZmAICSettingPageState.ZmAICSettingDetailState)?.sectionId

    private fun toggleCheckbox(sectionId: Long, checkboxId: Long) = update(sectionId) { section ->
        section.copy(options = section.options.map { option ->
            option.copy(subCheckboxes = option.subCheckboxes.map { if (it.id == checkboxId) it.copy(checked = !it.checked) else it })
        })
    }

    private fun update(sectionId: Long, change: (ZmAICSettingContentSection) -> ZmAICSettingContentSection) {
        val contents = state.value.contents.map { if (it.id == sectionId) change(it) else it }
        state.value = state.value.copy(contents = contents)
        state.value.overviewItem?.let { repository.save(it.copy(sections = contents)) }
    }
}
