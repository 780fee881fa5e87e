// Stands in for a missing part of the meeting SDK: the reminders set on chat messages, kept in memory by session and server time.
package us.zoom.proguard;

import java.util.HashMap;
import java.util.Map;

import us.zoom.zmsg.ptapp.jnibean.ZoomMessage;

public class MessageReminderManager {
    private final Map<String, Integer> reminders = new HashMap<>();

    public boolean isReminderSupported(ZoomMessage message) { return message != null; }

    public boolean hasReminder(String sessionId, long serverTime) {
        return reminders.containsKey(sessionId + "/" + serverTime);
    }

    public Map<String, Integer> getReminders() { return reminders; }

    public int getMaxReminderCount() { return 100; }

    public Integer getReminderOption(String sessionId, long serverTime) {
        return reminders.get(sessionId + "/" + serverTime);
    }
}
