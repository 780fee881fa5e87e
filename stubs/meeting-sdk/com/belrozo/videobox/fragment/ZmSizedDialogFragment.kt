// Stands in for a missing part of the meeting SDK: the base of its pages that also show as a dialog, sized to their content.
package com.belrozo.videobox.fragment

import android.app.Dialog
import android.view.ViewGroup
import us.zoom.uicommon.fragment.ZMDialogFragment

open class ZmSizedDialogFragment : ZMDialogFragment() {
    // Keeps the dialog 0.7 of the screen wide and as tall as its content.
    fun adjustDialogSize(dialog: Dialog) {
        val width = (resources.displayMetrics.widthPixels * 0.7f).toInt()
        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
