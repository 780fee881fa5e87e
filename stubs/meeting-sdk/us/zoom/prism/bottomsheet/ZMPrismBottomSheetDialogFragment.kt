// Stands in for a missing part of the meeting SDK: the Prism bottom sheet base.
package us.zoom.prism.bottomsheet

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class ZMPrismBottomSheetDialogFragment : BottomSheetDialogFragment()
