// Stands in for a missing part of the meeting SDK: makes a text safe inside a quoted script string of the page.
package us.zoom.proguard

object JsEscapeUtils {
    @JvmStatic fun escape(text: String): String = buildString {
        for (c in text) when (c) {
            '\\' -> append("\\\\")
            '\'' -> append("\\'")
            '"' -> append("\\\"")
            '\n' -> append("\\n")
            '\r' -> append("\\r")
            '\u2028' -> append("\\u2028")
            '\u2029' -> append("\\u2029")
            else -> append(c)
        }
    }
}
