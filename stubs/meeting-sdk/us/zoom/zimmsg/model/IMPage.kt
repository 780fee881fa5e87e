// Stands in for a missing part of the meeting SDK: the team-chat pages whose drawing is tracked.
package us.zoom.zimmsg.model

enum class IMPage { CHATLIST, INPUT }
