// Stands in for a missing part of the meeting SDK: the check before a message that mentions everyone in a group: such a message asks for confirmation when the group's members live in several time zones.
package us.zoom.proguard;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.zoom.videomeetings.R;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;

public class AtAllHelper {
    private static final Map<String, Integer> timezoneCounts = new HashMap<>();

    public static class Result {
        private final boolean needsConfirm;
        private final int memberCount;
        private final int timezoneCount;

        Result(boolean needsConfirm, int memberCount, int timezoneCount) {
            this.needsConfirm = needsConfirm;
            this.memberCount = memberCount;
            this.timezoneCount = timezoneCount;
        }

        public boolean needsConfirm() { return needsConfirm; }

        public int getMemberCount() { return memberCount; }
    }

    // Remembers how many time zones a group's members are in, as the engine reports it.
    public static void cacheTimezoneCount(String groupId, int count) {
        if (groupId != null) timezoneCounts.put(groupId, count);
    }

    public static Result check(ZoomMessenger messenger, String sessionId, List<MentionRange> mentions) {
        boolean mentionsAll = false;
        for (MentionRange range : mentions) {
            if (range.getJid() != null && range.getJid().equals(ChatPolicyUtils.getAtAllJid(sessionId))) mentionsAll = true;
        }
        Integer timezones = timezoneCounts.get(sessionId);
        int timezoneCount = timezones == null ? 0 : timezones;
        return new Result(mentionsAll && timezoneCount > 1, 0, timezoneCount);
    }

    public static String buildNotice(Activity activity, Result result) {
        return activity.getString(R.string.zm_mm_atall_notify_timezones_hc, result.timezoneCount);
    }
}
