/*
 * Compares each incoming Android Configuration with the last one stored and reports which tracked
 * fields changed. The stored configuration starts as the constructor argument and is replaced by a
 * copy after every detectChanges call, so each call diffs against the previous call's input.
 */
package unnamed

import android.content.res.Configuration

class ConfigChangeTracker(lastConfig: Configuration) {
    private var lastConfig = lastConfig

    // Lists what differs from the last seen configuration, then remembers the new one.
    fun detectChanges(newConfig: Configuration): List<ConfigChange> {
        val changes = mutableListOf<ConfigChange>()
        if (lastConfig.orientation != newConfig.orientation) changes.add(ConfigChange.ORIENTATION)
        if (lastConfig.fontScale != newConfig.fontScale) changes.add(ConfigChange.FONT_SCALE)
        if (lastConfig.uiMode != newConfig.uiMode) changes.add(ConfigChange.UI_MODE)
        if (lastConfig.locale != newConfig.locale) changes.add(ConfigChange.LOCALE)
        if (lastConfig.densityDpi != newConfig.densityDpi) changes.add(ConfigChange.DENSITY)
        if (lastConfig.screenLayout != newConfig.screenLayout) changes.add(ConfigChange.SCREEN_LAYOUT)
        if (lastConfig.smallestScreenWidthDp != newConfig.smallestScreenWidthDp) changes.add(ConfigChange.SMALLEST_SCREEN_WIDTH)
        // Width and height share one SCREEN_SIZE entry, so going from 400x800 to 800x400 adds it
        // once.
        if (lastConfig.screenWidthDp != newConfig.screenWidthDp || lastConfig.screenHeightDp != newConfig.screenHeightDp) changes.add(ConfigChange.SCREEN_SIZE)
        if (lastConfig.colorMode != newConfig.colorMode) changes.add(ConfigChange.COLOR_MODE)

        // A copy keeps later edits to the caller's object from moving the baseline.
        lastConfig = Configuration(newConfig)
        return changes
    }

    enum class ConfigChange {
        ORIENTATION, FONT_SCALE, UI_MODE, LOCALE, DENSITY, SCREEN_LAYOUT, SMALLEST_SCREEN_WIDTH, SCREEN_SIZE, COLOR_MODE
    }
}
