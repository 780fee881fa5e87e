// Stands in for a missing part of the meeting SDK: the chat-session picker: it lists the messenger's chat sessions (group chats, one-to-one chats or both, as asked, less the excluded ones) and hands the tapped one back as "selectedItem", or, choosing several, the checked ones as "selectedGroups" and "selectedContacts" when its button is pressed.
package us.zoom.proguard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.zimmsg.module.IMModule

class SessionPickerFragment : ZMFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val excluded = args.getStringArrayList(ARG_EXCLUDED).orEmpty()
        val sessions = IMModule.getInstance().zoomMessenger?.getAllSessions().orEmpty()
            .filter { args.getBoolean(if (it.isGroup()) ARG_GROUPS else ARG_BUDDIES) && it.sessionId !in excluded }
        val list = ListView(inflater.context).apply {
            id = android.R.id.list
            adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1, sessions.map { it.sessionId })
        }
        if (!args.getBoolean(ARG_MULTIPLE)) {
            list.setOnItemClickListener { _, _, position, _ -> finishWith(Intent().putExtra("selectedItem", sessions[position].sessionId)) }
            return list
        }
        list.choiceMode = AbsListView.CHOICE_MODE_MULTIPLE
        val done = Button(inflater.context).apply {
            text = args.getString(ARG_BUTTON)
            setOnClickListener {
                val (groups, contacts) = sessions.filterIndexed { i, _ -> list.isItemChecked(i) }.partition { it.isGroup() }
                finishWith(Intent().putStringArrayListExtra("selectedGroups", ArrayList(groups.map { it.sessionId }))
                    .putStringArrayListExtra("selectedContacts", ArrayList(contacts.map { it.sessionId })))
            }
        }
        return LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL; addView(done); addView(list) }
    }

    private fun finishWith(result: Intent) = requireActivity().run {
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    companion object {
        const val ARG_GROUPS = "includeGroups"
        const val ARG_BUDDIES = "includeBuddies"
        const val ARG_MULTIPLE = "multipleChoice"
        const val ARG_EXCLUDED = "excludedIds"
        const val ARG_BUTTON = "buttonText"
    }
}
