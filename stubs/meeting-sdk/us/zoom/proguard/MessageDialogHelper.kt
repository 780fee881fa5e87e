// Stands in for a missing part of the meeting SDK: shows a message dialog with one button, on AppCompat's AlertDialog.
package us.zoom.proguard

import android.app.Activity
import androidx.appcompat.app.AlertDialog

object MessageDialogHelper {
    // A title of -1 shows none.
    @JvmStatic fun show(activity: Activity, titleRes: Int, messageRes: Int, buttonRes: Int) {
        if (activity.isFinishing) return
        val builder = AlertDialog.Builder(activity).setMessage(messageRes).setPositiveButton(buttonRes, null)
        if (titleRes != -1) builder.setTitle(titleRes)
        builder.show()
    }
}
