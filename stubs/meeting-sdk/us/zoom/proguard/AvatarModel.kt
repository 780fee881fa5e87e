// Stands in for a missing part of the meeting SDK: what an avatar shows: a name's initial or an image resource.
package us.zoom.proguard

data class AvatarModel(val name: String? = null, val avatarRes: Int? = null)
