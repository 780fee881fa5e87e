// Stands in for a missing part of the meeting SDK: the sheet that sets or edits a message's reminder; without the engine it names the action.
package us.zoom.zmsg.view.mm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import us.zoom.prism.bottomsheet.ZMPrismBottomSheetDialogFragment
import us.zoom.proguard.Dismissable
import us.zoom.videomeetings.R

open class RemindMeSheetFragment : ZMPrismBottomSheetDialogFragment(), Dismissable {
    enum class Action { Edit }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            setPadding(48, 48, 48, 48)
            setText(R.string.zm_mm_reminders_edit_285622)
        }
}
