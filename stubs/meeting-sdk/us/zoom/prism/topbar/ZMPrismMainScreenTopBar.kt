// Stands in for a missing part of the meeting SDK: the Prism top bar of a main screen (back button, avatar, title, search bar).
package us.zoom.prism.topbar

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import us.zoom.prism.avatar.ZMPrismAvatarView
import us.zoom.prism.searchbar.ZMPrismSearchBar
import us.zoom.videomeetings.R

/**
 * Stacks a row (back button, 40dp avatar, title taking the spare width) above a search bar; title
 * resource 0 clears the title, and back clicks go to the listener.
 */
open class ZMPrismMainScreenTopBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    fun interface OnNavigateBackListener {
        fun onNavigateBack()
    }

    val backButton: Button = Button(context).apply { setText(R.string.zm_navigation_back_sdkandroid) }
    val avatarView: ZMPrismAvatarView = ZMPrismAvatarView(context)
    val titleView: TextView = TextView(context)
    val searchBar: ZMPrismSearchBar = ZMPrismSearchBar(context)

    init {
        orientation = VERTICAL
        val row = LinearLayout(context).apply { orientation = HORIZONTAL }
        val avatarSize = (40 * resources.displayMetrics.density).toInt()
        row.addView(backButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        row.addView(avatarView, LayoutParams(avatarSize, avatarSize))
        row.addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(searchBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTitle(@StringRes title: Int) {
        if (title != 0) titleView.setText(title) else titleView.text = null
    }

    fun setOnNavigateBackListener(listener: OnNavigateBackListener?) {
        backButton.setOnClickListener { listener?.onNavigateBack() }
    }
}
