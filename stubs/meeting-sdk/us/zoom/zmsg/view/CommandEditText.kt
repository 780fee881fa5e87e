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

    private var contentListener: ContentListener? = null

    fun setContentListener(listener: ContentListener?) {
        contentListener = listener
    }

    // Images the keyboard commits (PNG, JPEG, GIF) go to the content listener, with read access granted.
    override fun onCreateInputConnection(outAttrs: android.view.inputmethod.EditorInfo): android.view.inputmethod.InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        val listener = contentListener ?: return connection
        androidx.core.view.inputmethod.EditorInfoCompat.setContentMimeTypes(outAttrs, arrayOf("image/png", "image/jpeg", "image/gif"))
        return androidx.core.view.inputmethod.InputConnectionCompat.createWrapper(connection, outAttrs) { info, flags, _ ->
            val grant = flags and androidx.core.view.inputmethod.InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0
            if (grant) info.requestPermission()
            listener.onCommitContent(info.contentUri, info.description)
            true
        }
    }
}
