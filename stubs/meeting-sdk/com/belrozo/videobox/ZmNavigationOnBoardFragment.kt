// Stands in for a missing part of the meeting SDK: the navigation bar's onboarding screen, which ZmNavigationOnBoardActivity shows; Continue ends it with RESULT_OK for the screen that launched it.
package com.belrozo.videobox

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.videomeetings.R

class ZmNavigationOnBoardFragment : ZMFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.zm_navigation_onboard_fragment, container, false).apply {
            findViewById<View>(R.id.onboardContinue).setOnClickListener {
                requireActivity().run {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
}
