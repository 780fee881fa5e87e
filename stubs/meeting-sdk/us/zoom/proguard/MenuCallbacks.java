// Stands in for a missing part of the meeting SDK: the chat screen's message-menu callbacks.
package us.zoom.proguard;

public interface MenuCallbacks {
    // What a tap on the menu itself runs: nothing unless a screen says otherwise.
    default kotlin.jvm.functions.Function0<kotlin.Unit> getOnMenuClick() {
        return () -> kotlin.Unit.INSTANCE;
    }
}
