// Stands in for a missing part of the meeting SDK: the notice under the share-screen toolbar that others see the
// annotations.
package us.zoom.proguard

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import us.zoom.videomeetings.R

class AnnotationLegalNoticeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        refreshNotice()
    }

    fun refreshNotice() = setText(R.string.zm_share_screen_annotation_legal_notice)
}
