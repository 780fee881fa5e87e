// Stands in for a missing part of the meeting SDK: the share engine's state; with no engine nothing is being shared.
package us.zoom.proguard

object ShareCapabilityDi {
    object ShareInfo {
        fun isSendingShare() = false
    }

    // Whether this meeting lets the user share; no meeting engine says so until it is set.
    object ShareCapability {
        var enabled = false

        fun isEnabled() = enabled
    }

    object Di {
        fun shareInfo() = ShareInfo
        fun shareCapability() = ShareCapability
        fun shareSourceInfo() = ShareSourceInfo

        private val shareDataProvider = ShareDataProvider()
        private val shareSetting = ShareSetting()

        fun getShareDataProvider(): ShareDataProvider = shareDataProvider
        fun getShareSetting(): ShareSetting = shareSetting
        fun getShareSourceInfoProvider() = ShareContentSizes
        fun shareDataModule() = ShareContentSizes
        fun getShareStatusProvider() = ShareStatuses
    }

    val di = Di

    // The engine's size of a share source's content; without the engine none is received (0 x 0).
    object ShareContentSizes {
        fun getShareContentSize(confInstType: Int, shareSourceId: Long): Pair<Int, Int> = 0 to 0
        fun getShareDataSize(confInstType: Int, shareSourceId: Long): Pair<Int, Int> = getShareContentSize(confInstType, shareSourceId)
    }

    // The engine's share status of a user's source (24 alternate, 26 pinned); without the engine none (0).
    object ShareStatuses {
        fun getShareStatus(shareType: Int, userId: Long): Int = 0
    }

    private var baseApiFactory: (() -> ShareBaseApi)? = null

    @JvmName("currentDi") fun getDi(): Di = Di

    // The share's base API while the share manager is set up.
    fun getShareBaseApi(): ShareBaseApi? = baseApiFactory?.invoke()

    fun initialize(scope: kotlinx.coroutines.CoroutineScope, apiFactory: () -> ShareBaseApi) {
        baseApiFactory = apiFactory
    }

    fun release() {
        baseApiFactory = null
    }
}

// The meeting's share sources as the engine counts them: none without it.
object ShareSourceInfo {
    fun shareMode(): Int = 0
    fun otherVisibleShareSourceCount(shareMode: Int): Int = 0
}
