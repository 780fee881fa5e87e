// Stands in for a missing part of the meeting SDK: the chat input's text field; how a message leaves it, and the
// commands, mentions and links marked in its text.
package us.zoom.zmsg.view

import android.content.ClipboardManager
import android.content.Context
import android.text.Editable
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import us.zoom.proguard.HyperlinkSpan
import us.zoom.proguard.MentionRange
import us.zoom.proguard.ZmMentionSpan
import us.zoom.uicommon.widget.view.ZMMaterialEditText
import us.zoom.zmsg.msgapp.model.AtNotInChannelSpan
import us.zoom.zmsg.msgapp.model.AtSpan

open class CommandEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ZMMaterialEditText(context, attrs) {
    // A message sent as typed, as a reply, or as an edit of an earlier one.
    enum class SendMsgType { MESSAGE, REPLY, EDIT, SLASH_COMMAND }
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

    // Told when a slash command is recognised in the text (its kind: 1 a bot command).
    fun interface OnCommandActionListener {
        fun onCommandTriggered(command: Int)
    }

    // Asked before a link is pasted; false keeps the paste out.
    fun interface PasteAdapter {
        fun canPaste(url: String): Boolean
    }

    var onCommandActionListener: OnCommandActionListener? = null
    private var pasteAdapter: PasteAdapter? = null
    private var completion: String? = null
    private var completionBase: String? = null
    private var sessionId: String? = null
    private var threadId: String? = null

    fun getInput(): Editable = text ?: Editable.Factory.getInstance().newEditable("")

    fun setPasteAdapter(adapter: PasteAdapter?) { pasteAdapter = adapter }

    fun setSessionInfo(sessionId: String?, threadId: String?) {
        this.sessionId = sessionId
        this.threadId = threadId
    }

    fun setSingleLineHint(hint: CharSequence?) {
        setHint(hint)
        ellipsize = TextUtils.TruncateAt.END
    }

    // The marked ranges of one kind: 1 commands, 2 mentions (of people in or out of the channel), 3 links.
    fun getMentionRanges(type: Int): List<MentionRange> {
        val text = getInput()
        val spans: List<Any> = when (type) {
            1 -> text.getSpans(0, text.length, ZmMentionSpan::class.java).toList()
            2 -> text.getSpans(0, text.length, AtSpan::class.java).toList()
            3 -> text.getSpans(0, text.length, HyperlinkSpan::class.java).toList()
            else -> emptyList()
        }
        return spans.map { span ->
            val label = when (span) {
                is ZmMentionSpan -> span.label
                is AtSpan -> span.label
                else -> (span as HyperlinkSpan).label
            }
            val jid = when (span) {
                is ZmMentionSpan -> span.jid
                is AtSpan -> span.jId
                else -> (span as HyperlinkSpan).url
            }
            MentionRange(type, text.getSpanStart(span), text.getSpanEnd(span), label, jid)
        }.sortedBy { it.start }
    }

    // Puts a mention (2; 5 for someone not in the channel) of label at position, followed by a space.
    fun insertSpan(type: Int, label: String?, jid: String?, position: Int) {
        val text = getInput()
        val shown = label.orEmpty()
        val at = position.coerceIn(0, text.length)
        text.insert(at, "$shown ")
        val span = if (type == 5) AtNotInChannelSpan(shown, jid) else AtSpan(shown, jid)
        text.setSpan(span, at, at + shown.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    // Marks command at position as a bot command, writing it (with its arguments) there when it is not already.
    fun insertCommand(type: Int, command: String, args: String?, jid: String?, position: Int) {
        val text = getInput()
        val at = position.coerceIn(0, text.length)
        if (!text.subSequence(at, text.length).startsWith(command)) {
            text.insert(at, if (args.isNullOrEmpty()) "$command " else "$command $args")
        }
        text.setSpan(ZmMentionSpan(command, jid), at, at + command.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        onCommandActionListener?.onCommandTriggered(type)
    }

    // Marks a leading "/word" as a command of the session's bot.
    fun parseCommands(sessionId: String?, parse: Boolean) {
        val text = getInput()
        if (!parse || !text.startsWith("/") || text.getSpans(0, text.length, ZmMentionSpan::class.java).isNotEmpty()) return
        val end = text.indexOf(' ').let { if (it < 0) text.length else it }
        if (end > 1) insertCommand(1, text.substring(0, end), null, sessionId, 0)
    }

    // A suggested ending is shown only while the text is still the one it was asked for.
    fun isCompletionApplicable(original: String?): Boolean = original != null && getInput().toString() == original

    fun showCompletion(completion: String?, original: CharSequence?) {
        this.completion = completion
        completionBase = original?.toString()
    }

    fun clearCompletion() {
        completion = null
        completionBase = null
    }

    fun restoreSelection(text: CharSequence?, position: Int) {
        setSelection(position.coerceIn(0, getInput().length))
    }

    fun refreshStyle(editable: Editable?) {
        if (skipApplyStyle || editable == null) return
        invalidate()
    }

    fun resetState() {
        clearCompletion()
        val text = getInput()
        text.getSpans(0, text.length, Any::class.java).filter { it is AtSpan || it is ZmMentionSpan }.forEach { text.removeSpan(it) }
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste) {
            val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.primaryClip
            val pasted = clip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(context)?.toString()
            if (pasted != null && pasteAdapter?.canPaste(pasted) == false) return true
        }
        return super.onTextContextMenuItem(id)
    }

    companion object {
        // Set while the text is filled in from a draft, so that styles are not applied to it twice.
        private var skipApplyStyle = false

        @JvmStatic fun setSkipApplyStyle(skip: Boolean) { skipApplyStyle = skip }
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
