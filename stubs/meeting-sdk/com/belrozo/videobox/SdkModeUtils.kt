// Stands in for a missing part of the meeting SDK: whether an embedding app draws the meeting UI itself; this app uses
// the SDK's own.
package com.belrozo.videobox

object SdkModeUtils {
    @JvmStatic fun isSDKCustomizeUIMode(): Boolean = false
}
