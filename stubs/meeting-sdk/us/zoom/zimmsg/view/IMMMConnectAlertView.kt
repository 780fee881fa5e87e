// Stands in for a missing part of the meeting SDK: the chat connection alert bar: shown only while the device has no network connection.
package us.zoom.zimmsg.view

import android.content.Context
import android.net.ConnectivityManager
import android.widget.TextView
import us.zoom.videomeetings.R

class IMMMConnectAlertView(context: Context) : TextView(context) {
    init {
        setText(R.string.zm_mm_msg_network_unavailable_hE)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        visibility = if (connectivity?.activeNetwork == null) VISIBLE else GONE
    }
}
