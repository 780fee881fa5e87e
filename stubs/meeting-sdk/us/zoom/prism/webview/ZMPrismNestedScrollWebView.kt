// Stands in for a missing part of the meeting SDK: the Prism web view that takes part in nested scrolling.
package us.zoom.prism.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

open class ZMPrismNestedScrollWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(context, attrs)
