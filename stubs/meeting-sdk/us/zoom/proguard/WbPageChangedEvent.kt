// Stands in for a missing part of the meeting SDK: the annotation engine's "page changed" message.
package us.zoom.proguard

class WbPageChangedEvent(
    val type: Int,
    private val annoInstConfig: AnnoInstConfig,
    private val pageIndex: Int
) {
    fun annoInstConfig(): AnnoInstConfig = annoInstConfig

    fun pageIndex(): Int = pageIndex
}
