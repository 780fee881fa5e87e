// Stands in for a missing part of the meeting SDK: the holder of its engine bootstrap.
package com.belrozo.videobox.mainboard

object ZmMainBoardMgr {
    private val mainboard = Mainboard()

    @JvmStatic fun getMainboard(): Mainboard? = mainboard
}
