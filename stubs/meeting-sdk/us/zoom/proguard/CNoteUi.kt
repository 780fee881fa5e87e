// Stands in for a missing part of the meeting SDK: the UI side of a web page logic.
package us.zoom.proguard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import us.zoom.hybrid.protos.ZmHybridProtos
import us.zoom.hybrid.safeweb.core.ZmSafeWebView

interface CNoteUi {
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    fun insertWebViewLayout(safeWebView: ZmSafeWebView?)

    fun showErrorPage(param: ZmHybridProtos.ShowErrorPageParam, tryAgain: () -> Unit)

    fun dismiss()
}
