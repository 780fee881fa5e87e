// Stands in for a missing part of the meeting SDK: the kinds of message the breakout-room module receives.
package us.zoom.module.data.types

enum class ZmBOExternalMsgType {
    EXT_MSG_BO_PENDING_START_REQUEST,
}
