// Stands in for a missing part of the meeting SDK: builds the sign-in screens' error texts and opens the home
// screen (the SDK's navigation home) once a sign-in is done.
package us.zoom.proguard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.EditText
import us.zoom.android.navigation.ZmNavigationHomeActivity
import us.zoom.videomeetings.R

object ErrorTipUtil {
    @JvmStatic fun getErrorTipSpannableString(context: Context, message: String?): SpannableStringBuilder =
        SpannableStringBuilder(message.orEmpty())

    @JvmStatic fun getErrorTipSpannableString(context: Context, errorCode: Int): SpannableStringBuilder =
        SpannableStringBuilder(context.getString(R.string.zm_signin_failed_with_code, errorCode))

    // A message from resources, with its link (if any) made clickable.
    @JvmStatic fun getErrorTipSpannableString(context: Context, resId: Int, linkTextRes: Int, link: String?): SpannableStringBuilder =
        withLink(SpannableStringBuilder(context.getString(resId)), linkTextRes, link, context)

    @JvmStatic fun buildErrorTip(context: Context, code: Int, link: String?, detail: String?): CharSequence {
        val text = getErrorTipSpannableString(context, code)
        if (!detail.isNullOrEmpty()) text.append(' ').append(detail)
        return withLink(text, 0, link, context)
    }

    private fun withLink(text: SpannableStringBuilder, linkTextRes: Int, link: String?, context: Context): SpannableStringBuilder {
        if (link.isNullOrEmpty()) return text
        val start = text.append(' ').length
        text.append(if (linkTextRes != 0) context.getString(linkTextRes) else link)
        text.setSpan(URLSpan(link), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }

    @JvmStatic fun getTextBytes(editText: EditText): ByteArray = editText.text?.toString().orEmpty().toByteArray()

    @JvmStatic fun launchHome(context: Context, zoomAccount: Boolean) = launchWithLoginBundle(context, null)

    @JvmStatic fun launchWithLoginBundle(context: Context, loginBundle: Bundle?) {
        val intent = Intent(context, ZmNavigationHomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        loginBundle?.let { intent.putExtras(it) }
        ActivityLauncher.startActivity(context, intent)
    }
}
