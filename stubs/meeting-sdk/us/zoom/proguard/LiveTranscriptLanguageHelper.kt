// Stands in for a missing part of the meeting SDK: the languages the phone engine transcribes and translates for a call; with no engine there are none.
package us.zoom.proguard

import android.content.Context

class LiveTranscriptLanguageHelper private constructor() {
    fun getSpeakingLanguages(context: Context?, callId: String?): List<LanguageMenuItem>? = emptyList()

    fun getOtherPersonLanguages(context: Context?, callId: String?): List<LanguageMenuItem>? = emptyList()

    fun getTranslationLanguages(context: Context?, callId: String?): List<LanguageMenuItem>? = emptyList()

    companion object {
        private val instance = LiveTranscriptLanguageHelper()

        @JvmStatic fun getInstance(): LiveTranscriptLanguageHelper = instance
    }
}
