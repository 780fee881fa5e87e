// Stands in for a missing part of the meeting SDK: the engine's dispatcher of AI Companion messages to the view models
// that receive them. With no engine no message arrives.
package us.zoom.proguard

import us.zoom.aicplus.conf.viewmodel.AicPlusReceiveAic2ViewModel

class AicDispatcher {
    private val receivers = mutableSetOf<AicPlusReceiveAic2ViewModel>()

    fun unregister(receiver: AicPlusReceiveAic2ViewModel) {
        receivers.remove(receiver)
    }
}
