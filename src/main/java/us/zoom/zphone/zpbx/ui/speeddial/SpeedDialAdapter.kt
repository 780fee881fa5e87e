/*
 * Shows speed dial contacts in a RecyclerView from its own copy of the list. setContacts replaces
 * that copy and rebinds every row, while moveItem reorders it in place during a drag and animates
 * only the moved row. Each row is bound for either normal or edit mode. Normal mode shows a call
 * button, and edit mode shows a drag handle and a delete button instead. User actions leave
 * through four nullable lambdas. dragListener receives the view holder on the first touch of the
 * handle, so the owner can start the drag, and getContacts returns a snapshot of the current
 * order.
 */
package us.zoom.zphone.zpbx.ui.speeddial

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.ptapp.PTAppProtos.UCSDialContactProto
import java.util.Collections
import us.zoom.prism.avatar.ZMPrismAvatarView
import us.zoom.prism.button.ZMPrismButton
import us.zoom.prism.layout.ZMPrismSwipeLayout
import us.zoom.proguard.MucAvatarHelper
import us.zoom.uicommon.avatar.AvatarController
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.ZmPbxSpeedDialItemBinding
import us.zoom.zphone.ZMPhoneSearchHelper

/** RecyclerView adapter that powers the PBX Speed Dial UI. */
class SpeedDialAdapter : RecyclerView.Adapter<SpeedDialAdapter.SpeedDialViewHolder>() {

    /**
     * Changed only by setContacts and moveItem.
     */
    private val contacts = mutableListOf<UCSDialContactProto>()
    private var editMode = false

    var deleteListener: ((UCSDialContactProto) -> Unit)? = null
    var callListener: ((UCSDialContactProto) -> Unit)? = null
    var dragListener: ((SpeedDialViewHolder) -> Unit)? = null
    var avatarClickListener: ((UCSDialContactProto) -> Unit)? = null

    fun setContacts(list: List<UCSDialContactProto>) {
        contacts.clear()
        contacts.addAll(list)
        notifyDataSetChanged()
    }

    fun getContacts(): List<UCSDialContactProto> {
        // Returns a copy, so callers cannot change the adapter's list behind its notifications.
        return contacts.toList()
    }

    fun setEditMode(enabled: Boolean) {
        // Rebinds all rows only when the mode actually changes, because every row switches
        // buttons.
        if (editMode != enabled) {
            editMode = enabled
            notifyDataSetChanged()
        }
    }

    /**
     * Adjacent swaps: moving 1 to 3 in [A, B, C, D] swaps (1, 2) and then (2, 3), giving [A, C, D,
     * B], the same result as remove and insert. Equal positions run no swaps.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(contacts, i, i + 1)
            }
        } else {
            // Moving downwards, for example 3 to 1, swaps (3, 2) and then (2, 1).
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(contacts, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedDialViewHolder {
        val binding = ZmPbxSpeedDialItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SpeedDialViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SpeedDialViewHolder, position: Int) {
        holder.bind(contacts[position], editMode)
    }

    override fun getItemCount(): Int = contacts.size

    inner class SpeedDialViewHolder(
        private val binding: ZmPbxSpeedDialItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        
        private val swipeLayout: ZMPrismSwipeLayout = binding.root
        private val avatarView: ZMPrismAvatarView = itemView.findViewById(R.id.avatarView)
        private val nameText: TextView = itemView.findViewById(R.id.txtName)
        private val callButton: ZMPrismButton = binding.btnCall
        private val deleteButton: ZMPrismButton = binding.btnDelete
        val dragHandle: ImageView = itemView.findViewById(R.id.ivDrag)

        @SuppressLint("ClickableViewAccessibility")
        fun bind(contact: UCSDialContactProto, isEditMode: Boolean) {
            nameText.text = contact.name

            // Contacts without a matching buddy get the default no-avatar picture.
            val buddy = ZMPhoneSearchHelper.getInstance().getBuddyByJid(contact.jid)
            
            if (buddy != null) {
                AvatarController.from(avatarView).bind(MucAvatarHelper.getAvatarControllerParamsBuilder(buddy))
            } else {
                AvatarController.from(avatarView).bind(
                    AvatarController.AvatarBuilder(true).withResource(R.drawable.zm_no_avatar, null)
                )
            }
            
            avatarView.setOnClickListener { onAvatarClicked(contact) }
            deleteButton.setOnClickListener { onDeleteClicked(contact) }

            // One-based for the spoken hint: adapter position 0 is read as item 1 of the count.
            // Both values are captured when the row is bound.
            val position = bindingAdapterPosition + 1
            val count = itemCount
            // Gives the drag handle a spoken hint built from the contact name, position and count.
            ViewCompat.setAccessibilityDelegate(dragHandle, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.setHintText(
                        dragHandle.context.getString(
                            R.string.zm_pbx_speed_dial_drag_hint_accessibility_1130633,
                            contact.name,
                            position,
                            count
                        )
                    )
                }
            })

            if (isEditMode) {
                callButton.visibility = View.GONE  // 编辑模式隐藏拨号按钮
                dragHandle.visibility = View.VISIBLE
                deleteButton.visibility = View.VISIBLE
                // Rows are recycled, so each branch sets or clears every listener and visibility
                // it touches.
                dragHandle.setOnTouchListener { view, event ->
                    onDragTouch(this, view, event)
                }
                // This click handler does nothing. It is set so that performClick in onDragTouch
                // has a click to report.
                dragHandle.setOnClickListener { onDragHandleClicked(it) }
            } else {
                callButton.visibility = View.VISIBLE  // 正常模式显示拨号按钮
                dragHandle.visibility = View.GONE
                deleteButton.visibility = View.GONE
                // Clears the drag listeners that a recycled edit-mode row may still hold.
                dragHandle.setOnTouchListener(null)
                dragHandle.setOnClickListener(null)
                // Dial label, a space, then the name; a null name adds nothing after the space.
                callButton.contentDescription = callButton.context.getString(
                    R.string.zm_accessibility_sip_call_dial
                ) + " " + (contact.name ?: "")
                callButton.setOnClickListener { onCallClicked(contact) }
            }
        }

        private fun onDragHandleClicked(view: View) {
            // Does nothing; dragging is started from the touch listener.
        }

        private fun onCallClicked(contact: UCSDialContactProto) {
            callListener?.invoke(contact)
        }

        private fun onAvatarClicked(contact: UCSDialContactProto) {
            avatarClickListener?.invoke(contact)
        }

        private fun onDeleteClicked(contact: UCSDialContactProto) {
            deleteListener?.invoke(contact)
        }

        private fun onDragTouch(
            holder: SpeedDialViewHolder,
            view: View,
            event: MotionEvent
        ): Boolean {
            // Only the initial press acts: performClick keeps accessibility click handling in
            // line, and then the owner is told to start dragging this holder.
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                view.performClick()
                dragListener?.invoke(holder)
            }
            // Returning false leaves the event unconsumed, so the handle's normal touch handling
            // still runs.
            return false
        }
    }
}
