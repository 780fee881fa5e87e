// Stands in for a missing part of the meeting SDK: a disclaimer an app shows before it may read the meeting, and how it rides in a Bundle.
package us.zoom.proguard

import android.os.Bundle
import androidx.core.os.BundleCompat
import java.io.Serializable

data class DisclaimerUiCell(
    val disclaimerId: String,
    val appId: String,
    val title: String,
    val description: String,
    val leftButtonText: String,
    val rightButtonText: String,
) : Serializable

object DisclaimerBundles {
    fun putUiCell(bundle: Bundle, key: String, uiCell: DisclaimerUiCell) = bundle.putSerializable(key, uiCell)

    fun getUiCell(bundle: Bundle, key: String): DisclaimerUiCell? =
        BundleCompat.getSerializable(bundle, key, DisclaimerUiCell::class.java)
}
