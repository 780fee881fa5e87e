/*
 * Asks whether to join a breakout room and offers two answers. The alert's text and positive
 * button depend on whether sharing of the type from `ShareTypeMapper.fromValue(1)` is active.
 * `show` puts the room id and master name in the arguments, and `onCreateDialog` reads them back
 * to build the alert. Each `onResume` subscribes to the activity-scoped `BOViewModel` id list and
 * rebuilds the message when that list holds this dialog's id. Joining goes through that view
 * model, which is assigned only by the subscription. Declining sends a pending-start-request
 * message to the breakout module.
 */
package us.zoom.feature.bo.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr;
import us.zoom.feature.bo.BOViewModel;
import us.zoom.module.ZmModules;
import us.zoom.module.data.types.ZmBOExternalMsgType;
import us.zoom.proguard.BOUtils;
import us.zoom.proguard.ServiceLocator;
import us.zoom.proguard.ShareTypeMapper;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.ZRAMessage;
import us.zoom.proguard.ViewUtils;
import us.zoom.proguard.ZmLog;
import us.zoom.uicommon.dialog.ZMAlertDialogs;
import us.zoom.uicommon.fragment.ZMDialogFragment;
import us.zoom.videomeetings.R;

public class ZmBOStartRequestDialog extends ZMDialogFragment {
    protected static final String BO_ID_KEY = "boobject_bid";
    protected static final String BO_MASTER_NAME_KEY = "bo_master_name";

    private BOViewModel viewModel;

    public static void show(@NonNull FragmentManager fragmentManager, @NonNull String boId, String boMasterName) {
        // An empty or null id returns without showing anything, because both the alert text and
        // the join call are keyed on it.
        if (StringUtils.isEmptyOrNull(boId)) {
            return;
        }
        ZmBOStartRequestDialog fragment = new ZmBOStartRequestDialog();
        Bundle bundle = new Bundle();
        bundle.putString(BO_ID_KEY, boId);
        bundle.putString(BO_MASTER_NAME_KEY, boMasterName);
        fragment.setArguments(bundle);
        fragment.show(fragmentManager, ZmBOStartRequestDialog.class.getName());
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments no room can be named, so a placeholder from `createEmptyDialog` is
        // returned.
        if (args == null) {
            return createEmptyDialog();
        }
        String boId = StringUtils.safeString(args.getString(BO_ID_KEY));
        String boMasterName = args.getString(BO_MASTER_NAME_KEY);

        String boName = BOUtils.getBONameById(boId);
        // An empty or missing master name falls back to the `BOUtils` default, so the formatted
        // message has a name to show.
        if (StringUtils.isEmptyOrNull(boMasterName)) {
            boMasterName = BOUtils.getDefaultMasterName();
        }

        String message;
        int topBtn = R.string.zm_bo_btn_join_bo;
        // While sharing is active, the text also mentions stopping the share and the positive
        // button becomes stop-and-join. Otherwise the plain request text and join label are used.
        if (ZmMeetingSDKMgr.Companion.getInstance().getMeetingService().getSharingStatusController()
                .isSharing(ShareTypeMapper.fromValue(1))) {
            message = getString(R.string.zm_bo_msg_start_request_with_stop_share_222609, boMasterName, boName);
            topBtn = R.string.zm_btn_stop_and_join_222609;
        } else {
            message = getString(R.string.zm_bo_msg_start_request_183819, boMasterName, boName);
        }

        return new ZMAlertDialogs.AlertDialogBuilder(getActivity())
                .setCancelable(true)
                .setTitle(R.string.zm_bo_btn_breakout)
                .setMessage(message)
                .setNegativeButton(R.string.zm_btn_not_now_87408, (dialog1, which) -> onNotNowClicked(ZmBOStartRequestDialog.this))
                .setPositiveButton(topBtn, (dialog1, which) -> onJoinClicked(ZmBOStartRequestDialog.this, boId))
                .create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribing here is also what assigns `viewModel`. Until the first resume, a join click
        // is only logged.
        observeViewModel();
    }

