// Stands in for a missing part of the meeting SDK: the reminders set on chat messages and how many may be set.
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReminderStateHolder {
    public static class Data {
        private final Map<String, Integer> reminders = new HashMap<>();
        private final int maxCount;

        Data(int maxCount) { this.maxCount = maxCount; }

        public List<String> getReminders() { return new ArrayList<>(reminders.keySet()); }

        public int getMaxCount() { return maxCount; }

        public Integer getReminderType(String sessionId, long messageTime) { return reminders.get(sessionId + ":" + messageTime); }
    }

    private final Data data = new Data(20);

    public Data getData() { return data; }
}
