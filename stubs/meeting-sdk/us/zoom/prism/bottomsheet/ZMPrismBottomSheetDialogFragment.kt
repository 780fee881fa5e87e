// Stands in for a missing part of the meeting SDK: the Prism bottom sheet base.
package us.zoom.prism.bottomsheet

import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import us.zoom.proguard.BottomSheetDialog
import us.zoom.proguard.PrismBottomSheetDialog

open class ZMPrismBottomSheetDialogFragment : BottomSheetDialogFragment() {
    // A BottomSheetDialog, so a sheet may also set its offset, height and colour.
    override fun onCreateDialog(savedInstanceState: Bundle?): PrismBottomSheetDialog =
        BottomSheetDialog(requireContext(), theme)

    override fun getDialog(): PrismBottomSheetDialog? = super.getDialog() as? PrismBottomSheetDialog
}
