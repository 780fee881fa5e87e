// Stands in for a missing part of the meeting SDK: one member of a group avatar.
package us.zoom.proguard

import android.graphics.drawable.Drawable

class AvatarItem(val drawable: Drawable?, val name: String?, val colorSeed: String?)
