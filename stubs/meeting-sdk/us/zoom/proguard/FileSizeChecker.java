// Stands in for a missing part of the meeting SDK: the chat's file size limit (2 GB), and the alert shown past it.
package us.zoom.proguard;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import us.zoom.videomeetings.R;

public class FileSizeChecker {
    public static final long MAX_FILE_BYTES = 2L * 1024 * 1024 * 1024;
    private static final FileSizeChecker instance = new FileSizeChecker();

    public static FileSizeChecker getInstance() { return instance; }

    public boolean isWithinLimit(long size) { return size <= MAX_FILE_BYTES; }

    public void showSizeLimitError(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity).setMessage(R.string.zm_sms_file_too_large_hS)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
