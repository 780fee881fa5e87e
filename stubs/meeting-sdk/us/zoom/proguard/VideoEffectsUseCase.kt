// Stands in for a missing part of the meeting SDK: what the video-effects screens may offer.
package us.zoom.proguard

import us.zoom.feature.videoeffects.ui.VideoEffectsSetting

class VideoEffectsUseCase {
    // The on/off settings of the home page's settings dialog.
    fun getSettings(): List<VideoEffectsSetting> = listOf(
        VideoEffectsSetting.MirrorSetting,
        VideoEffectsSetting.BackgroundSetting,
        VideoEffectsSetting.FilterSetting,
        VideoEffectsSetting.AvatarSetting,
    )
}
