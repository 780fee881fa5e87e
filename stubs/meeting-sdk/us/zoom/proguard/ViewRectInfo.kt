// Stands in for a missing part of the meeting SDK: where an annotation view instance sits on screen (null: not known).
package us.zoom.proguard

import android.graphics.Rect

class ViewRectInfo(val viewInstInfo: ViewInstInfo, val rect: Rect?)
