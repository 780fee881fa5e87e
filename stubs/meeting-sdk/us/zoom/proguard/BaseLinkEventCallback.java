// Stands in for a missing part of the meeting SDK: the base of a chat screen's link click callback.
package us.zoom.proguard;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.List;

public abstract class BaseLinkEventCallback implements LinkEventCallback {
    protected final Fragment fragment;
    protected final String sessionId;
    protected final Bundle options;

    protected BaseLinkEventCallback(Fragment fragment, String sessionId, Bundle options) {
        this.fragment = fragment;
        this.sessionId = sessionId;
        this.options = options;
    }

    protected abstract void jumpByDeeplink(String link);

    protected abstract boolean onLinkClick(ZmMessageItem message, String link);

    protected abstract List<PhoneMenuItem> buildPhoneNumberMenu(Context context, String phoneNumber);

    protected boolean isMeeting() { return false; }
}
