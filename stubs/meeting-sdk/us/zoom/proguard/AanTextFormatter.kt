// Stands in for a missing part of the meeting SDK: turns a toast that the RTMS service asks for (a string resource and its argument) into text.
package us.zoom.proguard

import android.content.Context

object AanTextFormatter {
    fun format(context: Context, text: Int, arg: Any?): String? = when {
        text == 0 -> null
        arg == null -> context.getString(text)
        else -> context.getString(text, arg)
    }
}
