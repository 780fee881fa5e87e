// Stands in for a missing part of the meeting SDK: the meeting host program as the caption API reaches it: this meeting's
// caption choices, kept in memory, and the caption settings page, which it opens in its own screen.
package us.zoom.proguard

import android.content.Intent
import com.belrozo.videobox.SimpleActivity

object MeetingHost {
    class CaptionFlags {
        var speakingLanguageApplied = false
        var languageSelected = false
        var languageDialogSuppressed = false
        var captionLanguageChanged = false
    }

    class Meeting {
        val caption = CaptionFlags()
    }

    class CaptionPage {
        fun openCaptionSettings() {
            val context = AppContextProvider.getContext()
            context.startActivity(
                Intent(context, SimpleActivity::class.java)
                    .putExtra(SimpleActivity.EXTRA_FRAGMENT, ZmCaptionFragment::class.java.name)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
    }

    class Settings {
        private val captionPage = CaptionPage()

        fun getCaptionPage(): CaptionPage = captionPage
    }

    class Feature {
        private val settings = Settings()

        fun getSettings(): Settings = settings
    }

    private val meeting = Meeting()
    private val feature = Feature()

    fun getMeeting(): Meeting = meeting

    fun getFeature(): Feature = feature
}
