// Stands in for a missing part of the meeting SDK: where a chat list event asks the screen to jump.
package us.zoom.zmsg.dataflow

enum class CommJumpAction { GroupChat, OneToOneChat, Session, JoinConsentRequest }
