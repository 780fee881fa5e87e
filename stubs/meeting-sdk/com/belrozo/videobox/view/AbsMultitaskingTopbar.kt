// Stands in for a missing part of the meeting SDK: the top bar of a side-panel page: back button, title and menu entries.
package com.belrozo.videobox.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import us.zoom.proguard.MultiTaskTopbarListener
import us.zoom.proguard.MultiTaskTopbarView
import us.zoom.proguard.TopbarMenuEntity
import us.zoom.proguard.TopbarTitleEntity
import us.zoom.videomeetings.R

abstract class AbsMultitaskingTopbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), MultiTaskTopbarView {
    protected var backButton: ImageView? = null
    private val titleView: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        backButton = ImageView(context).apply {
            contentDescription = context.getString(R.string.zm_btn_back)
            setOnClickListener { (context as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed() }
        }
        titleView = TextView(context)
        addView(backButton)
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        titleView.text = createTitleEntity()?.title
        onTopbarReset()
    }

    override fun onDetachedFromWindow() {
        onReleaseResources()
        super.onDetachedFromWindow()
    }

    fun setBackButtonShown(shown: Boolean) = updateBackButton(shown)

    private val listeners = ArrayList<MultiTaskTopbarListener>()

    override fun getTopBarTitle(): String = createTitleEntity()?.title ?: ""
    override fun addListener(listener: MultiTaskTopbarListener) { listeners.add(listener) }
    override fun removeListener(listener: MultiTaskTopbarListener) { listeners.remove(listener) }
    override fun onShow() { visibility = VISIBLE }
    override fun onHide() { visibility = GONE }

    abstract fun updateBackButton(isShown: Boolean)
    abstract fun onMenuEntryClicked(zmMultitaskingTopbarMenuListEntity: TopbarMenuEntity)
    abstract fun onTopbarReset()
    abstract fun onReleaseResources()
    abstract fun setMenuVisible(isShown: Boolean)
    abstract fun createMenuEntries(): List<TopbarMenuEntity>?
    abstract fun createTitleEntity(): TopbarTitleEntity?
}
