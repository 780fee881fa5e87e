// Stands in for a missing part of the meeting SDK: the base of its action sheets.
package us.zoom.uicommon.fragment

import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import us.zoom.proguard.DiHolder

open class ZmBaseActionSheet : BottomSheetDialogFragment() {

    open fun ignoreCapturePreventer(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DiHolder.instance.diOrNull()?.enrollCapturePreventer(this)
    }
}
