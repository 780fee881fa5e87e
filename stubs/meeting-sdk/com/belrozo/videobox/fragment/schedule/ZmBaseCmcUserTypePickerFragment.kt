// Stands in for a missing part of the meeting SDK: the page that picks who the meeting's cloud-contact-center user type is; a tap hands the type to CmcUserTypeActivity.
package com.belrozo.videobox.fragment.schedule

import com.belrozo.videobox.CmcUserTypeActivity
import us.zoom.videomeetings.R

open class ZmBaseCmcUserTypePickerFragment : ZmOptionListFragment() {
    private val types = intArrayOf(0, 1)

    override fun getTitleRes(): Int = R.string.zm_cmc_user_type_title_h2223

    override fun getOptions(): List<Pair<String, Boolean>> {
        val selected = arguments?.getInt(CmcUserTypeActivity.ARG_SELECT_CMC_USER_TYPE) ?: 0
        return listOf(
            getString(R.string.zm_cmc_user_type_host_h2223) to (selected == 0),
            getString(R.string.zm_cmc_user_type_agent_h2223) to (selected == 1)
        )
    }

    override fun onOptionChosen(index: Int) {
        (activity as? CmcUserTypeActivity)?.onOkDone(types[index])
    }
}
