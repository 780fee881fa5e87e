// Stands in for a missing part of the meeting SDK: the AI companion service that its pages reach through ServiceLocator.
package us.zoom.module.api.bridge.aic

import us.zoom.proguard.AicConfigCallback
import us.zoom.proguard.PageInfoProvider

interface IChatAicService {
    fun registerAicUIContext(provider: PageInfoProvider)
    fun unregisterAicUIContext()
    fun registerAicConfigCallback(callback: AicConfigCallback)
    fun unregisterAicConfigCallback(callback: AicConfigCallback)
}
