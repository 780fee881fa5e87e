// Stands in for a missing part of the meeting SDK: checks the phone numbers a message goes to.
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.List;

public final class SmsRecipientUtils {
    private SmsRecipientUtils() {}

    // True when there is at least one recipient and each holds a dialable number.
    public static boolean areRecipientsValid(List<String> numbers) {
        if (numbers == null || numbers.isEmpty()) return false;
        for (String number : numbers) {
            if (number == null || !number.matches("\\+?[0-9*#() .-]*[0-9][0-9*#() .-]*")) return false;
        }
        return true;
    }

    public static List<String> toNumberList(String number) {
        List<String> list = new ArrayList<>();
        if (number != null && !number.isEmpty()) list.add(number);
        return list;
    }
}
