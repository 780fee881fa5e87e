// Stands in for a missing part of the meeting SDK: the panel of third-party sign-in buttons (SSO, Google, Apple,
// Facebook, Microsoft). Those sign-in services are absent; a type counts as supported while its button shows.
package com.belrozo.videobox.login.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import us.zoom.videomeetings.R

class ZmInternationalLoginPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AbstractLoginPanel(context, attrs) {

    // Sign-in type to its button.
    private val buttons = mapOf(
        101 to R.id.linkSSOLogin,
        2 to R.id.btnLoginGoogle,
        0 to R.id.btnLoginFacebook,
        24 to R.id.btnLoginApple,
        27 to R.id.btnLoginMicrosoft
    )

    override fun setup() {
        orientation = VERTICAL
    }

    fun supportsLoginType(type: Int): Boolean =
        buttons[type]?.let { findViewById<View>(it)?.visibility == View.VISIBLE } ?: false
}
