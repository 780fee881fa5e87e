// Stands in for a missing part of the meeting SDK: the status-bar manager of the meeting's live transcription; without
// the engine nothing is transcribed, so it has no item to show.
package us.zoom.component.businessline.meeting.feature.transcription.status

import android.content.Context
import us.zoom.proguard.BaseStatusManager
import us.zoom.proguard.MeetingSdk

class ZmTranscriptionStatusManager(sdk: MeetingSdk, context: Context?) : BaseStatusManager("transcription_status")
