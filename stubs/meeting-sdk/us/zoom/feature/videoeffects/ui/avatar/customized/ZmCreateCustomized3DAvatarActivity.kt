// Stands in for a missing part of the meeting SDK: the screen where a custom 3D avatar is made.
package us.zoom.feature.videoeffects.ui.avatar.customized

import us.zoom.uicommon.activity.ZMActivity

open class ZmCreateCustomized3DAvatarActivity : ZMActivity()
