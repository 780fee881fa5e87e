// Stands in for a missing part of the meeting SDK: hands a result sent to a screen's target id on to its onActivityResult.
package us.zoom.proguard;

import android.content.Intent;
import androidx.fragment.app.Fragment;

public final class FragmentResultHelper {
    public static final String KEY_REQUEST_CODE = "requestCode";
    public static final String KEY_RESULT_CODE = "resultCode";
    public static final String KEY_DATA = "data";

    private FragmentResultHelper() {}

    @SuppressWarnings("deprecation")
    public static void register(Fragment fragment, String targetId) {
        if (targetId == null) return;
        fragment.getParentFragmentManager().setFragmentResultListener(targetId, fragment, (key, result) ->
                fragment.onActivityResult(result.getInt(KEY_REQUEST_CODE), result.getInt(KEY_RESULT_CODE),
                        result.getParcelable(KEY_DATA)));
    }
}
