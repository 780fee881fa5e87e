/*
 * Top bar for the clinical notes metadata container. It shows a fixed title from a string resource
 * and offers no menu entries. The back button is shown again whenever the bar is reset.
 */
package us.zoom.clinical.notes.metadata.ui.multitask

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.belrozo.videobox.view.AbsMultitaskingTopbar

import us.zoom.proguard.TopbarMenuEntity
import us.zoom.proguard.TopbarTitleEntity
import us.zoom.videomeetings.R

class CNoteMultiTaskTopbar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbsMultitaskingTopbar(context, attrs, defStyleAttr) {

    /**
     * If no back button view exists, nothing happens. Otherwise the back-arrow icon is set on
     * every call, hidden or not, and a hidden button takes no space (GONE).
     */
    override fun updateBackButton(isShown: Boolean) {
        backButton?.let {
            it.setImageDrawable(context.getDrawable(R.drawable.zm_ic_back_arrow_new_style))
            it.visibility = if (isShown) View.VISIBLE else View.GONE
        }
    }

    override fun onMenuEntryClicked(zmMultitaskingTopbarMenuListEntity: TopbarMenuEntity) {
    }

    override fun onTopbarReset() {
        setBackButtonShown(true)
    }

    override fun onReleaseResources() {}

    override fun setMenuVisible(isShown: Boolean) {}

    override fun createMenuEntries(): List<TopbarMenuEntity>? = null

    override fun createTitleEntity(): TopbarTitleEntity? {
        // With no context, the title falls back to an empty string. The second argument is always
        // null.
        return TopbarTitleEntity(context?.getString(R.string.zm_clinical_notes_metadata_title_1040839) ?: "", null)
    }
}
