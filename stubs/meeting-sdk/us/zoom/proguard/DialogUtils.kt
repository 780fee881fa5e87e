// Stands in for a missing part of the meeting SDK: its plain floating dialog, on AppCompat's dialog.
package us.zoom.proguard

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AppCompatDialog

object DialogUtils {
    // A floating dialog with no title, dimming what lies behind it by dimAmount.
    @JvmStatic fun createDialog(context: Context, dimAmount: Float): Dialog =
        AppCompatDialog(context).apply {
            supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
            window?.setDimAmount(dimAmount)
        }

    // Shows a message with an OK button and hands back the shown dialog.
    @JvmStatic fun createDialog(context: Context, message: CharSequence): Dialog =
        androidx.appcompat.app.AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
}
