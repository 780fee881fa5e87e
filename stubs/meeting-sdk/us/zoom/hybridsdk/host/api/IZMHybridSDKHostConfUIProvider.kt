// Stands in for a missing part of the meeting SDK: the meeting screen as the hybrid host sees it.
package us.zoom.hybridsdk.host.api

import android.view.ViewGroup

interface IZMHybridSDKHostConfUIProvider {
    // The view the meeting's shared content is drawn in.
    fun getUICanvasContainer(): ViewGroup?
}
