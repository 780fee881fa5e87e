// Stands in for a missing part of the meeting SDK: the sheet that shows an AI Companion prompt's title and text in full.
package us.zoom.aicplus.conf.newflow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.belrozo.videobox.confapp.ConfAppProtos
import us.zoom.prism.bottomsheet.ZMPrismBottomSheetDialogFragment
import us.zoom.proguard.AiSettingsRouter

class ZmAICompanionLearnMoreBottomSheet : ZMPrismBottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            val pad = (16 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            addView(TextView(context).apply { text = arguments?.getString(ARG_TITLE) })
            addView(TextView(context).apply { text = arguments?.getString(ARG_CONTENT) })
        }

    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_CONTENT = "arg_content"

        @JvmStatic
        fun show(prompt: ConfAppProtos.MeetingPromptItem) {
            val manager = AiSettingsRouter.getTopActivity()?.supportFragmentManager ?: return
            if (manager.isStateSaved) return
            ZmAICompanionLearnMoreBottomSheet().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, prompt.title)
                    putString(ARG_CONTENT, prompt.content)
                }
            }.show(manager, ZmAICompanionLearnMoreBottomSheet::class.java.simpleName)
        }
    }
}
