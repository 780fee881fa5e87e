// Stands in for a missing part of the meeting SDK: maps an emoji reaction's code to its picture; every code shows the one placeholder emoji.
package us.zoom.proguard

import us.zoom.videomeetings.R

object IconMapper {
    fun iconResOf(code: String?): Int? = code?.let { R.drawable.zm_reaction_emoji }
}
