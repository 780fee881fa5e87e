/*
 * Shows a placeholder chat screen for a session described by the arguments chatName, sessionId,
 * accountName and fake_session_type. A FakeSessionActionModel supplies the hint texts, the button
 * labels and both button actions. The model is the activity-scoped external-consent model for type
 * FAKE_SESSION_TYPE_EXTERNAL_CONSENT and a default model otherwise. Only the external-consent path
 * registers a messenger listener, which closes the screen when its group loses the pending contact
 * or gets group action 3. onDestroyView removes that listener, and each close path goes through
 * dismissAllowingStateLoss.
 */
package us.zoom.zimmsg.chats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.belrozo.videobox.ptapp.IMProtos;

import us.zoom.libtools.utils.ZmDeviceUtils;
import us.zoom.prism.topbar.ZMPrismDefaultTopBar;
import us.zoom.proguard.INavContext;
import us.zoom.proguard.IMNavContext;
import us.zoom.proguard.IMChatOption;
import us.zoom.proguard.IMessengerInst;
import us.zoom.proguard.IChatOption;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.ChatContextProvider;
import us.zoom.proguard.FakeSessionActionModel;
import us.zoom.proguard.DefaultFakeSessionActionModel;
import us.zoom.uicommon.fragment.ZMDialogFragment;
import us.zoom.videomeetings.R;
import us.zoom.zimmsg.module.IMModule;
import us.zoom.zimmsg.viewmodel.IMFakeSessionActionModelExternalConsentImpl;
import us.zoom.zmsg.model.GroupAction;
import us.zoom.zmsg.ptapp.IZoomMessengerUIListener;
import us.zoom.zmsg.ptapp.SimpleZoomMessengerUIListener;

public class IMFakeSessionFragment extends ZMDialogFragment implements ChatContextProvider, View.OnClickListener {
    private static final String TAG = "IMFakeSessionFragment";

    private ZMPrismDefaultTopBar topBar;

    private String sessionId = null;
    /**
     * Stays null when there are no arguments, and then no texts or button listeners are set.
     */
    FakeSessionActionModel viewModel;
    /**
     * Non-null only between adding the listener in onCreateView and removing it in onDestroyView.
     */
    private IZoomMessengerUIListener messengerListener = null;

    @Override
    public void dismissAllowingStateLoss() {
        // Tablets dismiss the dialog itself; on other devices the hosting activity is finished
        // instead.
        if (ZmDeviceUtils.isTabletNew()) {
            super.dismissAllowingStateLoss();
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }

    }

