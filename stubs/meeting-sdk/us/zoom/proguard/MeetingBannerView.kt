// Stands in for a missing part of the meeting SDK: the pre-meeting list's billing banner view: a plain text banner that the billing service would fill; with billing absent it says the plan is unpaid.
package us.zoom.proguard

import android.content.Context
import android.view.View
import android.widget.TextView
import us.zoom.videomeetings.R

class MeetingBannerView(context: Context) {
    private val view = TextView(context).apply { setText(R.string.zm_billing_banner_unpaid_hE) }

    fun getView(): View = view
    fun refresh() = view.setText(R.string.zm_billing_banner_unpaid_hE)
    fun setVisibility(visibility: Int) { view.visibility = visibility }
}
