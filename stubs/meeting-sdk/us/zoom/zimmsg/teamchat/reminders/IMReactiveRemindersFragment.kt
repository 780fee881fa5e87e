// Stands in for a missing part of the meeting SDK: one tab of the reminders list: the reminders of its filter from the shared view model.
package us.zoom.zimmsg.teamchat.reminders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import us.zoom.videomeetings.R

class IMReactiveRemindersFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { setText(R.string.zm_mm_reminders_empty_list) }

    // The container holds the shared model once the messenger is there.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val container = parentFragment as? IMReactiveReminderContainerFragment ?: return
        val model = try {
            container.sharedReactiveReminderViewModel
        } catch (e: UninitializedPropertyAccessException) {
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            model.result.collect { result ->
                (view as TextView).text = result?.items?.joinToString("\n") { it.note }
                    ?.ifEmpty { null } ?: getString(R.string.zm_mm_reminders_empty_list)
            }
        }
    }
}
