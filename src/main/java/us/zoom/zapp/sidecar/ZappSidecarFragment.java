/*
 * Hosts a web app panel inside a dialog fragment and ties it to the current meeting session.
 * onViewCreated shows the close button, registers this object as file-chooser handler and
 * web-client delegate, and asks the presenter to load the page. Provider attach binds the
 * presenter to the session UI context, and detach unbinds it. onStart subscribes to three LiveData
 * streams of ZappSidecarViewModel: confirm info, CTA status and string events. String events can
 * reload, close, hide the close button, register a pending callback or go to the presenter.
 * onResume rebuilds and reloads the container when ActionState allows it.
 */
package us.zoom.zapp.sidecar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import us.zoom.hybrid.safeweb.core.ZmSafeWebView;
import us.zoom.proguard.SafeWebClientDelegate;
import us.zoom.proguard.MeetingManager;
import us.zoom.unite.logic.SafeWebViewWrapper;
import us.zoom.proguard.SidecarViewModelRegistry;
import us.zoom.proguard.ZappPendingCallbackViewModel;
import us.zoom.proguard.ZappContainerManager;
import us.zoom.proguard.ToastUtils;
import us.zoom.proguard.ErrorReporter;
import us.zoom.proguard.ZappBaseUI;
import us.zoom.proguard.FileChooserHandler;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.ZappEvent;
import us.zoom.proguard.ZappCallbackRegistry;
import us.zoom.proguard.ConfigProvider;
import us.zoom.proguard.ZappMeetingSession;
import us.zoom.proguard.PendingCallbackUI;
import us.zoom.proguard.FileChooserConfig;
import us.zoom.proguard.MeetingSession;
import us.zoom.proguard.ZmLog;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.fragment.ZMDialogFragment;
import us.zoom.videomeetings.R;
import us.zoom.zapp.data.ZappAppInst;
import us.zoom.zapp.internal.jni.sidecar.ZappSidecarNativeCall;
import us.zoom.zapp.protos.ZappProtos;

public final class ZappSidecarFragment extends ZappBaseUI implements FileChooserHandler, View.OnClickListener, SafeWebClientDelegate {
    private static final String TAG = "ZmSidecarUI";
    /**
     * Loads the page for openType, shows confirm info and CTA status, and takes the event types
     * this class does not handle itself; released in onDestroy.
     */
    private final SidecarPresenter presenter = new SidecarPresenter();

    private ImageView closeButton;

    /**
     * Gathers the three flags that decide whether onResume rebuilds the page.
     */
    private final ActionState actionState = new ActionState();

    /**
     * Read from the bundle in onViewCreated and passed to presenter.load again on refresh; stays
     * null when that bundle was null.
     */
    private String openType = null;

    /**
     * Last view lifecycle owner that got observers, so a repeated onStart with the same view does
     * not add a second set.
     */
    private LifecycleOwner observedOwner = null;

    /**
     * Example: a page has started, the fragment was paused, and no getSidecarActionStatus event
     * has arrived, so canRefresh is true. After that event actionDone is true, and the shown code
     * never sets it back.
     */
    static class ActionState {
        private boolean actionDone = false;
        private boolean pageStarted = false;
        private boolean paused = false;

        public boolean canRefresh() {
            return !actionDone && pageStarted && paused;
        }
    }

    /**
     * @param container - 打开当前View的Fragment
     */
    public ZappSidecarFragment(ZMDialogFragment container) {
        super(container, ZappAppInst.CONF_INST);
    }

    @Override
    protected int getContentType() {
        return 1;
    }

    @Override
    protected void onCloseRequested() {
        // dismissAllowingStateLoss does not throw when state was already saved; the ConfigProvider
        // singleton is cleared after the dismiss.
        mFragment.dismissAllowingStateLoss();
        ConfigProvider.getInstance().remove();
    }

    private void bindUiContext() {
        MeetingSession meetingSession = MeetingManager.getCurrentSession();
        // A null session or any other session type binds nothing.
        if (meetingSession instanceof ZappMeetingSession) {
            ZappMeetingSession iM = (ZappMeetingSession) meetingSession;
            iM.getUiContext().bind(presenter);
        }
    }

