// Stands in for a missing part of the meeting SDK: the base of its single-choice option pages (a title and one row per option; a tap chooses).
package com.belrozo.videobox.fragment.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import us.zoom.uicommon.fragment.ZMFragment

abstract class ZmOptionListFragment : ZMFragment() {
    protected abstract fun getTitleRes(): Int
    protected abstract fun getOptions(): List<Pair<String, Boolean>>
    protected abstract fun onOptionChosen(index: Int)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val pad = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(TextView(context).apply { setText(getTitleRes()) })
            getOptions().forEachIndexed { index, (label, checked) ->
                addView(RadioButton(context).apply {
                    text = label
                    isChecked = checked
                    setOnClickListener { onOptionChosen(index) }
                })
            }
        }
    }

    // Back leaves the page without a choice.
    fun handleBackPressed() {
        activity?.finish()
    }
}
