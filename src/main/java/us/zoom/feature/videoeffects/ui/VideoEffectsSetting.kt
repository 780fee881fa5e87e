/*
 * Defines the fixed set of switchable video effects settings, each paired with the string resource
 * used as its title.
 */
package us.zoom.feature.videoeffects.ui

import androidx.annotation.StringRes
import us.zoom.videomeetings.R

/**
 * Sealed, so a when over these objects can be exhaustive without an else branch.
 */
sealed class VideoEffectsSetting(@StringRes val titleResId: Int) {
    object MirrorSetting : VideoEffectsSetting(R.string.zm_video_effects_mirror_my_video_210764)
    object BackgroundSetting : VideoEffectsSetting(R.string.zm_video_effects_apply_background_to_all_meeting_428914)
    object FilterSetting : VideoEffectsSetting(R.string.zm_video_effects_apply_filter_to_all_meeting_428914)
    object AvatarSetting : VideoEffectsSetting(R.string.zm_video_effects_apply_turn_on_my_avatar_1100031)
}
