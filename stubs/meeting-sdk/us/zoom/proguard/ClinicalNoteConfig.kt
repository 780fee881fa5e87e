// Stands in for a missing part of the meeting SDK: the clinical notes settings.
package us.zoom.proguard

import android.net.Uri

object ClinicalNoteConfig {
    // The engine's switch for the notes web page; off without the engine.
    fun isWebEnabled(): Boolean = false

    // The errorCode query value of an error page url; 0 when there is none.
    fun parseErrorCode(url: String): Int =
        try {
            Uri.parse(url).getQueryParameter("errorCode")?.toIntOrNull() ?: 0
        } catch (e: Exception) {
            0
        }
}
