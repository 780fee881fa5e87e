// Stands in for a missing part of the meeting SDK: the base of a chat screen's message event callback.
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

public abstract class BaseMessageEventCallback implements MessageEventCallback {
    protected final Fragment fragment;

    protected BaseMessageEventCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    protected abstract void onMessageUpdated(ZmMessageItem message);
}
