// Stands in for a missing part of the meeting SDK: a navigation page that may take the top bar's back press; a page that handles the back key itself answers through that.
package us.zoom.proguard;

public interface BackPressListener {
    // True when the page took the back press.
    default boolean handleBackPress() {
        return this instanceof BackPressHandler && ((BackPressHandler) this).onbackpressed();
    }
}
