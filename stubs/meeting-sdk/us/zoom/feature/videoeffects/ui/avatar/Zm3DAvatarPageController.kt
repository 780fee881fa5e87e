// Stands in for a missing part of the meeting SDK: the 3D avatar page's controller; the engine has no avatars, so none and "create" are offered.
package us.zoom.feature.videoeffects.ui.avatar

import android.content.Context
import us.zoom.feature.videoeffects.events.ZmVEEventBus
import us.zoom.proguard.VideoEffectsChoiceController
import us.zoom.videomeetings.R

class Zm3DAvatarPageController(eventBus: ZmVEEventBus, appCtx: Context) : VideoEffectsChoiceController(
    listOf(R.string.zm_video_effects_none, R.string.zm_video_effects_create_avatar), eventBus, appCtx)
