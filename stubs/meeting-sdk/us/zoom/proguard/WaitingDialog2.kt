// Stands in for a missing part of the meeting SDK: its "please wait" dialog, on Android's progress dialog.
package us.zoom.proguard

import android.app.ProgressDialog
import android.content.Context

@Suppress("DEPRECATION")
class WaitingDialog2(context: Context) : ProgressDialog(context)
