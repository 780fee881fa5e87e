// Stands in for a missing part of the meeting SDK: the base of its bottom sheets.
package us.zoom.uicommon.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import us.zoom.proguard.DiHolder

open class ZMBaseBottomSheetFragment : BottomSheetDialogFragment() {

    open fun ignoreCapturePreventer(): Boolean = false

    // A sheet may give its content here instead of overriding onCreateView.
    open fun onGetContentView(inflater: LayoutInflater, container: ViewGroup?): View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        onGetContentView(inflater, container) ?: super.onCreateView(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DiHolder.instance.diOrNull()?.enrollCapturePreventer(this)
    }
}
