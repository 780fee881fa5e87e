/*
 * Opens a chat for a session id from the given activity, choosing between two navigation routes. A
 * session with a blocked user gets an OK-only alert and no navigation. Otherwise a blank thread id
 * opens the session's threads view, and a non-empty one opens the comments view for that thread.
 * Both routes carry the session key bound to the activity host, the session's group flag and the
 * scheduled draft id. If the messenger, the session or the looked-up navigation request is
 * missing, or the activity is not a ZMActivity, the call does nothing.
 */
package us.zoom.proguard

import android.app.Activity
import androidx.compose.runtime.internal.StabilityInferred
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.dialog.ZMAlertDialogs
import us.zoom.videomeetings.R
import us.zoom.zimmsg.module.IMModule
import us.zoom.zimmsg.navigation2.request.IMCommentsChatNavRequest
import us.zoom.zimmsg.navigation2.request.IMThreadsChatNavRequest
import us.zoom.zmsg.navigation2.Host
import us.zoom.zmsg.navigation2.SessionKey

@StabilityInferred(parameters = 1)
class SessionChatNavigator {

    companion object {

        fun openSessionChat(activity: Activity?, sessionId: String?, threadId: String?, scheduledDraftId: String?) {
            // A null threadId is allowed and selects the threads route below, but the session id
            // and activity are both required.
            if (sessionId == null || activity == null) return

            val zoomMessenger = IMModule.getInstance().getZoomMessenger()
            if (zoomMessenger != null) {
                // This check runs before the session lookup, so a blocked session shows the alert
                // even if it has no session object.
                if (zoomMessenger.blockUserIsBlocked(sessionId)) {
                    ZMAlertDialogs.AlertDialogBuilder(activity)
                        .setMessage(activity.getString(R.string.zm_drafts_unable_to_edit_draft_tip_874693))
                        .setPositiveButton(activity.getString(R.string.zm_btn_ok), null)
                        .show()
                    return
                }
                val sessionById = zoomMessenger.getSessionById(sessionId)
                if (sessionById != null) {
                    val isGroup = sessionById.isGroup()
                    // StringUtils.isEmpty decides the route, so an empty string is handled the
                    // same way as null.
                    if (StringUtils.isEmpty(threadId)) {
                        // Host.buildActivityHost is only given a ZMActivity, so any other activity
                        // ends the call here without feedback.
                        if (activity is ZMActivity) {
                            val threadsChatNavRequest = ServiceLocator.get(IMThreadsChatNavRequest::class.java)
                            if (threadsChatNavRequest != null) {
                                // navigate may return null, and in that case the safe call skips
                                // start.
                                threadsChatNavRequest.navigate(
                                    ThreadChatNavRequestArgs(
                                        SessionKey.buildKey(sessionId).setHost(
                                            Host.buildActivityHost(activity)
                                        ),
                                        isGroup, null, null, false, false, null, false, scheduledDraftId
                                    )
                                )
                                    ?.start(null)
                            }
                        }
                    } else {
                        // This branch is the same activity-type gate as the threads route, applied
                        // to the comments route.
                        if (activity is ZMActivity) {
                            val commentsChatNavRequest = ServiceLocator.get(IMCommentsChatNavRequest::class.java)
                            if (commentsChatNavRequest != null) {
                                // Here threadId is known to be non-empty and is passed through to
                                // pick the thread whose comments are opened.
                                commentsChatNavRequest.navigate(
                                    CommentsChatNavRequestArgs(
                                        SessionKey.buildKey(sessionId).setHost(
                                            Host.buildActivityHost(activity)
                                        ),
                                        threadId, null, 0L, isGroup, scheduledDraftId
                                    )
                                )
                                    ?.start(null)
                            }
                        }
                    }
                }
            }
        }
    }
}
