// Stands in for a missing part of the meeting SDK: the host a page asks to close it and to name its activity.
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity

interface CaptionHost {
    fun requestClosePage(data: Any?)
    fun getAttachedActivity(): FragmentActivity?
}
