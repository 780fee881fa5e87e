// Stands in for a missing part of the meeting SDK: how a chat list draws the divider under a row.
package us.zoom.proguard

import android.graphics.Rect
import android.graphics.drawable.Drawable

class DividerConfig(val divider: Drawable, val insets: Rect, val curGroupHeader: Boolean = false)
