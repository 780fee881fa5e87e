// Stands in for a missing part of the meeting SDK: the kinds of fragment manager a screen hands out (1: the one holding it, 2: its own child manager).
package us.zoom.uicommon.model

import androidx.annotation.IntDef

@IntDef(1, 2)
@Retention(AnnotationRetention.SOURCE)
annotation class FragmentManagerType
