// Stands in for a missing part of the meeting SDK: the meeting notifications that the meeting screens observe.
package com.belrozo.videobox.conference.viewmodel.livedata

enum class ZmConfLiveDataType { MY_VIDEO_ROTATION_CHANGED }
