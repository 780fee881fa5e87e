// Stands in for a missing part of the meeting SDK: the app's language tag.
package us.zoom.proguard

import java.util.Locale

object LanguageUtil {
    // The language tag of the default locale, e.g. "en-US".
    @JvmStatic fun getLanguage(): String = Locale.getDefault().toLanguageTag()
}
