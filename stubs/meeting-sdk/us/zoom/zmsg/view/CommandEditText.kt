// Stands in for a missing part of the meeting SDK: the chat input's text field; how a message leaves it.
package us.zoom.zmsg.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class CommandEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    // A message sent as typed, as a reply, or as an edit of an earlier one.
    enum class SendMsgType { MESSAGE, REPLY, EDIT }
}
