// Stands in for a missing part of the meeting SDK: one interpreter setting's choices and the chosen one.
package us.zoom.proguard

data class AiInterpreterOption(val titleRes: Int, val names: List<String>, val selectedIndex: Int) {
    fun selectedName(): String? = names.getOrNull(selectedIndex)
}
