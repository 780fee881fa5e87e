// Stands in for a missing part of the meeting SDK: the chat notification manager (no engine, so no pending chat notifications).
package com.belrozo.videobox.util

import android.content.Context

object NotificationMgr {
    // Held chat notifications are shown again on unlock; the stand-in engine holds none.
    @JvmStatic
    fun onScreenUnlocked(context: Context?) {
    }
}
