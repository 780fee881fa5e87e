// Stands in for a missing part of the meeting SDK: the page that sets the user's presence; it keeps the choice in the pre-meeting app object.
package com.belrozo.videobox.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.belrozo.videobox.ptapp.ZmPTApp
import us.zoom.proguard.PresenceViewModel
import us.zoom.videomeetings.R

open class PresenceFragment : ZmSizedDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val labels = intArrayOf(R.string.zm_presence_available_h2223, R.string.zm_presence_away_h2223, R.string.zm_presence_dnd_h2223)
        val statuses = intArrayOf(PresenceViewModel.AVAILABLE, PresenceViewModel.AWAY, PresenceViewModel.DO_NOT_DISTURB)
        return RadioGroup(context).apply {
            labels.forEachIndexed { index, label ->
                val status = statuses[index]
                addView(RadioButton(context).apply {
                    setText(label)
                    isChecked = ZmPTApp.getInstance().presenceStatus == status
                    setOnClickListener {
                        ZmPTApp.getInstance().presenceStatus = status
                        finishFragment(true)
                    }
                })
            }
        }
    }
}
