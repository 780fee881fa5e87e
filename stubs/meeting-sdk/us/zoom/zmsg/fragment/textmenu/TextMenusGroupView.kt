// Stands in for a missing part of the meeting SDK: the compose box's group of text menus.
package us.zoom.zmsg.fragment.textmenu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class TextMenusGroupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    class Menu(val type: TextMenuType, val view: View)

    private val textMenus = Menu(TextMenuType.TextMenus, TextMenusView(context).also { addView(it) })

    fun getMenu(type: TextMenuType): Menu? = textMenus.takeIf { it.type == type }
}
