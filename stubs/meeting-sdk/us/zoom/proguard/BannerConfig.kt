// Stands in for a missing part of the meeting SDK: what the pre-meeting home's banner shows: how many meetings can be transferred here and how many lobbies are open.
package us.zoom.proguard

data class BannerConfig(val transferCount: Int = 0, val lobbyCount: Int = 0)
