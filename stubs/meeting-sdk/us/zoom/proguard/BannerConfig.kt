// Stands in for a missing part of the meeting SDK: what the pre-meeting home's banner shows: how many meetings can be transferred here and how many lobbies are open, and what its taps do.
package us.zoom.proguard

import android.view.View

data class BannerConfig(val transferCount: Int = 0, val lobbyCount: Int = 0) {
    var onCrossBannerClick: (View) -> Unit = {}
        private set
    var onBannerViewClick: (View) -> Unit = {}
        private set

    fun setOnCrossBannerClick(listener: (View) -> Unit) { onCrossBannerClick = listener }
    fun setOnBannerViewClick(listener: (View) -> Unit) { onBannerViewClick = listener }
}
