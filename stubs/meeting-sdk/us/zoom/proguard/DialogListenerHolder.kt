// Stands in for a missing part of the meeting SDK: the hook that hears of each meeting dialog as it is made.
package us.zoom.proguard

import android.app.Dialog
import androidx.fragment.app.DialogFragment

object DialogListenerHolder {
    fun interface DialogListener {
        fun onDialogCreated(dialog: Dialog, fragment: DialogFragment)
    }

    private var listener: DialogListener? = null

    @JvmStatic fun getDialogListener(): DialogListener? = listener

    @JvmStatic fun setDialogListener(value: DialogListener?) {
        listener = value
    }
}
