// Stands in for a missing part of the meeting SDK: an app's own handler of a custom screen share, named by class.
package com.belrozo.videobox.util

import android.content.Context

interface IShareCustomScreenHandler {
    fun onStartedShareCustomScreen(context: Context?)
}
