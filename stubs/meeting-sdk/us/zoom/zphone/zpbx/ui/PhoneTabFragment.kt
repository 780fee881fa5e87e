// Stands in for a missing part of the meeting SDK: the phone tab of its home in its plainest form. Its dial pad searches the
// directory as the number is typed and calls it or a tapped result, its speed dial list calls or removes a contact, and its settings entries open
// the busy-call greeting and chat-mail pages.
package us.zoom.zphone.zpbx.ui

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import us.zoom.videomeetings.R
import us.zoom.zphone.zpbx.fragment.tablet.PhoneSettingBusyCallFragment
import us.zoom.zphone.zpbx.ui.chatmail.PhonePBXChatMailFragment
import us.zoom.zphone.zpbx.ui.speeddial.PBXSpeedDialViewModel
import us.zoom.zphone.zpbx.ui.speeddial.SpeedDialAdapter

class PhoneTabFragment : Fragment() {
    val speedDialViewModel: PBXSpeedDialViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val number = EditText(context).apply {
            id = R.id.zm_phone_dial_number
            setHint(R.string.zm_phone_dial_hint_hF)
            inputType = InputType.TYPE_CLASS_PHONE
        }
        val search = PbxDialKeyBoardPbxSearchListView(context).apply {
            id = R.id.zm_phone_dial_search
            setOnActionClickListener { contact -> contact.jid?.let { PhoneCallFragment.show(requireActivity(), it, contact.screenName) } }
        }
        number.doAfterTextChanged { search.search(it?.toString(), false) }
        val adapter = SpeedDialAdapter().apply {
            callListener = { contact -> contact.jid?.let { PhoneCallFragment.show(requireActivity(), it, contact.name) } }
            deleteListener = speedDialViewModel::removeContact
        }
        speedDialViewModel.contacts.observe(viewLifecycleOwner, adapter::setContacts)
        speedDialViewModel.editMode.observe(viewLifecycleOwner, adapter::setEditMode)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(number)
            addView(search, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(button(context, R.id.zm_phone_dial_call, R.string.zm_btn_call) {
                number.text.toString().takeIf { it.isNotBlank() }?.let { PhoneCallFragment.show(requireActivity(), it) }
            })
            addView(TextView(context).apply { setText(R.string.zm_phone_speed_dial_hF) })
            addView(button(context, R.id.zm_phone_speed_dial_edit, R.string.zm_btn_edit) { speedDialViewModel.toggleEditMode() })
            addView(RecyclerView(context).apply {
                id = R.id.zm_phone_speed_dial_list
                layoutManager = LinearLayoutManager(context)
                this.adapter = adapter
            })
            addView(button(context, R.id.zm_phone_busy_call_greeting, R.string.zm_phone_busy_call_greeting_hF) {
                SimpleActivity.show(requireActivity(), PhoneSettingBusyCallFragment::class.java.name, null, 0)
            })
            addView(button(context, R.id.zm_phone_chat_mail, R.string.zm_phone_chat_mail_hF) {
                SimpleActivity.show(requireActivity(), PhonePBXChatMailFragment::class.java.name, null, 0)
            })
        }
    }

    private fun button(context: Context, id: Int, text: Int, onClick: () -> Unit) = Button(context).apply {
        this.id = id
        setText(text)
        setOnClickListener { onClick() }
    }
}
