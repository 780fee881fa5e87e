// Stands in for a missing part of the meeting SDK: the base of a handler of message actions, bound to its screen.
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

public abstract class MessageActionHandler {
    protected final Fragment fragment;

    protected MessageActionHandler(Fragment fragment) {
        this.fragment = fragment;
    }
}
