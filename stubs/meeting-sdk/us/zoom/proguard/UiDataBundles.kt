// Stands in for a missing part of the meeting SDK: puts a dialog's UI data into its arguments and reads it back.
package us.zoom.proguard

import android.os.Bundle
import androidx.core.os.BundleCompat

object UiDataBundles {
    @JvmStatic fun putUiData(bundle: Bundle, key: String, data: RegulatedUserUiData) = bundle.putSerializable(key, data)

    @JvmStatic fun getUiData(bundle: Bundle, key: String): RegulatedUserUiData? =
        BundleCompat.getSerializable(bundle, key, RegulatedUserUiData::class.java)
}
