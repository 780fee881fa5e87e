// Stands in for a missing part of the meeting SDK: its application object, which here is whatever application hosts it.
package com.belrozo.videobox

import android.app.Application
import android.content.Context
import us.zoom.libtools.ZmBaseApplication

object VideoBoxApplication {
    @JvmStatic fun getNonNullInstance(): Application = checkNotNull(ZmBaseApplication.getInstance()) { "no application" }

    @JvmStatic fun getNonNullAppContext(): Context = getNonNullInstance().applicationContext
}
