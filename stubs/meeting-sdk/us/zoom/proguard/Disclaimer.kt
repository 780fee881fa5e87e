// Stands in for a missing part of the meeting SDK: a disclaimer an app shows before it may read the meeting, and how it rides in a Bundle.
package us.zoom.proguard

import android.os.Bundle
import androidx.core.os.BundleCompat
import java.io.Serializable

data class DisclaimerUiCell(
    val disclaimerId: String,
    val disclaimerTitle: String,
    val disclaimerDesc: String,
    val disclaimerAgreeText: String,
    val disclaimerLeaveText: String,
    val excludeUsers: String,
    val appId: String,
) : Serializable {
    // The dialog's names: its left button leaves, its right button agrees.
    val title: String get() = disclaimerTitle
    val description: String get() = disclaimerDesc
    val leftButtonText: String get() = disclaimerLeaveText
    val rightButtonText: String get() = disclaimerAgreeText
}

object DisclaimerBundles {
    fun putUiCell(bundle: Bundle, key: String, uiCell: DisclaimerUiCell) = bundle.putSerializable(key, uiCell)

    fun getUiCell(bundle: Bundle, key: String): DisclaimerUiCell? =
        BundleCompat.getSerializable(bundle, key, DisclaimerUiCell::class.java)
}
