// Stands in for a missing part of the meeting SDK: the AI Companion's plain message dialog.
package us.zoom.proguard

import android.app.Activity
import android.app.AlertDialog

object AicDialogs {
    fun show(activity: Activity, title: String?, message: String?) {
        AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }
}
