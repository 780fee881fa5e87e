// Stands in for a missing part of the meeting SDK: the Prism toast, shown as a plain Android toast.
package us.zoom.prism.toast

import android.content.Context
import android.widget.Toast

class ZMPrismToast private constructor(private val context: Context, private val text: CharSequence) {
    private var type = 0

    /** The toast's kind (info, warning, error); a plain toast shows each the same. */
    fun setType(type: Int): ZMPrismToast = apply { this.type = type }

    fun show() { Toast.makeText(context, shown, Toast.LENGTH_SHORT).show() }

    companion object {
        @JvmStatic fun show(context: Context, textRes: Int) {
            Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show()
        }

        fun create(context: Context, text: CharSequence): ZMPrismToast = ZMPrismToast(context, text)

        @JvmStatic fun makeText(context: Context, text: CharSequence): ZMPrismToast = ZMPrismToast(context, text)

        @JvmStatic fun show(context: Context, text: String?) = showText(context, text)

        @JvmStatic fun showText(context: Context, text: String?) {
            if (!text.isNullOrEmpty()) Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }

    private var shown: CharSequence = text

    // The text to show, with how its links respond; a plain toast shows the text only.
    fun setText(text: CharSequence, movementMethod: android.text.method.MovementMethod?): ZMPrismToast = apply { shown = text }
}
