// Stands in for a missing part of the meeting SDK: the base of its fragments.
package us.zoom.uicommon.fragment

import androidx.fragment.app.Fragment

open class ZMFragment : Fragment()
