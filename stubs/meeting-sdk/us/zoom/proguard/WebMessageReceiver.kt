// Stands in for a missing part of the meeting SDK: the receiver of a web view's messages and of its blank-page checks.
package us.zoom.proguard

import android.graphics.Bitmap

interface WebMessageReceiver {
    fun onRecvWebMessage(message: String, url: String)

    // result 1: the page was found blank (or could not be checked), 0: not blank.
    fun onPageShowBlankDetected(requestId: String, result: Int, url: String?)

    // The page's pixels, for the receiver to judge; the bitmap is freed once this returns.
    fun onCheckPageShowBlank(requestId: String, bitmap: Bitmap, url: String?)
}
