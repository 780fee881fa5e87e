// Stands in for a missing part of the meeting SDK: the avatar maker's controller; with no avatar engine only the base looks are offered.
package us.zoom.feature.videoeffects.ui.avatar.create

import android.content.Context
import us.zoom.feature.videoeffects.events.ZmVEEventBus
import us.zoom.proguard.VideoEffectsChoiceController
import us.zoom.videomeetings.R

class ZmCreateAvatarPageController(eventBus: ZmVEEventBus, appCtx: Context) : VideoEffectsChoiceController(
    listOf(R.string.zm_video_effects_avatar_light, R.string.zm_video_effects_avatar_dark), eventBus, appCtx)
