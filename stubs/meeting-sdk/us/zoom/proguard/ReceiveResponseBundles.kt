// Stands in for a missing part of the meeting SDK: the host's answer to an access request, kept in a dialog's arguments.
package us.zoom.proguard

import android.os.Bundle
import androidx.core.os.BundleCompat

object ReceiveResponseBundles {
    fun putReceiveResponseConfig(bundle: Bundle, key: String, config: NoticeUiType.ReceiveResponseConfig) = bundle.putSerializable(key, config)

    fun getReceiveResponseConfig(bundle: Bundle, key: String): NoticeUiType.ReceiveResponseConfig? =
        BundleCompat.getSerializable(bundle, key, NoticeUiType.ReceiveResponseConfig::class.java)
}
