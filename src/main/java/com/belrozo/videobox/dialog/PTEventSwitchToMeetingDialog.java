/*
 * Confirmation dialog for switching to a meeting, which answers a pending web join request
 * identified by a unique ID either way. Confirming runs webJoinConfirm(uniqueId, true) through the
 * action the base class gets from createConfirmAction. If the fragment is destroyed with neither a
 * confirmation nor a saved state, onDestroy sends webJoinConfirm(uniqueId, false). The isJoin
 * argument only picks the message text, and stateSaved is set in onSaveInstanceState and cleared
 * in onResume, so destruction after a state save does not decline the request.
 */
package com.belrozo.videobox.dialog;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.ZmPTApp;

import us.zoom.proguard.StringUtils;
import us.zoom.videomeetings.R;

public final class PTEventSwitchToMeetingDialog extends AbsSwitchMeetingDialog {
    private static final String ARG_UNIQUE_ID = "uniqueId";
    private static final String ARG_IS_JOIN = "isJoin";

    /**
     * Set when the user confirms, so onDestroy does not also send a decline.
     */
    private boolean dismissed = false;
    /**
     * True between onSaveInstanceState and the next onResume.
     */
    private boolean stateSaved = false;

    /**
     * Skipped after confirmation, after a state save, or when the ID argument is missing or empty.
     */
    private void cancelWebJoinIfPending() {
        if (stateSaved || dismissed) {
            return;
        }

        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }

        String uniqueId = arguments.getString(ARG_UNIQUE_ID);
        if (StringUtils.isEmptyOrNull(uniqueId)) {
            return;
        }

        ZmPTApp.getInstance().getConfApp().webJoinConfirm(uniqueId, false);
    }

    /**
     * Arguments survive fragment recreation, so the ID stays available to both the confirm and
     * decline paths.
     */
    public static PTEventSwitchToMeetingDialog newInstance(@NonNull String uniqueId, boolean isJoin) {

        PTEventSwitchToMeetingDialog dialog = new PTEventSwitchToMeetingDialog();
        Bundle args = new Bundle();
        args.putString(ARG_UNIQUE_ID, uniqueId);
        args.putBoolean(ARG_IS_JOIN, isJoin);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    @Nullable
    @SuppressWarnings("ConstantConditions")
    protected Runnable createConfirmAction(@NonNull Activity activity) {
        // Returns null when the ID is missing or empty, which leaves the base class without a
        // confirm action.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return null;
        }
        final String uniqueId = arguments.getString(ARG_UNIQUE_ID);
        if (StringUtils.isEmptyOrNull(uniqueId)) {
            return null;
        }

        return new Runnable() {
            @Override
            public void run() {
                ZmPTApp.getInstance().getConfApp().webJoinConfirm(uniqueId, true);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        cancelWebJoinIfPending();
    }

    @Override
    public void onResume() {
        super.onResume();

        stateSaved = false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        stateSaved = true;
    }

    @Override
    protected String getDialogTag() {
        return "PTEventSwitchToMeetingDialog";
    }

    @Override
    protected int getMessageResId() {
        // With no arguments, the join text is used. With arguments, an isJoin that is false or
        // absent selects the start-meeting text, since getBoolean defaults to false.
        int textResId = R.string.zm_alert_switch_call_direct_share_97592;
        Bundle arguments = getArguments();
        if (arguments != null) {
            boolean isJoin = arguments.getBoolean(ARG_IS_JOIN);
            if (isJoin) {
                textResId = R.string.zm_alert_switch_call_direct_share_97592;
            } else {
                textResId = R.string.zm_alert_switch_start_meeting;
            }
        }
        return textResId;
    }

    @Override
    protected void onSwitchConfirmed() {
        // Marked before the base call, so any destroy triggered during confirmation already skips
        // the decline.
        dismissed = true;
        super.onSwitchConfirmed();
    }
}
