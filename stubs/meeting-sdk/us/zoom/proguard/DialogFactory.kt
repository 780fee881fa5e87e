// Stands in for a missing part of the meeting SDK: its dialog factory: a plain AppCompat dialog as wide as the given share of the screen.
package us.zoom.proguard

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog

object DialogFactory {
    @JvmStatic
    fun createDialog(context: Context, widthRatio: Float): Dialog {
        val dialog = AlertDialog.Builder(context).create()
        dialog.setOnShowListener {
            val width = (context.resources.displayMetrics.widthPixels * widthRatio).toInt()
            dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return dialog
    }
}
