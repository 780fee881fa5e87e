// Stands in for a missing part of the meeting SDK: the page that changes the personal meeting ID; it keeps the ID in the pre-meeting app object.
package com.belrozo.videobox.fragment

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.belrozo.videobox.ptapp.ZmPTApp
import us.zoom.videomeetings.R

open class PMIModifyIDFragment : ZmSizedDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val input = EditText(context).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            setText(ZmPTApp.getInstance().personalMeetingId)
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(R.string.zm_title_change_pmi_h2223) })
            addView(input)
            addView(Button(context).apply {
                setText(R.string.zm_btn_save)
                setOnClickListener {
                    ZmPTApp.getInstance().personalMeetingId = input.text.toString()
                    finishFragment(true)
                }
            })
        }
    }
}
