// Stands in for a missing part of the meeting SDK: the meeting's feature modules; the AI interpreter's manager is made
// once, on the meeting's main scope, and started when first asked for.
package us.zoom.proguard

import us.zoom.component.businessline.meeting.feature.ai_interpreter.base.AiInterpreterMgrImpl
import us.zoom.component.businessline.meeting.feature.ai_interpreter.base.IAiInterpreterMgr

object MeetingFeatureProvider {
    object AiInterpreterFeature {
        private val manager: IAiInterpreterMgr by lazy { AiInterpreterMgrImpl(ApiProvider.mainScope()).also { it.initialize() } }

        fun manager(): IAiInterpreterMgr = manager
    }

    object Features {
        fun aiInterpreter() = AiInterpreterFeature
    }

    @JvmStatic fun meetingFeatures() = Features
}
