// Stands in for a missing part of the meeting SDK: the annotation legal notice under the toolbar: a line of text for the kind of drawing.
package us.zoom.feature.annotate.containerview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import us.zoom.component.sdk.annotatedef.def.AnnoDrawType
import us.zoom.videomeetings.R

class AnnoLegalNoticeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var drawType = AnnoDrawType.OTHER

    fun setAnnoDrawType(type: AnnoDrawType) {
        drawType = type
    }

    fun refresh() = updateTip()

    fun updateTip() {
        setText(if (drawType.isWb()) R.string.zm_anno_legal_notice_wb else R.string.zm_anno_legal_notice)
    }
}
