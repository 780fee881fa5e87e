/*
 * Extends the join-via-email bar for the verification screen, restyling the back button and title
 * after the parent's attach. Its handler replaces finishing the activity with emitting an event on
 * resultLiveData.
 */
package us.zoom.zapp.onzoom.titlebar;

import androidx.fragment.app.Fragment;

import us.zoom.proguard.MutableLiveEvent;
import us.zoom.videomeetings.R;

public class VerificationTitleBar extends JoinViaEmailTitleBar {

    private void updateVerificationUi() {
        if (backButton != null) {
            backButton.setBackgroundResource(R.drawable.zm_v2_bg_small_text_btn_dark);
            backButton.setImageResource(R.drawable.zm_ic_btn_back_white);
        }
        if (titleText != null) {
            titleText.setText(R.string.zm_ze_verification_title_523701);
        }
    }


    @Override
    public void attach() {
        super.attach();
        // Must follow super.attach, or the join-via-email title would overwrite the verification
        // title.
        updateVerificationUi();
    }

    @Override
    protected VerificationHandler resolveHandler(Fragment fragment) {
        return getHandler(fragment, VerificationHandler.class);
    }

    public static class VerificationHandler extends JoinViaEmailHandler {

        private final MutableLiveEvent<Object> resultLiveData = new MutableLiveEvent<>();

        @Override
        public void onAction(Fragment fragment) {
            // Each back press emits a new Object; the activity is not finished here.
            resultLiveData.setValue(new Object());
        }

        public MutableLiveEvent<Object> getResultLiveData() {
            return resultLiveData;
        }

    }
}