    /**
     * Builds the same text as `onCreateDialog` from the current sharing state, but it has no
     * access to the button, so the positive label keeps whatever it was at creation.
     */
    private String getRequestMessage(@NonNull Bundle args, @NonNull String boId) {
        String boMasterName = args.getString(BO_MASTER_NAME_KEY);

        String boName = BOUtils.getBONameById(boId);
        if (StringUtils.isEmptyOrNull(boMasterName)) {
            boMasterName = BOUtils.getDefaultMasterName();
        }

        String message;
        if (ZmMeetingSDKMgr.Companion.getInstance().getMeetingService().getSharingStatusController()
                .isSharing(ShareTypeMapper.fromValue(1))) {
            message = getString(R.string.zm_bo_msg_start_request_with_stop_share_222609, boMasterName, boName);
        } else {
            message = getString(R.string.zm_bo_msg_start_request_183819, boMasterName, boName);
        }
        return message;
    }

    /**
     * The refreshed text is applied only when the dialog is a `ZMAlertDialogs` that is currently
     * showing; otherwise it is dropped.
     */
    private void updateMessage(@NonNull String boId, @NonNull Bundle args) {
        Dialog dialog = getDialog();
        if (!(dialog instanceof ZMAlertDialogs)) {
            return;
        }
        if (!dialog.isShowing()) {
            return;
        }

        ZMAlertDialogs alertDialog = (ZMAlertDialogs) dialog;
        String message = getRequestMessage(args, boId);
        alertDialog.setMessage(message);
    }

    private void joinBO(@NonNull String boId) {
        ZmLog.info(getLogTag(), "joinBO: bid " + boId);
        // `viewModel` is null until `observeViewModel` has completed, in which case the join
        // request is not sent.
        if (viewModel != null) {
            viewModel.joinBO(boId);//join breakout
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void observeViewModel() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // An activity and a lifecycle owner are both required; if either is missing, no observer
        // is added and `viewModel` stays unassigned.
        final LifecycleOwner owner = ViewUtils.getLifecycleOwner(this);
        if (owner == null) {
            return;
        }

        // Scoping the provider to the activity gives this dialog the same `BOViewModel` instance
        // as other fragments of that activity, and so the same id list.
        viewModel = new ViewModelProvider(activity).get(BOViewModel.class);
        viewModel.getBOIdList().observe(owner, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> list) {
                ZmBOStartRequestDialog.this.onBoListChanged(list);
            }
        });
    }

    private void sendPendingStartRequest() {
        ZmLog.info(getLogTag(), "pendingBOStartRequest: ");
        // The module and message type are sent as enum ordinals with no payload.
        ServiceLocator.getInstance().sendMessage(new ZRAMessage(
                ZmModules.MODULE_BO.ordinal(), ZmBOExternalMsgType.EXT_MSG_BO_PENDING_START_REQUEST.ordinal(), null));
    }

    static void onJoinClicked(ZmBOStartRequestDialog fragment, @NonNull String boId) {
        fragment.joinBO(boId);
    }

    static void onNotNowClicked(ZmBOStartRequestDialog fragment) {
        fragment.sendPendingStartRequest();
    }

    protected String getLogTag() {
        return ZmBOStartRequestDialog.class.getSimpleName();
    }

    /**
     * Null or empty lists and a missing id are ignored. Only the first matching entry triggers a
     * refresh; for example, id "b2" with list ["b1","b2"] calls `updateMessage("b2", args)` once
     * and returns.
     */
    protected void onBoListChanged(List<String> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        String boId = args.getString(BO_ID_KEY);
        if (StringUtils.isEmptyOrNull(boId)) {
            return;
        }

        for (String e : list) {
            if (StringUtils.isSameString(boId, e)) {
                updateMessage(e, args);
                return;
            }
        }
    }
}
