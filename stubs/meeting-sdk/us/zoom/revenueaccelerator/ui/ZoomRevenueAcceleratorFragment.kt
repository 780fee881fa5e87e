// Stands in for a missing part of the meeting SDK: the revenue accelerator page, reduced to its title and source link.
package us.zoom.revenueaccelerator.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.videomeetings.R

class ZoomRevenueAcceleratorFragment : ZMFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val url = arguments?.getString("ZRA_SourceUrl")
        return TextView(inflater.context).apply {
            text = if (url.isNullOrEmpty()) getString(R.string.zm_zra_title) else getString(R.string.zm_zra_title_with_link, url)
        }
    }
}
