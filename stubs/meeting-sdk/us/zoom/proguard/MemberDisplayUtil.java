// Stands in for a missing part of the meeting SDK: a contact's shown name: the screen name, else the phone number.
package us.zoom.proguard;

import us.zoom.zmsg.ptapp.jnibean.ZoomBuddy;

public class MemberDisplayUtil {
    public static String getDisplayName(ZoomBuddy buddy, String fallback, String phoneNumber) {
        if (buddy != null && buddy.getScreenName() != null && !buddy.getScreenName().isEmpty()) return buddy.getScreenName();
        return fallback != null ? fallback : phoneNumber;
    }
}
