// Stands in for a missing part of the meeting SDK: the navigation bar's onboarding screen, which ZmNavigationOnBoardActivity shows.
package com.belrozo.videobox

import us.zoom.uicommon.fragment.ZMFragment

class ZmNavigationOnBoardFragment : ZMFragment()
