// Stands in for a missing part of the meeting SDK: what the screen share's status listener reaches of the meeting: its
// activity, while it is there.
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity

fun interface ShareProxy {
    fun getConfActivity(): FragmentActivity?
}
