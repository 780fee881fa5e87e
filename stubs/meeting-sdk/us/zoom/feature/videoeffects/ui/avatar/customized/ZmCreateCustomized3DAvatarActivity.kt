// Stands in for a missing part of the meeting SDK: the screen where a custom 3D avatar is made, the video-effects screen opened on its avatar maker.
package us.zoom.feature.videoeffects.ui.avatar.customized

import us.zoom.feature.videoeffects.ui.ZmVideoEffectsActivity

open class ZmCreateCustomized3DAvatarActivity : ZmVideoEffectsActivity()
