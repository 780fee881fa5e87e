// Stands in for a missing part of the meeting SDK: the messenger listener whose events do nothing unless overridden.
package us.zoom.zmsg.ptapp

open class SimpleZoomMessengerUIListener : IZoomMessengerUIListener {
    open fun notify_GroupListReady() {}
    open fun onNotify_ChatSessionListUpdate() {}
    open fun On_DestroyGroup(reducedGroupCallBackInfo: com.belrozo.videobox.ptapp.IMProtos.ReducedGroupCallBackInfo) {}
    open fun Notify_SidebarOptionUpdate(param: com.belrozo.videobox.ptapp.IMProtos.SidebarSettingInfoPara) {}
    open fun onConfirm_MessageSent(sessionId: String?, messageId: String?, result: Int) {}
    open fun On_RemovedPendingContact(notifyType: Int, info: com.belrozo.videobox.ptapp.IMProtos.GroupPendingContactCallBackInfo?, optGroupID: String?) {}
    open fun FT_OnQueryDownloadedFileTotalSize(totalSize: Long) {}
    open fun FT_OnCleanDownloadedFilesResult(downloadedLocalFileInfoList: com.belrozo.videobox.ptapp.PTAppProtos.DownloadedLocalFileInfoList) {}
    open fun Indicate_WorkLocationSet(requestId: String?, result: Int) {}
    open fun onGroupAction(actionType: Int, groupAction: us.zoom.zmsg.model.GroupAction?, fromJid: String?, messengerInst: us.zoom.proguard.IMessengerInst?) {}
    open fun Indicate_BlockedUsersAdded(blockedJids: List<String>?, messengerInst: us.zoom.proguard.IMessengerInst?) {}
    open fun Indicate_BlockedUsersRemoved(unblockJids: List<String>?) {}
    open fun Indicate_BlockedUsersUpdated() {}
    open fun NotifyInfoBarriesMsg(errorCode: String?, reason: String?) {}
    open fun Notify_ComposeShortcutsUpdate() {}
}
