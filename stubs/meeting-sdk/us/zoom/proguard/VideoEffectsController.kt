// Stands in for a missing part of the meeting SDK: the controller of the video-effects feature tabs (backgrounds, filters, studio effects, avatars).
package us.zoom.proguard

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.videomeetings.R

class VideoEffectsController(private val appCtx: Context) : ZmAbsComposePageController() {
    enum class Feature(val tag: String, val resId: Int) {
        VirtualBackground("feature_tag_virtual_background", R.string.zm_video_effects_tab_background),
        VideoFilter("feature_tag_video_filter", R.string.zm_video_effects_tab_filter),
        StudioEffects("feature_tag_studio_effects", R.string.zm_video_effects_tab_studio),
        Avatar("feature_tag_3d_avatar", R.string.zm_video_effects_tab_avatar),
    }

    private val features = MutableStateFlow(Feature.entries.toList())
    private val selected = MutableStateFlow(Feature.VirtualBackground)

    fun getFeatureList(): StateFlow<List<Feature>> = features
    fun getSelectedFeature(): StateFlow<Feature> = selected

    fun selectFeature(feature: Feature) {
        selected.value = feature
    }

    override fun getContext(): Context = appCtx
}
