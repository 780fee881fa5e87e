// Stands in for a missing part of the meeting SDK: the base web view client of its web pages.
package us.zoom.proguard

import android.webkit.WebViewClient

open class WebClient : WebViewClient()
