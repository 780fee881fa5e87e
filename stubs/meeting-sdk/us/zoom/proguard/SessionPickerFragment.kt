// Stands in for a missing part of the meeting SDK: the chat-session picker: it lists the messenger's chat sessions (group chats, one-to-one chats or both, as asked) and hands the tapped one back as "selectedItem".
package us.zoom.proguard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.zimmsg.module.IMModule

class SessionPickerFragment : ZMFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val sessions = IMModule.getInstance().zoomMessenger?.getAllSessions().orEmpty()
            .filter { args.getBoolean(if (it.isGroup()) ARG_GROUPS else ARG_BUDDIES) }
        return ListView(inflater.context).apply {
            id = android.R.id.list
            adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1, sessions.map { it.sessionId })
            setOnItemClickListener { _, _, position, _ ->
                requireActivity().run {
                    setResult(Activity.RESULT_OK, Intent().putExtra("selectedItem", sessions[position].sessionId))
                    finish()
                }
            }
        }
    }

    companion object {
        const val ARG_GROUPS = "includeGroups"
        const val ARG_BUDDIES = "includeBuddies"
    }
}
