// Stands in for a missing part of the meeting SDK: the Prism search bar (a text field that enters search mode, and a cancel button that leaves it).
package us.zoom.prism.searchbar

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.view.isVisible
import us.zoom.videomeetings.R

/**
 * Lays a text field beside a hidden cancel button; focusing the field enters search mode and shows
 * the button, while cancel hides it, clears focus, tells the listener, then empties the text.
 */
open class ZMPrismSearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    interface OnSearchModeChangeListener {
        fun onEnterSearchMode()
        fun onExitSearchMode()
    }

    val editText: EditText = EditText(context).apply {
        setHint(R.string.zm_prism_search_hint_sdkandroid)
        isSingleLine = true
    }
    private val cancelButton: Button = Button(context).apply {
        setText(R.string.zm_prism_search_cancel_sdkandroid)
        isVisible = false
    }
    private var listener: OnSearchModeChangeListener? = null
    private var searchMode = false

    init {
        orientation = HORIZONTAL
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(cancelButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        editText.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) enterSearchMode() }
        cancelButton.setOnClickListener { exitSearchMode() }
    }

    fun setOnSearchModeChangeListener(listener: OnSearchModeChangeListener?) {
        this.listener = listener
    }

    fun addTextChangedListener(watcher: TextWatcher) {
        editText.addTextChangedListener(watcher)
    }

    fun enterSearchMode() {
        if (searchMode) return
        searchMode = true
        cancelButton.isVisible = true
        listener?.onEnterSearchMode()
    }

    fun exitSearchMode() {
        if (!searchMode) return
        searchMode = false
        cancelButton.isVisible = false
        editText.clearFocus()
        listener?.onExitSearchMode()
        editText.text.clear()
    }
}
