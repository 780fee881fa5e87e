// Stands in for a missing part of the meeting SDK: the app's services that the chat screens reach through the app holder.
package us.zoom.proguard;

import android.telephony.PhoneNumberUtils;

import java.util.Locale;

public class AppProvider {
    private final SelectRecentService selectRecentService = new SelectRecentService();
    private final PhoneHelper phoneHelper = new PhoneHelper();

    public SelectRecentService getSelectRecentService() { return selectRecentService; }

    public PhoneHelper getPhoneHelper() { return phoneHelper; }

    // Phone numbers shown in the reader's country format.
    public static class PhoneHelper {
        public String formatPhoneNumber(String number) {
            if (number == null) return null;
            String formatted = PhoneNumberUtils.formatNumber(number, Locale.getDefault().getCountry());
            return formatted == null ? number : formatted;
        }
    }
}
