// Stands in for a missing part of the meeting SDK: the actions one chat screen asks of another through SessionCommunicationLCenter.
package us.zoom.zmsg.sessionaction

enum class SessionCommunicateAction { OPEN_COMMENT, SCROLL_BOTTOM }
