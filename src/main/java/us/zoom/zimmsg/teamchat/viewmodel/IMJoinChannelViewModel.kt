/*
 * Listens for public-room join callbacks while bound to a messenger instance and turns them into
 * UI output: events on a shared flow, a message on joinState LiveData, or a dialog on the front
 * activity. onBind registers the listener with PublicRoomSearchUIProvider and onUnbind removes it,
 * so callbacks arrive only between those two calls. Search responses are ignored, forbidden joins
 * go to showForbidJoinDialog and completed joins go to handleJoinRoomResult.
 */
package us.zoom.zimmsg.teamchat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.proguard.AppContextProvider
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.MeetingChatHelper
import us.zoom.proguard.MessageDialogHelper
import us.zoom.proguard.PublicRoomSearchUIProvider
import us.zoom.proguard.UnreadState
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R
import us.zoom.zmsg.dataflow.CommJumpAction
import us.zoom.zmsg.dataflow.IZMViewModel
import us.zoom.zmsg.ptapp.callback.ZoomPublicRoomSearchUI

class IMJoinChannelViewModel : ViewModel(), IZMViewModel {
    private val roomSearchListener: ZoomPublicRoomSearchUI.IZoomPublicRoomSearchUIListener =
        object : ZoomPublicRoomSearchUI.IZoomPublicRoomSearchUIListener {
            override fun onSearchResponse(errCode: Int, fromIdx: Int, count: Int) {
            }

            override fun onForbidJoinRoom(roomId: String?, errCode: Int) {
                showForbidJoinDialog(roomId, errCode)
            }

            override fun onJoinRoom(roomId: String?, errCode: Int) {
                handleJoinRoomResult(roomId, errCode)
            }
        }

    /**
     * Has no replay, so values emitted while nothing collects are not kept.
     */
    protected val mutableEvents = MutableSharedFlow<UnreadState>()
    private val events: SharedFlow<UnreadState> = mutableEvents
    override fun getEvents(): SharedFlow<UnreadState> = events

    private val mutableJoinState = MutableLiveData<String>()
    val joinState: LiveData<String> = mutableJoinState

    override fun onUnbind(inst: IMessengerInst) {
        PublicRoomSearchUIProvider.getInstance().removeListener(roomSearchListener)
    }

    override fun onBind(inst: IMessengerInst) {
        PublicRoomSearchUIProvider.getInstance().addListener(roomSearchListener)
    }

    private fun showForbidJoinDialog(roomId: String?, errCode: Int) {
        // Null or empty room ids are ignored for every code, and codes other than 1, 41 and 42
        // produce nothing.
        if (roomId.isNullOrEmpty()) {
            return
        }
        when (errCode) {
            1 -> {
                // postValue hands the message to the main thread, so this works whatever thread
                // the callback runs on.
                mutableJoinState.postValue(
                    AppContextProvider.getString(
                        R.string.zm_mm_information_barries_dialog_join_channel_115072
                    )
                )
                sendEvent(UnreadState.ShowDialog(
                    "WaitingMakeGroupDialog"
                ), true)
            }

            41 -> {
                // If no activity is in front, the dialog is skipped rather than queued.
                ZMActivity.getFrontActivity()?.let {
                    MessageDialogHelper.show(
                        it,
                        -1,
                        R.string.zm_deeplink_join_invitee_internal_only_channel_failed_938659,
                        R.string.zm_btn_ok
                    )
                }
            }

            42 -> {
                ZMActivity.getFrontActivity()?.let {
                    MessageDialogHelper.show(
                        it,
                        -1,
                        R.string.zm_deeplink_join_non_external_channel_failed_938659,
                        R.string.zm_btn_ok
                    )
                }
            }
        }
    }

    private fun handleJoinRoomResult(roomId: String?, errCode: Int) {
        // Sent before the room id check, so it goes out even when the callback carries no room id.
        sendEvent(UnreadState.ShowDialog(
            "WaitingMakeGroupDialog"
        ), true)
        if (roomId.isNullOrEmpty()) {
            return
        }

        // Any nonzero code is shown in the toast text through the format string.
        if (errCode != 0) { // show error toast
            viewModelScope.launch {
                sendEvent(
                    UnreadState.ShowToast(AppContextProvider.formatString(R.string.zm_mm_msg_join_group_failed_59554, errCode), 1)
                )
            }
        } else if (MeetingChatHelper.isEnabled()) {
            // When nothing is stored yet, a new set is started; adding a room id already in the
            // set leaves it unchanged before saving.
            val curSet = PreferenceUtil.readSetValues("ZM_MM_Group_Desc_Join_First_Set", null) ?: mutableSetOf()
            curSet.add(roomId)
            PreferenceUtil.saveSetValues("ZM_MM_Group_Desc_Join_First_Set", curSet)
            // The chat opens only on success with MeetingChatHelper enabled; otherwise a
            // successful join ends after the first dialog event.
            sendEvent(UnreadState.OpenChat(CommJumpAction.GroupChat, roomId), true)
        }
    }
}
