// Stands in for a missing part of the meeting SDK: an app's access request, kept in a dialog's arguments.
package us.zoom.proguard

import android.os.Bundle
import androidx.core.os.BundleCompat

object SendRequestBundles {
    fun putSendRequestConfig(bundle: Bundle, key: String, config: NoticeUiType.SendRequestConfig) = bundle.putSerializable(key, config)

    fun getSendRequestConfig(bundle: Bundle, key: String): NoticeUiType.SendRequestConfig? =
        BundleCompat.getSerializable(bundle, key, NoticeUiType.SendRequestConfig::class.java)
}
