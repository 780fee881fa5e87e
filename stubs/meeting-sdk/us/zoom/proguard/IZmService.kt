// Stands in for a missing part of the meeting SDK: what every routed module service answers.
package us.zoom.proguard

import us.zoom.core.model.ZmMainboardType

interface IZmService {
    fun getModuleName(): String

    fun <T> onMessageReceived(msg: ZRAMessage<T>)

    fun createModule(mainboardType: ZmMainboardType): ZRAModule?
}
