// Stands in for a missing part of the meeting SDK: shows a text as a link that opens its address.
package us.zoom.proguard

import android.app.Activity
import android.text.Html
import android.text.method.LinkMovementMethod
import android.text.TextUtils
import android.widget.TextView

object RegulatedUserHtmlRenderer {
    @JvmStatic fun render(activity: Activity?, text: String, link: String, view: TextView) {
        view.text = Html.fromHtml("<a href=\"${TextUtils.htmlEncode(link)}\">${TextUtils.htmlEncode(text)}</a>", Html.FROM_HTML_MODE_LEGACY)
        view.movementMethod = LinkMovementMethod.getInstance()
    }
}