    private void unbindUiContext() {
        MeetingSession meetingSession = MeetingManager.getCurrentSession();
        if (meetingSession instanceof ZappMeetingSession) {
            ZappMeetingSession iM = (ZappMeetingSession) meetingSession;
            iM.getUiContext().unbind();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        observeLiveData();
    }

    @Override
    protected void attachViewModelProvider(ViewModelProvider provider) {
        // Base setup runs first, then the native side and the UI context get the provider; detach
        // undoes these steps in reverse order.
        super.attachViewModelProvider(provider);
        ZappSidecarNativeCall.getInstance().bindViewModelProvider(provider);
        bindUiContext();
    }

    @Override
    protected void detachViewModelProvider(ViewModelProvider provider) {
        unbindUiContext();
        ZappSidecarNativeCall.getInstance().unbindViewModelProvider();
        super.detachViewModelProvider(provider);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
        if (mProvider != null) {
            // This is the same view model instance that onViewCreated registered.
            SidecarViewModelRegistry.getInstance().unregister(mProvider.get(ZappSidecarViewModel.class));
        }
    }

    WebView getWebView() {
        // Returns null when there is no container manager or no wrapper yet.
        if (mContainerManager != null) {
            SafeWebViewWrapper zmSafeWebViewWrap = mContainerManager.getWebViewWrapper();
            if (zmSafeWebViewWrap != null) {
                return zmSafeWebViewWrap.getWebView();
            }
        }

        return null;
    }

    @Override
    protected void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Without a bundle the whole setup is skipped: no close button, no delegates, no page
        // load, no view model registration.
        if (savedInstanceState == null) {
            ZmLog.error("ZmSidecarUI", "initZappUIContext=> bundle is null");
            return;
        }

        closeButton = view.findViewById(R.id.zm_zapp_loading_close);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(this);

        openType = savedInstanceState.getString("cmd_open_type");
        // The handlers are set before presenter.load, so file picks and page callbacks from the
        // first load reach this object.
        if (mZappImpl != null) {
            mZappImpl.setFileChooserHandler((FileChooserHandler) this);
            mZappImpl.setWebClientDelegate((SafeWebClientDelegate) this);
            mZappImpl.setActive(true);
            presenter.load(openType);
        }

        if (mProvider != null) {
            SidecarViewModelRegistry.getInstance().register(mProvider.get(ZappSidecarViewModel.class));
        }
    }

