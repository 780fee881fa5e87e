// Stands in for a missing part of the meeting SDK: the telemetry of reactions sent from notifications.
package us.zoom.proguard

import com.belrozo.videobox.notification.model.MsgEmojiReactionIQ

class MessageReactionTelemetryManager : TelemetryManager<MsgEmojiReactionIQ, Boolean, String>("ReactionTelemetry") {
    fun recordReaction(data: MsgEmojiReactionIQ, success: Boolean, resultCode: String, reason: String) =
        report("reaction session=${data.sessionId} success=$success code=$resultCode reason=$reason")

    fun record(data: MsgEmojiReactionIQ, success: Boolean, resultCode: String, reason: String) = recordReaction(data, success, resultCode, reason)
}
