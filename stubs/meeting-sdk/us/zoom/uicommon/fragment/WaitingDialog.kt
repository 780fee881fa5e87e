// Stands in for a missing part of the meeting SDK: the "please wait" dialog, a message beside a spinner.
package us.zoom.uicommon.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class WaitingDialog : ZMDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        isCancelable = args.getBoolean(ARG_CANCELABLE)
        val pad = (24 * resources.displayMetrics.density).toInt()
        val content = LinearLayout(requireContext()).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                setPadding(pad, 0, 0, 0)
                setText(args.getInt(ARG_MESSAGE))
            })
        }
        return AlertDialog.Builder(requireContext()).setView(content).create()
    }

    companion object {
        private const val ARG_MESSAGE = "message"
        private const val ARG_CANCELABLE = "cancelable"

        @JvmStatic
        @JvmOverloads
        fun newInstance(messageRes: Int, cancelable: Boolean = false): WaitingDialog = WaitingDialog().apply {
            arguments = Bundle().apply {
                putInt(ARG_MESSAGE, messageRes)
                putBoolean(ARG_CANCELABLE, cancelable)
            }
        }
    }
}