    private void observeLiveData() {
        // Any missing collaborator is reported and nothing is observed.
        if (mProvider == null || mZappImpl == null || mContainerManager == null) {
            ErrorReporter.report(new IllegalArgumentException("mProvider, mZappImpl or mContainerManager is null"));
            return;
        }

        LifecycleOwner owner = mFragment.getViewLifecycleOwner();
        // A recreated view brings a new owner and gets fresh observers; a repeated onStart with
        // the same view returns here.
        if (owner == observedOwner) {
            return;
        }
        observedOwner = owner;
        ZappSidecarViewModel vm = mProvider.get(ZappSidecarViewModel.class);
        vm.getConfirmInfo().observe(mFragment.getViewLifecycleOwner(), new Observer<ZappProtos.ZappSidecarConfirmInfo>() {
            @Override
            public void onChanged(ZappProtos.ZappSidecarConfirmInfo info) {
                FragmentActivity activity = mFragment.getActivity();

                // Confirm info is dropped when the fragment has no activity or the payload is
                // null.
                if (mZappImpl == null || activity == null || info == null) {
                    return;
                }

                presenter.showConfirm(activity, info);
            }
        });

        vm.getCtaStatus().observe(mFragment.getViewLifecycleOwner(), new Observer<ZappEvent<ZappProtos.CTAStatusList>>() {
            @Override
            public void onChanged(ZappEvent<ZappProtos.CTAStatusList> event) {
                if (mZappImpl == null) {
                    return;
                }
                presenter.updateCTAStatus(event);
            }
        });

        vm.getEvent().observe(mFragment.getViewLifecycleOwner(), new Observer<ZappEvent<String>>() {
            @Override
            public void onChanged(ZappEvent<String> event) {
                String type = event.getType();
                // Payload "refresh" reloads the web view and keeps the panel open. A payload
                // containing "failed" shows the network toast, but only when a front activity
                // exists. Every other case just closes. Example: "refresh_failed" contains
                // "refresh", so it only reloads and shows no toast.
                if ("closeSidecar".equals(type)) {
                    String data = event.getData();
                    if (!StringUtils.isEmptyOrNull(data) && data.contains("refresh")) {
                        ZappContainerManager impl = mContainerManager;
                        SafeWebViewWrapper webViewWrap = null;
                        if (impl != null) {
                            webViewWrap = mContainerManager.getWebViewWrapper();
                        }
                        ZmSafeWebView webView = null;
                        if (webViewWrap != null) {
                            webView = webViewWrap.getWebView();
                        }
                        if (webView != null) {
                            webView.reload();
                        }
                        return;
                    }

                    if (!StringUtils.isEmptyOrNull(data) && data.contains("failed")
                            && ZMActivity.getFrontActivity() != null) {
                        ToastUtils.showToastRes(R.string.zm_msg_net_error_52777, 1);
                    }

                    mFragment.dismissAllowingStateLoss();
                } else if ("getSidecarActionStatus".equals(type)) {
                    // Marks the action as done, which stops any later resume refresh, and hides
                    // the close button if it is still visible.
                    actionState.actionDone = true;
                    if (closeButton == null || closeButton.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    closeButton.setVisibility(View.GONE);
                } else if ("openReqIdSidecar".equals(type)) {
                    // Registers a pending callback view model scoped to mFragment under reqId;
                    // nothing is registered when StringUtils.isEmptyOrNull(reqId) is true.
                    String reqId = event.getData();
                    if (!StringUtils.isEmptyOrNull(reqId)) {
                        ViewModelProvider vp = new ViewModelProvider(mFragment);
                        PendingCallbackUI reqIdModel = vp.get(ZappPendingCallbackViewModel.class);
                        ZappCallbackRegistry.getInstance(mAppInst).addPendingCallbackUI(reqId, reqIdModel);
                    }
                } else {
                    // Every unrecognised event type is forwarded with its raw data.
                    presenter.handleEvent(type, event.getData());
                }
            }
        });
    }

    @Override
    public void fileChooserCallback(@Nullable Uri[] uriArray) {
        // Hands the picked URIs, or null, to the shared ConfigProvider.
        ConfigProvider.getInstance().fileChooserCallback(uriArray);
    }

    @Override
    public void handleFileChooser(@Nullable ValueCallback<Uri[]> valueCallback,
                                  @Nullable WebChromeClient.FileChooserParams fileChooserParams) {
        // Without an attached activity the request is not forwarded.
        if (mFragment.getActivity() != null) {
            ConfigProvider.getInstance().handleFileChooser(mFragment, FileChooserConfig.getDefault(), valueCallback, fileChooserParams);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        FragmentActivity activity = mFragment.getActivity();
        if (activity != null) {
            ConfigProvider.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        } else {
            // With no activity the chooser result is reported as null through fileChooserCallback.
            this.fileChooserCallback(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (mFragment.getActivity() != null) {
            ConfigProvider.getInstance().onRequestPermissionsResult(mFragment, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the loading close button is handled; other views are ignored.
        if (v.getId() == R.id.zm_zapp_loading_close) {
            mFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onPageStart(WebView view, String url, Bitmap favicon) {
        SafeWebClientDelegate.super.onPageStart(view, url, favicon);
        // Records that at least one page load began, which canRefresh requires.
        actionState.pageStarted = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set on the first pause; the shown code never clears it.
        actionState.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOnResume();
    }

    private void refreshOnResume() {
        // Example: the page started, the user left and came back, and no action status arrived, so
        // the page is rebuilt.
        if (!actionState.canRefresh()) {
            return;
        }

        if (mContainerManager != null) {
            // The old web container is released and its views are removed before initContainer
            // builds a new one, so two web views never share the container.
            mContainerManager.release();
            ViewGroup container = mContainerManager.getContainer();
            if (container != null) {
                container.removeAllViews();
            }
        }
        initContainer();
        presenter.load(openType);
    }
}
