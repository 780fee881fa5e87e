// Stands in for a missing part of the meeting SDK: hands out the collator of the current locale.
package us.zoom.proguard

import java.text.Collator
import java.util.Locale

object CollatorHelper {
    @JvmStatic fun getCollator(): Collator = Collator.getInstance(Locale.getDefault())
}
