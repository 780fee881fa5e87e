// Stands in for a missing part of the meeting SDK: the Prism dialog builder, on Material's alert dialog builder.
package us.zoom.prism.dialog

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder

open class PrismDialogBuilder(context: Context) : MaterialAlertDialogBuilder(context)
