// Stands in for a missing part of the meeting SDK: the dialogs that say a permission was refused.
package us.zoom.proguard;

import android.app.Activity;
import com.belrozo.videobox.fragment.SimpleMessageDialog;
import us.zoom.videomeetings.R;

public final class PermissionDialogs {
    private PermissionDialogs() {}

    public static SimpleMessageDialog createCameraPermissionDialog(Activity activity) {
        return SimpleMessageDialog.newInstance(activity.getString(R.string.zm_sms_camera_permission_denied_hS));
    }

    public static SimpleMessageDialog createStoragePermissionDialog(Activity activity) {
        return SimpleMessageDialog.newInstance(activity.getString(R.string.zm_sms_storage_permission_denied_hS));
    }
}
