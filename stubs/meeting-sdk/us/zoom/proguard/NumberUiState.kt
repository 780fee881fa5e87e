// Stands in for a missing part of the meeting SDK: the phone numbers offered for joining notes from a call, and the one chosen.
package us.zoom.proguard

data class NumberUiState(
    val numbers: List<NumberItem> = emptyList(),
    val zmNumberId: String? = null
) {
    class NumberItem(val id: String, val number: String)

    // The chosen number as shown ("" when none is chosen).
    val selectedNumber: String get() = numbers.firstOrNull { it.id == zmNumberId }?.number.orEmpty()
}
