// Stands in for a missing part of the meeting SDK: encodes a message for the page's script, quoted the same way as JsEscapeUtils.
package us.zoom.proguard

object JsMessageEncoder {
    @JvmStatic fun encode(text: String): String = JsEscapeUtils.escape(text)
}
