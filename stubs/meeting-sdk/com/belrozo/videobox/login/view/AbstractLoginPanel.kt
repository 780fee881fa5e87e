// Stands in for a missing part of the meeting SDK: the base of the panels that offer other ways to sign in.
package com.belrozo.videobox.login.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

abstract class AbstractLoginPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    abstract fun setup()
}
