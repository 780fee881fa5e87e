// Stands in for a missing part of the meeting SDK: the account entry field (an email or phone number).
package com.belrozo.videobox.login.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class ZMPhoneEmailInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    interface TextChangedListener {
        fun onTextChanged(text: String?)
    }

    init {
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
    }

    fun setPhoneEmailTextChangedListener(listener: TextChangedListener?) {
        listener ?: return
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = listener.onTextChanged(s?.toString())
        })
    }

    fun getRealText(): String = text?.toString()?.trim().orEmpty()

    // Puts the cursor after the text, ready for typing.
    fun refresh() {
        setSelection(text?.length ?: 0)
    }
}
