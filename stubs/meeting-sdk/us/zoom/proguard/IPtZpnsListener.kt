// Stands in for a missing part of the meeting SDK: the listener of the push-service sink; each event does nothing unless overridden.
package us.zoom.proguard

interface IPtZpnsListener : IListener {
    fun onPushLoginStatus(status: Int) {}

    fun onPushNotifyClinicalNoteEvent(noteName: String?, noteFileStatus: Int) {}

    fun onPushPropertyModuleSettingData(
        reqId: String?,
        action: Int,
        property: String?,
        configStr: String?,
        configNum: Long,
        result: Long,
        useConfigStr: Boolean
    ) {}
}
