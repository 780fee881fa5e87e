// Stands in for a missing part of the meeting SDK: the share UI's controller as the meeting screen drives it.
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity

interface ShareUIController {
    fun initShareRelativeData(attachedActivity: FragmentActivity)
    fun onCreate()
    fun onDestroy()
}
