// Stands in for a missing part of the meeting SDK: the title block of a context-menu sheet: a title and an optional subtitle.
package us.zoom.proguard

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

object ContextMenuTitleHelper {
    @JvmStatic fun createTitleView(context: Context?, title: CharSequence?, subtitle: CharSequence?): View? {
        context ?: return null
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            listOfNotNull(title, subtitle).forEach { addView(TextView(context).apply { text = it }) }
        }
    }
}
