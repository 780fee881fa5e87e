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

    // Shows a titled message with one button that closes it; nothing when the screen is gone.
    @JvmStatic @JvmOverloads fun showAlert(activity: android.app.Activity?, title: String?, message: String?, button: String? = null) {
        if (activity == null || activity.isFinishing) return
        androidx.appcompat.app.AlertDialog.Builder(activity).setTitle(title).setMessage(message)
            .setPositiveButton(button ?: activity.getString(android.R.string.ok), null).show()
    }

    @JvmStatic fun showAlert(activity: android.app.Activity?, titleRes: Int, messageRes: Int, buttonRes: Int) {
        if (activity == null) return
        showAlert(activity, activity.getString(titleRes), activity.getString(messageRes), activity.getString(buttonRes))
    }
}
