// Stands in for a missing part of the meeting SDK: the virtual background page's controller; the engine has no images, so none and blur are offered.
package us.zoom.feature.videoeffects.ui.virtualbackground

import android.content.Context
import us.zoom.feature.videoeffects.events.ZmVEEventBus
import us.zoom.proguard.VideoEffectsChoiceController
import us.zoom.videomeetings.R

class ZmVirtualBackgroundPageController(eventBus: ZmVEEventBus, appCtx: Context) : VideoEffectsChoiceController(
    listOf(R.string.zm_video_effects_none, R.string.zm_video_effects_blur), eventBus, appCtx)
