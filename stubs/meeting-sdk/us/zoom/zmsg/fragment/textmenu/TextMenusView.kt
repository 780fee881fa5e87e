// Stands in for a missing part of the meeting SDK: the row of the compose box's text menu items.
package us.zoom.zmsg.fragment.textmenu

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class TextMenusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs)
