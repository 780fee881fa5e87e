// Stands in for a missing part of the meeting SDK: the annotation notifications that the meeting screens observe.
package com.belrozo.videobox.conference.viewmodel.livedata

enum class ZmAnnotationLiveDataType { SHARE_ANNOTATION_SUPPORT_CHANGED, SHAREVIEW_ANNOTATIONENABLE }
