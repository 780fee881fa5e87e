// Stands in for a missing part of the meeting SDK: the AI interpreter's parts, made for the manager that hosts them.
// Its engine controller has no engine to listen to.
package us.zoom.proguard

import us.zoom.component.businessline.meeting.feature.ai_interpreter.base.IAiInterpreterHost

class AiInterpreterDi(private val host: IAiInterpreterHost) {
    class Controller {
        var started = false
            private set

        fun start() {
            started = true
        }
    }

    private var controller = Controller()

    fun controller(): Controller = controller

    fun notification(): AiInterpreterNotification = host.notification

    fun reset() {
        controller = Controller()
        host.notification.reset()
    }
}
