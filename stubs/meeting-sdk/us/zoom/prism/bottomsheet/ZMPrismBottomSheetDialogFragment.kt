// Stands in for a missing part of the meeting SDK: the Prism bottom sheet base.
package us.zoom.prism.bottomsheet

import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import us.zoom.proguard.PrismBottomSheetDialog

open class ZMPrismBottomSheetDialogFragment : BottomSheetDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): PrismBottomSheetDialog =
        PrismBottomSheetDialog(requireContext(), theme)

    override fun getDialog(): PrismBottomSheetDialog? = super.getDialog() as? PrismBottomSheetDialog
}
