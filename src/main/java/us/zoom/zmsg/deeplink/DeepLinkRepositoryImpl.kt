/*
 * Implements the deep link repository by forwarding calls to the messenger, its deep link manager
 * or its UI, returning a default when any of them is null. Asynchronous requests pair a native
 * call with a listener on a shared UI singleton, and that listener removes itself once it fires.
 * The suspend methods instead poll a holder that the listener fills, once every 100 ms. They
 * unregister the listener in a finally block, so a cancelled coroutine does not leave it attached.
 */
package us.zoom.zmsg.deeplink

import com.belrozo.videobox.ptapp.IMProtos
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import us.zoom.proguard.BlockResultCallback
import us.zoom.proguard.DeepLinkRepository
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.ResultCallback
import us.zoom.proguard.SinkChatProtListener
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ZmAppHolder
import us.zoom.zmsg.model.GroupAction
import us.zoom.zmsg.ptapp.callback.DeepLinkV2ManagerUI
import us.zoom.zmsg.ptapp.callback.ZoomMessengerGroupUI

class DeepLinkRepositoryImpl(inst: IMessengerInst) : DeepLinkRepository {
    private val messengerHolder: IMessengerInst = inst

    override fun removeSinkChatProtListener(listener: SinkChatProtListener?) {
        messengerHolder.getMessengerUI()?.removeSinkChatProtListener(listener)
    }

    override fun decodeLink(link: String?): String? {
        return messengerHolder.zoomMessenger?.deepLinkManager?.decodeLink(link)
    }

    override fun openDeepLink(link: String?) {
        // Null or empty links are ignored; others are handed to the deep link host of the current
        // bottom tab with the flag set to true.
        if (StringUtils.isEmptyOrNull(link)) return
        ZmAppHolder.getInstance().getCurrentBottomTabHost().getDeepLinkHost().handle(link, true)
    }

    override fun addSinkChatProtListener(listener: SinkChatProtListener?) {
        messengerHolder.getMessengerUI()?.addSinkChatProtListener(listener)
    }

    override fun sendResetInviteLinkRequest(sessionId: String, ttl: Long) {
        messengerHolder.zoomMessenger?.deepLinkManager?.sendResetInviteLinkRequest(sessionId, ttl)
    }

    override fun joinRequest(sessionId: String, callback: ResultCallback<Int>) {
        messengerHolder.zoomMessenger?.deepLinkManager?.apply {
            // The callback is held only weakly, so the result is dropped if nothing else keeps the
            // callback alive. The listener does not compare request ids, so it answers the first
            // join-request callback it gets.
            val callbackReference = WeakReference<ResultCallback<Int>>(callback)
            val listener = JoinRequestCallbackListener(callbackReference)
            DeepLinkV2ManagerUI.getInstance().addListener(listener)
            sendJoinRequest(sessionId)
        }
    }

    override val isDeepLinkEnabled: Boolean
        get() = messengerHolder.zoomMessenger?.let {
            // True only when a messenger exists and both the deep link and phase 3 flags are on; a
            // missing messenger yields false.
            it.isEnableDeepLinkPhase3 && it.isEnableDeepLink
        } ?: false

    override fun isZoomLink(link: String): Boolean {
        // With no messenger or manager, every link is reported as not matching.
        val deepLinkManager = messengerHolder.zoomMessenger?.deepLinkManager ?: return false
        return deepLinkManager.isZoomLink(link)
    }

    override fun joinRequestV2(
        sessionId: String,
        linkId: String?,
        privilegeType: Int,
        accountTrusted: Boolean,
        callback: BlockResultCallback<Int, Int>
    ) {
        messengerHolder.zoomMessenger?.deepLinkManager?.apply {
            // The listener is registered first; the request id it matches against is filled in once the request is sent.
            val joinRequestReqId = Ref.ObjectRef<String>()
            // Unlike the other join methods, this callback is held strongly and receives both the
            // result and the block reason.
            val listener = JoinRequestV2WithBlockListener(joinRequestReqId, callback)
            DeepLinkV2ManagerUI.getInstance().addListener(listener)
            joinRequestReqId.element = sendJoinRequestV2(sessionId, linkId, privilegeType, accountTrusted)
        }
    }

    override fun decodeDeepLink(deeplink: String, callback: ResultCallback<String>) {
        messengerHolder.zoomMessenger?.deepLinkManager?.apply {
            // Inside apply this calls the manager's decodeLink, and its return value is the
            // request id that DecodeLinkListener matches against.
            val decodedLink: String = decodeLink(deeplink)
            // An empty id ends the call with no listener registered, so the callback is never
            // invoked.
            if (StringUtils.isEmptyOrNull(decodedLink)) {
                return
            }
            val listener = DecodeLinkListener(decodedLink, callback)
            DeepLinkV2ManagerUI.getInstance().addDecodeListener(listener)
        }
    }

    override fun approveJoinRequest(
        sessionId: String,
        userJid: String,
        serverTime: Long,
        callback: ResultCallback<Int>
    ) {
        messengerHolder.zoomMessenger?.deepLinkManager?.apply {
            val callbackReference = WeakReference<ResultCallback<Int>>(callback)
            // The request is sent first, and its batch id is given to the listener. The listener
            // reports only the V2 reply carrying that id, to a weakly held callback.
            val batchReqId: String = approveJoinRequest(sessionId, userJid, serverTime)
            val listener = JoinRequestV2Listener(batchReqId, callbackReference)
            DeepLinkV2ManagerUI.getInstance().addListener(listener)
        }
    }

