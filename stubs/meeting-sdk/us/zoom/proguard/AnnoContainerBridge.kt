// Stands in for a missing part of the meeting SDK: what the annotation handle reaches of the containers (their notifier and scope) and of
// the meeting screen (set by it).
package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope

object AnnoContainerBridge {
    @JvmField var confBizApi: AnnoConfBizApi? = null

    @JvmStatic fun confBizApi(): AnnoConfBizApi? = confBizApi

    @JvmStatic fun containerViewNotify(): AnnoContainerViewNotify? = AnnoContainerHolder.containerViewNotify

    @JvmStatic fun scope(): CoroutineScope? = AnnoContainerHolder.coroutineScope
}
