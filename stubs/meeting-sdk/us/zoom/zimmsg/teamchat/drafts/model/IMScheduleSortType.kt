// Stands in for a missing part of the meeting SDK: the orders the scheduled-messages list offers.
package us.zoom.zimmsg.teamchat.drafts.model

enum class IMScheduleSortType { FirstToSend, LastToSend, AtoZ, ZtoA }
