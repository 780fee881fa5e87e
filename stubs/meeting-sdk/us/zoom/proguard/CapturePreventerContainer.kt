// Stands in for a missing part of the meeting SDK: the screen-capture preventer's container.
package us.zoom.proguard

import androidx.appcompat.app.AppCompatActivity
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.fragment.ZMBaseBottomSheetFragment
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.uicommon.fragment.ZmBaseActionSheet

interface CapturePreventerContainer {
    fun syncCapturePreventer()
    fun enrollCapturePreventer(activity: AppCompatActivity)
    fun enrollCapturePreventer(activity: ZMActivity)
    fun enrollCapturePreventer(dialogFragment: ZMDialogFragment)
    fun enrollCapturePreventer(bottomSheetFragment: ZMBaseBottomSheetFragment)
    fun enrollCapturePreventer(actionSheet: ZmBaseActionSheet)
    fun startCapturePreventer()
    fun stopCapturePreventer()
    fun inject(activity: AppCompatActivity) = enrollCapturePreventer(activity)
}
