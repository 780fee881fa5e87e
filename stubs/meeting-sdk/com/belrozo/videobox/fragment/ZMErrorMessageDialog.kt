// Stands in for a missing part of the meeting SDK: its error dialog: a title and the messages, one a line, with OK.
package com.belrozo.videobox.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import us.zoom.uicommon.dialog.ZMAlertDialogs
import us.zoom.videomeetings.R

class ZMErrorMessageDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = ZMAlertDialogs.AlertDialogBuilder(requireContext())
        .setTitle(requireArguments().getString("title"))
        .setMessage(requireArguments().getStringArrayList("messages")?.joinToString("\n"))
        .setPositiveButton(R.string.zm_btn_ok, null)
        .create()

    companion object {
        @JvmStatic
        fun show(fm: FragmentManager?, title: String?, messages: ArrayList<String>, tag: String) {
            if (fm == null || fm.isStateSaved) return
            ZMErrorMessageDialog().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putStringArrayList("messages", messages)
                }
            }.show(fm, tag)
        }
    }
}
