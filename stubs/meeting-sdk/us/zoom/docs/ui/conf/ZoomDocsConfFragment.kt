// Stands in for a missing part of the meeting SDK: the docs page shown inside a meeting.
package us.zoom.docs.ui.conf

import us.zoom.uicommon.fragment.ZMFragment

open class ZoomDocsConfFragment : ZMFragment()
