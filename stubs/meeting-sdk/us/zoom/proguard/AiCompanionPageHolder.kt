// Stands in for a missing part of the meeting SDK: the engine's AI Companion state of the meeting. With no engine there
// is no AI Companion, no host role and no status.
package us.zoom.proguard

object AiCompanionPageHolder {
    // What the engine reports to a host or co-host who joins: the AI Companion options to prompt for.
    class HostCoHostJoinStatus(val aicOption: Long, val assetsOption: Long)

    @JvmStatic fun isAicOptionSupported(): Boolean = false

    @JvmStatic fun isHostOrCoHost(): Boolean = false

    @JvmStatic fun getHostCoHostJoinStatus(): HostCoHostJoinStatus? = null

    @JvmStatic fun getWarningText(): String = ""

    @JvmStatic fun isAicPlusEnabled(): Boolean = false
    @JvmStatic fun isAiCompanionSupported(): Boolean = false
    @JvmStatic fun isAdminLocked(): Boolean = false
    @JvmStatic fun canStopFeatures(): Boolean = false
    @JvmStatic fun isStopFeaturesDisabled(): Boolean = true

    @JvmStatic fun getAskHostEnabled(): Boolean = false

    @JvmStatic fun isHostOrCoHost(confInstInfo: ConfInstInfo?): Boolean = false

    @JvmStatic fun isAskHostPermitted(confInstInfo: ConfInstInfo?): Boolean = false
    @JvmStatic fun isSummaryEnabled(confInst: ConfInstInfo?): Boolean = false
    @JvmStatic fun isAiEnabled(confInst: ConfInstInfo?): Boolean = false
    @JvmStatic fun isNoticePanelEnabled(): Boolean = false
    @JvmStatic fun isDisclaimerRequired(): Boolean = false

    // The start panel counts as shown while it is the AI Companion page on top.
    @JvmStatic fun isStartPageShown(): Boolean =
        us.zoom.aicplus.conf.ZmAicPlusPageRouter.getCurrentPage() == us.zoom.aicplus.conf.ZmAicPlusPageRouter.Page.START

    // What the start panel shows for this user; without the engine there is nothing to show.
    @JvmStatic fun getPageInfo(): com.belrozo.videobox.confapp.ConfAppProtos.AICompanionPageInfo? = null

    @JvmStatic fun shouldUseBlueStyle(pageInfo: com.belrozo.videobox.confapp.ConfAppProtos.AICompanionPageInfo): Boolean = false

    @JvmStatic fun isWebinar(): Boolean = false
}
