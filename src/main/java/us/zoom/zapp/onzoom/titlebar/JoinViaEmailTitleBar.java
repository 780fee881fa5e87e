/*
 * Reuses the event title bar for the join-via-email screen, hiding resize, setting its own title,
 * and making back finish the activity.
 */
package us.zoom.zapp.onzoom.titlebar;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import us.zoom.videomeetings.R;

public class JoinViaEmailTitleBar extends EventTitleBar {

    private void updateEmailUi() {
        if (resizeButton != null) {
            resizeButton.setVisibility(View.GONE);
        }
        if (titleText != null) {
            titleText.setText(R.string.zm_ze_join_via_email_title_523701);
        }
    }

    @Override
    public void attach() {
        // Runs after super.attach so hiding resize overrides the visibility that
        // updateResizeButton just set.
        super.attach();
        updateEmailUi();
    }

    @Override
    protected JoinViaEmailHandler resolveHandler(Fragment fragment) {
        return getHandler(fragment, JoinViaEmailHandler.class);
    }

    public static class JoinViaEmailHandler extends EventTitleBarHandler {
        @Override
        public void onAction(Fragment fragment) {
            Activity activity = fragment.getActivity();
            // Does nothing when the fragment has no activity.
            if (activity != null) {
                activity.finish();
            }
        }
    }

}
