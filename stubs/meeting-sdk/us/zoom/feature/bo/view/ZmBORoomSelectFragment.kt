// Stands in for a missing part of the meeting SDK: the breakout-room picker that the tablet variant extends.
package us.zoom.feature.bo.view

import us.zoom.uicommon.fragment.ZMDialogFragment

open class ZmBORoomSelectFragment : ZMDialogFragment()
