// Stands in for a missing part of the meeting SDK: the studio effects page's controller; the engine has no effects, so only "none" is offered.
package us.zoom.proguard

import android.content.Context
import us.zoom.feature.videoeffects.events.ZmVEEventBus
import us.zoom.videomeetings.R

class StudioEffectsController(eventBus: ZmVEEventBus, appCtx: Context) :
    VideoEffectsChoiceController(listOf(R.string.zm_video_effects_none), eventBus, appCtx)
