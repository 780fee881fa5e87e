// Stands in for a missing part of the meeting SDK: hears the device enter or leave desktop mode (a desk dock's UI mode)
// through the configuration-changed broadcast.
package com.belrozo.videobox.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration

class DesktopModeReceiver : BroadcastReceiver() {
    interface DesktopModeChangeListener {
        fun onDesktopModeChange(on: Boolean)
    }

    private var listener: DesktopModeChangeListener? = null

    fun setListener(listener: DesktopModeChangeListener?) {
        this.listener = listener
    }

    fun register(context: Context?) {
        context?.registerReceiver(this, IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED))
    }

    fun unregister(context: Context?) {
        try {
            context?.unregisterReceiver(this)
        } catch (e: IllegalArgumentException) {
            // Not registered.
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val uiMode = context.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK
        listener?.onDesktopModeChange(uiMode == Configuration.UI_MODE_TYPE_DESK)
    }
}
