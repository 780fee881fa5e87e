// Stands in for a missing part of the meeting SDK: the entry of a six-digit verification code; it reports the code
// once all six digits are in.
package com.belrozo.videobox.login.view

import android.content.ClipboardManager
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class ZmVerifySmsCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    interface VerifyCodeListener {
        fun onInputComplete(verifyCode: String)
    }

    private var listener: VerifyCodeListener? = null
    private var parseText = false

    val verifyCode: String?
        get() = text?.toString()

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length == CODE_LENGTH) listener?.onInputComplete(s.toString())
            }
        })
    }

    fun setmVerifyCodeListener(listener: VerifyCodeListener?) {
        this.listener = listener
    }

    // With parsing on, a code on the clipboard is taken when the entry is prepared.
    fun setEnableParseText(enable: Boolean) {
        parseText = enable
    }

    fun prepareInput() {
        if (!parseText || !text.isNullOrEmpty()) return
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.primaryClip
        val digits = clip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.filter { it.isDigit() }
        if (digits != null && digits.length == CODE_LENGTH) fillCode(digits.toString())
    }

    fun fillCode(code: String) {
        setText(code)
        setSelection(text?.length ?: 0)
    }

    fun clearCode() {
        setText("")
    }

    private companion object {
        const val CODE_LENGTH = 6
    }
}
