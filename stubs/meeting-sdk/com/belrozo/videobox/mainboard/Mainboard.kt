// Stands in for a missing part of the meeting SDK: the process-wide bootstrap of its engine; here it counts as set up once the application runs.
package com.belrozo.videobox.mainboard

import us.zoom.libtools.ZmBaseApplication

class Mainboard {
    fun isInitialized(): Boolean = ZmBaseApplication.getInstance() != null
}
