// Stands in for a missing part of the meeting SDK: the colour picker of the share-screen draw bar, a floating row of
// the palette's colours shown above or below the bar. A picked colour goes to the annotation of the bar's instance.
package us.zoom.feature.annotate.sharescreendrawbar

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import us.zoom.feature.annotate.toolbar.popup.toolbarpopup.ToolbarColorPopup
import us.zoom.proguard.AnnoManager
import us.zoom.proguard.ViewInstInfo

class ShareScreenDrawColorViewFloatWindowMgr(private val context: Context, private val windowManager: WindowManager) {
    private var colorView: View? = null

    /** Whether the picker is open, as the draw bar's colour entry shows it. */
    var isExpanded = false
        private set

    fun expand(expanded: Boolean) {
        isExpanded = expanded && colorView != null
    }

    fun showAt(viewInstInfo: ViewInstInfo?, x: Int, y: Int, above: Boolean) {
        dismiss()
        val size = (32 * context.resources.displayMetrics.density).toInt()
        val row = LinearLayout(context)
        ToolbarColorPopup.getColors().forEach { (color, icon) ->
            row.addView(View(context).apply {
                setBackgroundColor(color)
                setOnClickListener {
                    AnnoManager.getCallback(viewInstInfo?.id)?.setColorFromUI(color, icon)
                    dismiss()
                }
            }, LinearLayout.LayoutParams(size, size))
        }
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply {
            // Above the bar y is the distance from the screen's bottom, below it the distance from its top.
            gravity = Gravity.START or if (above) Gravity.BOTTOM else Gravity.TOP
            this.x = x
            this.y = y
        }
        windowManager.addView(row, params)
        colorView = row
    }

    fun dismiss() {
        colorView?.let { windowManager.removeView(it) }
        colorView = null
        isExpanded = false
    }
}
