// Stands in for a missing part of the meeting SDK: the chat input's text field; how a message leaves it.
package us.zoom.zmsg.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

open class CommandEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    // A message sent as typed, as a reply, or as an edit of an earlier one.
    enum class SendMsgType { MESSAGE, REPLY, EDIT }
    // What the field tells its screen: a file or content committed from the keyboard, a command changed.
    interface ContentListener {
        fun onCommitFile(path: String, isImage: Boolean, source: String?)
        fun onCommitContent(uri: android.net.Uri, description: android.content.ClipDescription)
        fun onCommandChanged(command: Int)
    }

    // True while the text is being set by the program rather than typed.
    var isUpdatingText = false
        private set

    // Drops the command (the keyboard's composing text) being typed.
    fun resetCommands() {
        text?.let { android.view.inputmethod.BaseInputConnection.removeComposingSpans(it) }
    }
}