    override val isDeepLinkPhase3Enabled: Boolean
        get() = messengerHolder.zoomMessenger?.let {
            it.isEnableDeepLinkPhase3 && it.isEnableDeepLink
        } ?: false

    override fun resetInviteLink(sessionId: String, ttl: Long) {
        messengerHolder.zoomMessenger?.deepLinkManager?.sendResetInviteLinkRequest(sessionId, ttl)
    }

    override fun externalInviteJoinRequest(
        uuid: String,
        sessionId: String,
        linkId: String,
        callback: ResultCallback<Int>
    ) {
        messengerHolder.zoomMessenger?.deepLinkManager?.apply {
            val callbackReference = WeakReference<ResultCallback<Int>>(callback)
            // As in joinRequest, the listener is not tied to a request id and removes itself on
            // the first join-request callback it sees.
            val listener = JoinRequestListener(callbackReference)
            DeepLinkV2ManagerUI.getInstance().addListener(listener)
            sendExternalInviteJoinRequest(uuid, sessionId, linkId)
        }
    }

    override suspend fun fetchPreviewGroupInfo(groupId: String?): IMProtos.PrevewGroupInfo? {
        val previewGroupInfo = Ref.ObjectRef<IMProtos.PrevewGroupInfo>()
        val messenger = messengerHolder.zoomMessenger ?: return null
        val reqId = messenger.fetchPreviewGroupInfo(groupId)

        // The request is sent before the listener is registered, and the listener keeps only the
        // reply whose request id equals reqId.
        val listener = PreviewGroupInfoListener(reqId, previewGroupInfo)
        messengerHolder.getZoomGroupInvitationUI().addListener(listener)
        // Poll every 100 ms until the preview arrives or the attempts run out.
        var timeout = 50
        try {
            while (timeout >= 0 && previewGroupInfo.element == null) {
                timeout--
                delay(100)
            }
        } finally {
            messengerHolder.getZoomGroupInvitationUI().removeListener(listener)
        }
        return previewGroupInfo.element
    }

    override suspend fun fetchPreviewGroupInfoWithLink(
        groupId: String?,
        linkId: String?
    ): IMProtos.PrevewGroupInfo? {
        val previewGroupInfo = Ref.ObjectRef<IMProtos.PrevewGroupInfo>()
        val messenger = messengerHolder.zoomMessenger ?: return null
        // The group id and link id are sent together with the fixed value 9, and the returned
        // reqId is what GroupInvitationPreviewListener matches.
        val reqId: String = messenger.fetchPreviewGroupInfoWithGroupInvitation(
            groupId,
            9,
            linkId
        )

        val listener = GroupInvitationPreviewListener(reqId, previewGroupInfo)
        messengerHolder.getZoomGroupInvitationUI().addListener(listener)
        // Poll every 100 ms until the preview arrives or the attempts run out.
        var timeout = 50
        try {
            while (timeout >= 0 && previewGroupInfo.element == null) {
                timeout--
                delay(100)
            }
        } finally {
            messengerHolder.getZoomGroupInvitationUI().removeListener(listener)
        }
        return previewGroupInfo.element

    }

    override suspend fun waitForGroupJoining(groupId: String?, timeout: Long): Boolean {
        // Returns at once when membership is already reported, without registering any listener.
        if (messengerHolder.zoomMessenger?.getGroupById(groupId)?.amIInGroup() == true) {
            return true
        } else {
            val added = Ref.BooleanRef()

            // Only a group action for this group id with action type 3 sets the flag; every other
            // action is ignored.
            val zmGroupUIListener =
                ZoomMessengerGroupUI.IZoomMessengerGroupUIListener { groupAction: GroupAction, _: String? ->
                    if (StringUtils.isSameString(groupAction.groupId, groupId) && groupAction.actionType == 3) {
                        added.element = true
                    }
                }

            messengerHolder.getZoomMessengerGroupUI().addListener(zmGroupUIListener)
            // Check every 100 ms until the group action arrives or the timeout is used up.
            var remainingTimeout = timeout / 100L
            try {
                while (remainingTimeout > 0 && !added.element) {
                    remainingTimeout--
                    delay(100)
                }
            } finally {
                messengerHolder.getZoomMessengerGroupUI().removeListener(zmGroupUIListener)
            }

            // The result comes from the group state, not the flag, so the flag only ends the
            // polling early.
            return messengerHolder.zoomMessenger?.getGroupById(groupId)?.amIInGroup() ?: false
        }
    }

    override fun isConnectionGood(): Boolean {
        return messengerHolder.zoomMessenger?.isConnectionGood ?: false
    }

    override fun isInGroup(groupId: String?): Boolean {
        // A null group id, a missing messenger or an unknown group each give false.
        return messengerHolder.zoomMessenger?.run {
            groupId?.let {
                getGroupById(it)?.amIInGroup()
            }
        } ?: false
    }

    override fun isExternalInviteLink(link: String): Boolean {
        return messengerHolder.zoomMessenger?.deepLinkManager?.isExternalInviteLink(link) ?: false
    }
}