    private IZoomMessengerUIListener createMessengerListener() {
        return new SimpleZoomMessengerUIListener() {
            @Override
            public void On_RemovedPendingContact(int notifyType,
                                                 IMProtos.GroupPendingContactCallBackInfo groupPendingContactCallBackInfo,
                                                 String optGroupID) {
                if (groupPendingContactCallBackInfo != null) {
                    // Only the removal of a pending contact from this session's group closes the
                    // screen; other groups are ignored.
                    if (StringUtils.isSameString(groupPendingContactCallBackInfo.getGroupID(), sessionId)) {
                        dismissAllowingStateLoss();
                    }
                }
            }

            @Override
            public void onGroupAction(int actionType, GroupAction groupAction, String fromJid, IMessengerInst messengerInst) {
                // Type 3 closes the screen only when the action's group id equals sessionId.
                if (groupAction != null && groupAction.getActionType() == 3) {
                    if (StringUtils.isSameString(groupAction.getGroupId(), sessionId)) {
                        dismissAllowingStateLoss();
                    }
                }
            }
        };
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.zm_fake_channel, container, false);
        topBar = root.findViewById(R.id.topBar);
        topBar.setActionListener(new ZMPrismDefaultTopBar.ActionListener() {
            @Override
            public void onBack() {
                dismissAllowingStateLoss();
            }

            @Override
            public void onCancel() {
                dismissAllowingStateLoss();
            }
        });
        // The argument keys must match what the caller put in; a missing key gives null for that
        // field.
        final Bundle args = getArguments();
        if (args != null) {
            final String chatName = args.getString("chatName");
            sessionId = args.getString("sessionId");
            final String accountName = args.getString("accountName");
            final String fakeSessionType = args.getString("fake_session_type");
            if (topBar != null) {
                topBar.setTitle(chatName);
            }
            if (StringUtils.isSameString(fakeSessionType, "FAKE_SESSION_TYPE_EXTERNAL_CONSENT")) {
                // Scoped to the activity, so a recreated view gets the same model instance, and
                // init runs again with the current arguments.
                viewModel = new ViewModelProvider(requireActivity()).get(IMFakeSessionActionModelExternalConsentImpl.class);
                ((IMFakeSessionActionModelExternalConsentImpl) viewModel).init(sessionId, chatName, accountName);
                messengerListener = createMessengerListener();
                // Added only on this path, so onDestroyView has nothing to remove for the default
                // model.
                IMModule.getInstance().getMessengerUIListenerMgr().addListener(messengerListener);

            } else {
                viewModel = new DefaultFakeSessionActionModel(sessionId, chatName, accountName);
            }
        }
        if (viewModel != null) {

            TextView alertContent = root.findViewById(R.id.zm_fake_channel_hint_title);
            if (alertContent != null) {
                FakeSessionActionModel fakePanelActionModel = viewModel;
                if (fakePanelActionModel != null)
                    alertContent.setText(fakePanelActionModel.getHintTitle(requireContext()));
            }

            alertContent = root.findViewById(R.id.zm_fake_channel_hint);
            if (alertContent != null) {
                FakeSessionActionModel fakePanelActionModel = viewModel;
                if (fakePanelActionModel != null)
                    alertContent.setText(fakePanelActionModel.getHint(getMessengerInst(), requireContext()));
            }

            // The view with id zm_fake_channel_positive_btn gets the positive label, whatever the
            // local name says.
            final TextView negativeV = (TextView) root.findViewById(R.id.zm_fake_channel_positive_btn);
            if (negativeV != null) {
                FakeSessionActionModel fakePanelActionModel = viewModel;
                if (fakePanelActionModel != null)
                    negativeV.setText(fakePanelActionModel.getPositiveButtonText(requireContext()));
            }

            final TextView positiveV = (TextView) root.findViewById(R.id.zm_fake_channel_negative_btn);
            if (positiveV != null) {
                FakeSessionActionModel fakePanelActionModel = viewModel;
                if (fakePanelActionModel != null)
                    positiveV.setText(fakePanelActionModel.getNegativeButtonText(requireContext()));
            }

            final View positiveBtnView = root.findViewById(R.id.zm_fake_channel_negative_btn_layout);
            final View negativeBtnView = root.findViewById(R.id.zm_fake_channel_positive_btn_layout);
            // The click handler tells the two layouts apart by id, not by these local names.
            if (positiveBtnView != null)
                positiveBtnView.setOnClickListener(this);
            if (negativeBtnView != null)
                negativeBtnView.setOnClickListener(this);
        }

        root.setBackgroundResource(R.color.zm_white);
        return root;
    }

    @Override
    public void onClick(View view) {
        // The positive action also gets the lifecycle owner, activity and fragment manager, and it
        // closes the screen through onPositiveConfirmed when its callback runs.
        if (view.getId() == R.id.zm_fake_channel_positive_btn_layout) {
            if (null != viewModel) {
                viewModel.onPositiveAction(getMessengerInst(), getNavContext(), requireContext(),
                        getViewLifecycleOwner(), requireActivity(), getFragmentManagerByType(1), () -> onPositiveConfirmed());
            }
        } else if (view.getId() == R.id.zm_fake_channel_negative_btn_layout) {
            if (null != viewModel) {
                // The negative action needs only the messenger instance and closes through
                // onNegativeConfirmed.
                viewModel.onNegativeAction(getMessengerInst(), () -> onNegativeConfirmed());
            }
        }

    }

    private Object onPositiveConfirmed() throws Exception {
        dismissAllowingStateLoss();
        // The returned Object has no use in the shown code; only the dismiss matters.
        return new Object();
    }

    private Object onNegativeConfirmed() throws Exception {
        dismissAllowingStateLoss();
        return new Object();
    }

    @Override
    public void onConfigurationChanged(@androidx.annotation.NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        final Context context = requireContext();
        if (null == context) {
            return;
        }
        // Only a tablet in landscape gets navigation action 2; every other case gets 1.
        if ((ZmDeviceUtils.isTabletNew(context)) && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && topBar != null) {
            topBar.setNavigationAction(2);
        } else if (topBar != null) {
            topBar.setNavigationAction(1);
        }

    }

    @Override
    public IMessengerInst getMessengerInst() {
        return IMModule.getInstance();
    }

    @Override
    public INavContext getNavContext() {
        return IMNavContext.getInstance();
    }

    @NonNull
    @Override
    public IChatOption getChatOption() {
        return IMChatOption.getInstance();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null != viewModel) {
            // Runs only after a model was created in onCreateView.
            viewModel.onViewReady();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != messengerListener) {
            IMModule.getInstance().getMessengerUIListenerMgr().removeListener(messengerListener);
            // Cleared so a later onCreateView can register a new listener and this one is never
            // removed twice.
            messengerListener = null;
        }
    }
}
