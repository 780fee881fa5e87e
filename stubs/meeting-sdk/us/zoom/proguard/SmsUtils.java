// Stands in for a missing part of the meeting SDK: SMS helpers: local paths of message files, the schedule placeholders, the text limit.
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.PhoneProtos;
import java.util.ArrayList;
import java.util.List;
import us.zoom.zphone.zpbx.ui.sms.SmsFileItem;

public final class SmsUtils {
    public static final String SCHEDULE_FILE_PLACEHOLDER = "schedule_file_placeholder://";
    // The most characters one SMS message may hold.
    public static final int MAX_TEXT_LENGTH = 1000;

    private SmsUtils() {}

    // The local paths of the files that have one, in order.
    public static List<String> getLocalPaths(List<SmsFileItem> items) {
        List<String> paths = new ArrayList<>();
        if (items == null) return paths;
        for (SmsFileItem item : items) {
            if (item != null && !StringUtils.isEmptyOrNull(item.getLocalPath())) paths.add(item.getLocalPath());
        }
        return paths;
    }

    public static boolean isScheduleFilePlaceholder(String path) {
        return path != null && path.startsWith(SCHEDULE_FILE_PLACEHOLDER);
    }

    public static boolean isValidExtension(PhoneProtos.PBXExtension extension) {
        return extension != null && !StringUtils.isEmptyOrNull(extension.getJid());
    }

    public static int getMaxTextLength() { return MAX_TEXT_LENGTH; }
}
