// Stands in for a missing part of the meeting SDK: the settings state of the meeting instance that is open (which
// conference instance shares, and the annotation parameter of that share).
package us.zoom.proguard

class MeetingSettingsUiState(private val instConfig: ConfInstInfo, private val annoParam: Long) {

    fun getInstConfig(): ConfInstInfo = instConfig

    fun getAnnoParam(): Long = annoParam
    fun confInstInfo() = instConfig
    fun instanceId() = annoParam

    val settings: ConfInstInfo
        get() = instConfig

    /** The annotation parameter is the shared source's id. */
    val shareSourceId: Long
        get() = annoParam
}
