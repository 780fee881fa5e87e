// Stands in for a missing part of the meeting SDK: an avatar of an avatar row: its picture, or the name and colour seed its initials are drawn from.
package us.zoom.proguard

import android.graphics.drawable.Drawable

class AvatarRowItem(val drawable: Drawable?, val name: String?, val colorSeed: String?)
