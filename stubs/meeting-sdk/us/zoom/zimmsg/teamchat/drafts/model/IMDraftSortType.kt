// Stands in for a missing part of the meeting SDK: the orders the drafts list offers.
package us.zoom.zimmsg.teamchat.drafts.model

enum class IMDraftSortType { Resent, Oldest, AtoZ, ZtoA }
