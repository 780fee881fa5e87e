// Stands in for a missing part of the meeting SDK: the conference activity, here only as the host of the in-meeting features:
// it holds the feature component, follows the feature display events, shows and hides the AI interpreter's tip sheet as its panel
// actions ask, and runs the transcription module and the RTMS apps' access notices and disclaimers. The meeting screen
// (ZmMainMeetingActivity) extends it.
package com.belrozo.videobox.conference.ui

import android.os.Bundle
import com.belrozo.videobox.confapp.landavio.RtmsOldMeetingFrameworkMgr
import com.belrozo.videobox.conference.ui.ai_interpreter.AiInterpreterTipBottomSheetEventCollector
import com.belrozo.videobox.conference.helper.ZmConfFeatureDisplayEventHelper
import us.zoom.component.features.transcription.TranscriptionMgr
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.ConfComponentRegistry
import us.zoom.proguard.ConfFeatureComponent
import us.zoom.uicommon.activity.ZMActivity

open class ZmConfActivity : ZMActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ConfComponentRegistry.getInstance().register(this, ConfFeatureComponent::class.java.name, ConfFeatureComponent())
        ZmConfFeatureDisplayEventHelper.bind(this)
        AiInterpreterTipBottomSheetEventCollector.collect(this)
        TranscriptionMgr.initialize()
        RtmsOldMeetingFrameworkMgr.initViewModelInMeetingStatusContainer(this)
        RtmsOldMeetingFrameworkMgr.initAfterConfReady {
            RtmsOldMeetingFrameworkMgr.selfGetRtmsDisclaimer(ZmMeetingSDKMgr.getMeetingService().getConfInstInfo())
        }
    }

    override fun onDestroy() {
        ConfComponentRegistry.getInstance().unregisterAll(this)
        if (isFinishing) TranscriptionMgr.release()
        RtmsOldMeetingFrameworkMgr.destroyAllRtmsDlg()
        if (isFinishing) RtmsOldMeetingFrameworkMgr.uninitBeforeConfLeave()
        super.onDestroy()
    }
}
