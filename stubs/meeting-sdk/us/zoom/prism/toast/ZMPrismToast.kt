// Stands in for a missing part of the meeting SDK: the Prism toast, shown as a plain Android toast.
package us.zoom.prism.toast

import android.content.Context
import android.widget.Toast

object ZMPrismToast {
    @JvmStatic fun show(context: Context, textRes: Int) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show()
    }
}
