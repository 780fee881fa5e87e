// Stands in for a missing part of the meeting SDK: the card renderer's default locale data loader.
package us.zoom.proguard

import java.util.Locale

object DefaultLocaleDataLoader {
}
