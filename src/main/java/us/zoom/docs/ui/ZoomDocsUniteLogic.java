/*
 * Drives a hybrid web page inside a Fragment for a documents feature, running in one of two host
 * processes chosen by the "process" argument (0 or 1). onCreate reads the arguments, onCreateView
 * registers the WebView with the matching native service and picks a page handler and view model,
 * and executeBusinessForNavigate builds the WebView and loads the URL with custom headers, a
 * cookie and a user-agent suffix. JavaScript requests carrying a request id are answered from
 * results the view model holds, while file save, path registration and permission callbacks post
 * JSON results back to the page. onDestroyView undoes the registrations and clears the WebView,
 * and a nested web client turns load failures into an error page and limits main-frame navigation
 * to allowed domains.
 */
package us.zoom.docs.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import us.zoom.docs.bridge.tocpp.IConfZoomDocs;
import us.zoom.docs.bridge.tocpp.IPtZoomDocs;
import us.zoom.docs.bridge.tocpp.IZoomDocsCommon;
import us.zoom.docs.bridge.tojava.ConfZoomDocsSink;
import us.zoom.docs.service.DocsAppType;
import us.zoom.docs.ui.conf.ZoomDocsConfFragment;
import us.zoom.hybrid.cookie.CookieManagerHolder;
import us.zoom.hybrid.protos.ZmHybridProtos;
import us.zoom.hybrid.safeweb.core.ZmSafeWebView;
import us.zoom.hybrid.safeweb.data.ZmJsRequest;
import us.zoom.libtools.storage.PreferenceUtil;
import us.zoom.libtools.utils.ZmDeviceUtils;
import us.zoom.libtools.utils.ZmOsUtils;
import us.zoom.module.api.IMainService;
import us.zoom.prism.webview.ZMPrismNestedScrollWebView;
import us.zoom.proguard.AccountHolder;
import us.zoom.proguard.ActivityLauncher;
import us.zoom.proguard.CNoteUi;
import us.zoom.proguard.CollectionUtil;
import us.zoom.proguard.DocsArgsUtil;
import us.zoom.proguard.DocsServiceLocator;
import us.zoom.proguard.DocsViewModel;
import us.zoom.proguard.DocsViewModelBase;
import us.zoom.proguard.FileCopier;
import us.zoom.proguard.InterceptResult;
import us.zoom.proguard.IntentResolver;
import us.zoom.proguard.JsClient;
import us.zoom.proguard.JsClientFactory;
import us.zoom.proguard.JsInterfaceFactory;
import us.zoom.proguard.KeyboardHelper;
import us.zoom.proguard.LanguageUtil;
import us.zoom.proguard.MeetingDocsViewModel;
import us.zoom.proguard.ParamsProvider;
import us.zoom.proguard.ServiceLocator;
import us.zoom.proguard.StatusBarHelper;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.TraceUtils;
import us.zoom.proguard.ViewVisibilityUtils;
import us.zoom.proguard.WebClient;
import us.zoom.proguard.WebViewBridge;
import us.zoom.proguard.WebViewCleaner;
import us.zoom.proguard.ZmLog;
import us.zoom.uicommon.utils.ZmPermissionUIUtils;
import us.zoom.unite.logic.AbstractUniteLogic;
import us.zoom.unite.logic.BaseUniteLogic;
import us.zoom.unite.logic.UniteLogic;
import us.zoom.unite.logic.UniteUiHost;
import us.zoom.videomeetings.R;

/**
 * Implements the keyboard listener callback, so a KeyboardHelper.KeyboardListener built with this
 * instance reports back here. mUi, mAttachedFragment and safeWebViewWrapper are inherited and are
 * used throughout.
 */
public class ZoomDocsUniteLogic extends BaseUniteLogic<Fragment> implements KeyboardHelper.KeyboardListener.KeyboardListenerCallback {
    private static final String TAG = "ZoomDocsUniteLogic";
    /**
     * Lowest WebView major version that isWebViewVersionSupported accepts.
     */
    private static final int MIN_WEBVIEW_VERSION = 143;
    /**
     * Placeholder URL. A bundle URL equal to it after trimming is ignored, so the url already
     * stored is kept.
     */
    private static final String BLANK_URL = "about:blank";
    /**
     * Subfolder under the public Documents directory that saveFile copies into.
     */
    private static final String APP_FOLDER_NAME = "Zoom";
    /**
     * Soft input mode value that adjustSoftInputMode switches the window to, and that both adjust
     * and restore compare against.
     */
    private static final int SOFT_INPUT_ADJUST_RESIZE = 16;
    /**
     * Set by initDelegate from the process value. It stays null when process is neither 0 nor 1,
     * and then onApplyWindowInsets posts nothing.
     */
    DocsPageHandler pageHandler;
    /**
     * View model type that getViewModel looks up. It must be set by initDelegate before
     * getViewModel, getSessionId or interceptSink can reach a view model.
     */
    private Class<? extends DocsViewModelBase> viewModelClass;
    /**
     * Target URL. It is updated by setUrl and by loadFromBundle when the bundle holds a usable
     * URL, and onDestroyView removes its cookies.
     */
    private String url;
    /**
     * Host process selector read from the "process" argument in onCreate. 0 and 1 choose different
     * services, handlers and user agents, and any other value skips those branches.
     */
    private int process;
    private long timestamp = 0L;
    /**
     * Instance tag passed to the conf service and the conf sink. It defaults to 2 and is replaced
     * in onCreate by the "webview_instance_tag" argument.
     */
    int webViewInstanceTag = 2;
    /**
     * Listener attached to the activity's decor view. setKeyboardListening(true) and
     * resetKeyboardListener replace it, and onDestroyView detaches it.
     */
    private KeyboardHelper.KeyboardListener keyboardHelper;
    /**
     * Handed to each new web client as skipDomainCheck. While true, shouldOverrideUrlLoading lets
     * every URL load.
     */
    private boolean navigating;
    /**
     * Request code for the storage permission check in createPathId. onRequestPermissionsResult
     * routes this code to handlePermissionResult.
     */
    private static final int REQUEST_CODE_STORAGE = 0x1012;
    /**
     * Soft input mode the window had before adjustSoftInputMode changed it, kept so
     * restoreSoftInputMode can put it back.
     */
    private int savedSoftInputMode = 0;

    /**
     * Builds the default UI for the fragment and delegates to the two-argument constructor, which
     * also binds the WebViewBridge.
     */
    public ZoomDocsUniteLogic(@NonNull Fragment fragment) {
        this(fragment, new ZoomDocsUniteUI(fragment));
    }

    /**
     * Returns null instead of throwing when the view model lookup fails, for example while
     * viewModelClass is still unset. The error trackers treat a null or empty id as a reason to
     * skip logging.
     */
    private String getSessionId() {
        try {
            return getViewModel().getSessionId();
        } catch (Exception e) {
            ZmLog.error(TAG, "Error getting sessionId from ViewModel: " + e.getMessage());
            return null;
        }
    }

    // Picks the page handler and view model type for the hosting process (0: PT, 1: conf).
    private void initDelegate() {
        if (process == 1) {
            pageHandler = new ConfPageHandler(this);
            viewModelClass = MeetingDocsViewModel.class;
        } else if (process == 0) {
            pageHandler = new PtPageHandler(this);
            viewModelClass = DocsViewModel.class;
        }
        // Binding happens only when both values were set, so an unknown process leaves the logic
        // without a page handler.
        if (pageHandler != null && viewModelClass != null) {
            pageHandler.bindViewModel(viewModelClass);
        }
    }

    void dismissUi() {
        mUi.dismiss();
    }

    @Nullable
    @Override
    public AbstractUniteLogic.Capture createCapture() {
        // mUi is cast to ZoomDocsUniteUI without a check, so it must be that type here. The UI's
        // own capture view is used when present, otherwise the base capture.
        if (((ZoomDocsUniteUI) mUi).getCaptureView() != null) {
            return new AbstractUniteLogic.Capture(this, ((ZoomDocsUniteUI) mUi).getCaptureView());
        }
        return super.createCapture();
    }

    @NonNull
    @Override
    public JsClient createJsClient() {
        // Each client wraps the current WebView wrapper and the attached fragment.
        return JsClientFactory.builder()
                .webViewWrapper(safeWebViewWrapper)
                .fragment(mAttachedFragment)
                .build();
    }

    @MainThread
    @Override
    public void executeBusinessForNavigate() {
        // Order matters: the layout must exist before nested scrolling and loading, because both
        // return early when getWebView() is null.
        ZmLog.debug(TAG, "executeBusinessForNavigate");
        // Pages not opened from the first page skip the base class's edge-to-edge setup.
        if (!DocsArgsUtil.isFromFirstPage(mAttachedFragment.getArguments())) {
            this.disableSetupEdgeToEdge = true;
        }
        createAndInitWebViewLayout();
        enableNestedScrolling();
        loadFromBundle();
        // On phones (not a tablet and no customized UI), the WebView asks ViewPager parents not to
        // intercept its touch events.
        if (isPhoneLayout()) {
            setInterceptTouchDisallowed(true);
        }
    }

    @NonNull
    @Override
    public String getFeatureName() {
         // MyNotes pages report their own feature name, and every other app type keeps the base
         // name.
         return getAppType() == DocsAppType.MyNotes ? "mynotes" : super.getFeatureName();
        }

    @NonNull
    @Override
    public WebClient getNewWebClient() {
        // Process, app type and navigating are captured when the client is created, so later
        // changes to them do not reach an existing client.
        return new ZoomDocsWebClient(this, mUi, process, getAppType(), navigating);
    }

    @Override
    public String getUniteName() {
        return "Docs";
    }

    @Override
    protected void initWebSettingsPreNavigate(@NonNull ZmSafeWebView webView) {
        super.initWebSettingsPreNavigate(webView);
        // The params map is rebuilt on every get() call, so isFromFirstPage reflects the
        // fragment's arguments at the time the page asks.
        if (mUi instanceof ZoomDocsUniteUI) {
            webView.setJsInterface(JsInterfaceFactory.create(new ParamsProvider() {
                @NonNull
                @Override
                public Map<String, Object> get() {
                    Map<String, Object> params = new HashMap<>();
                    params.put("isFromFirstPage",
                            DocsArgsUtil.isFromFirstPage(mAttachedFragment.getArguments()));
                    return params;
                }
            }));
        }
        // In process 1, media may start playing without a user gesture.
        if (process == 1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
    }

    @Override
    public void insertWebViewLayout(@NonNull ZmSafeWebView webView) {
        // Inset handling is switched on only after the base class has inserted the view.
        super.insertWebViewLayout(webView);
        if (webView != null) {
            webView.setHandleInsets(true);
        }
    }

    @Nullable
    @Override
    public InterceptResult.SinkJsResult interceptSinkJs(@NonNull ZmJsRequest request) {
        // Requests without a request id go straight to the base handling. Requests with one first
        // try a result stored in the view model.
        return StringUtils.isEmptyOrNull(request.getReqId()) ?
                super.interceptSinkJs(request) :
                interceptSink(request, safeWebViewWrapper.getWebViewId());
    }

    /**
     * Compares WebViewCleaner's major version with MIN_WEBVIEW_VERSION; for example, major 143
     * passes and 142 fails.
     */
    protected boolean isWebViewVersionSupported() {
        return WebViewCleaner.getMajorVersion() >= MIN_WEBVIEW_VERSION;
    }

    /**
     * Reads "from" (default 0) and "url" from the fragment arguments, resets the WebView, appends
     * the process-specific user agent and navigates with headers. It does nothing when the
     * WebView, context or arguments are missing.
     */
    public  void loadFromBundle(){
        ZmSafeWebView webView = safeWebViewWrapper.getWebView();
        ZmLog.debug(TAG, "parseBundleAndLoadUrl");
        if (webView == null) {
            return;
        }
        Bundle bundle = mAttachedFragment.getArguments();
        Context context = mAttachedFragment.getContext();
        if (context != null && bundle != null) {
            int from = bundle.getInt("from", 0);
            ZmLog.info(TAG, "parseBundleAndLoadUrl KEY_ARGS_FROM:%s", from);
            WebViewCleaner.reset(webView);
            if (process == 0) {
                applyUserAgent(webView, from);
            } else if (process == 1) {
                IConfZoomDocs service = DocsServiceLocator.getConfDocs();
                if (null != service && !(mAttachedFragment instanceof ZoomDocsConfFragment)) {
                    service.setViewActive(safeWebViewWrapper.getWebViewId());
                }
                // can not remove space
                WebViewCleaner.appendUserAgent(webView, " ZoomDocsInMeeting/1.0.0", true);
            }
            String bundleUrl = bundle.getString("url");
            // A bundle URL replaces the stored url only when it is non-empty and not about:blank
            // after trimming; for example, " about:blank " keeps the earlier url. With neither
            // set, nothing loads.
            if(!StringUtils.isEmptyOrNull(bundleUrl) && !bundleUrl.trim().equals(BLANK_URL)) {
                url = bundleUrl;
            }
            if (!StringUtils.isEmptyOrNull(url)) {
                ZmLog.debug(TAG, "loadUrlWithDocsUrl:url="+url);
                navigateWithHeaders(context, webView, url);
            }

        }
    }

    /**
     * Unlike loadFromBundle, this registers the WebView with the conf service whenever that
     * service exists, whatever the process. It then navigates to the url parameter, which shadows
     * the field, so the field is left unchanged and the bundle URL is only logged.
     */
    public void loadUrl(String url){
        ZmSafeWebView webView = safeWebViewWrapper.getWebView();

        if (webView == null) {
            return;
        }

        // Registration happens before the reset and uses the conf service's current share source
        // id.
        IConfZoomDocs service = DocsServiceLocator.getConfDocs();
        if (null != service) {
            ZmLog.debug(TAG, "parseDataAndLoadUrl register:sourceId ="+service.getShareSourceId());
            service.registerWebView(safeWebViewWrapper.getWebViewId(), webViewInstanceTag, service.getShareSourceId());
        }
        Bundle bundle = mAttachedFragment.getArguments();
        Context context = mAttachedFragment.getContext();
        if (context != null && bundle != null) {
            int from = bundle.getInt("from", 0);
            ZmLog.info(TAG, "parseDataAndLoadUrl KEY_ARGS_FROM:%s", from);
            WebViewCleaner.reset(webView);
            if (process == 0) {
                applyUserAgent(webView, from);
            } else if (process == 1) {
                // Every process-1 host is marked active here, including ZoomDocsConfFragment
                // hosts, which loadFromBundle leaves out.
                IConfZoomDocs confDocs = DocsServiceLocator.getConfDocs();
                if (null != confDocs) {
                    confDocs.setViewActive(safeWebViewWrapper.getWebViewId());
                }
                WebViewCleaner.appendUserAgent(webView, " ZoomDocsInMeeting/1.0.0", true);
            }

                String bundleUrl = bundle.getString("url");
                ZmLog.debug(TAG, "loadUrlWithDocsUrl:bundleUrl="+bundleUrl);

                if (!StringUtils.isEmptyOrNull(url)) {
                    ZmLog.debug(TAG, "loadUrlWithDocsUrl:url="+url);
                    navigateWithHeaders(context, webView, url);
                }
            }

    }


    /**
     * The customized meeting UI preference forces the non-phone path. Otherwise any device that is
     * not a tablet counts as a phone.
     */
    private boolean isPhoneLayout() {
        boolean isUseCustomUI = PreferenceUtil.readBooleanValue("sdk_use_customized_meeting_ui", false);
        if (isUseCustomUI) {
            return false;
        } else {
            boolean isTablet = ZmDeviceUtils.isTabletNew();
            return !isTablet;
        }
    }


    /**
     * Binds the fragment to the shared WebViewBridge singleton, and onDestroyView unbinds it.
     */
    public ZoomDocsUniteLogic(@NonNull Fragment fragment, CNoteUi docsUi) {

        super(fragment,docsUi);
        WebViewBridge.INSTANCE.bind(fragment);
    }

    /**
     * Only stores the value. The next loadFromBundle uses it when the bundle has no usable URL.
     */
    public void setUrl(String url){
        ZmLog.debug(TAG, "setUrl:url="+url);

        this.url = url;
    }
    public String getUrl(){
        return url;
    }

    /**
     * Hub and MyNotes take their suffix from the PT service, or a fixed fallback when that service
     * is absent. Other app types choose the suffix from the "from" argument: 1, 5, 4, or a default
     * for any other value. The leading space separates the suffix from the existing agent string;
     * for example, Docs with from 5 appends the ChatTabCanvas suffix.
     */
    private void applyUserAgent(ZmSafeWebView webView, int from) {
        DocsAppType appType = getAppType();
        if (appType == DocsAppType.Hub) {
            IPtZoomDocs service = DocsServiceLocator.getPtDocs();
            String userAgentSuffix = " " + (service != null ? service.getHubWebviewUserAgentSuffix() : "ZoomHubClient/1.0.0");
            WebViewCleaner.appendUserAgent(webView, userAgentSuffix, true);
        } else if (appType == DocsAppType.MyNotes) {
            IPtZoomDocs service = DocsServiceLocator.getPtDocs();
            String userAgentSuffix = " " + (service != null ? service.getMyNotesWebviewUserAgentSuffix() : "ZoomNotesClient/1.0.0");
            WebViewCleaner.appendUserAgent(webView, userAgentSuffix, true);
        } else {
            switch (from) {
                case 1:
                    WebViewCleaner.appendUserAgent(webView, " ZoomDocsChatTab/1.0.0", true);
                    break;
                case 5:
                    WebViewCleaner.appendUserAgent(webView, " ZoomDocsChatTabCanvas/1.0.0", true);
                    break;
                case 4:
                    WebViewCleaner.appendUserAgent(webView, " ZoomDocsChatTabFold/1.0.0", true);
                    break;
                default:
                    WebViewCleaner.appendUserAgent(webView, " ZoomDocsClient/1.0.0", true);
                    break;
            }
        }
    }

    /**
     * Sends a JSON string to the page through the unite view model's JS message channel.
     */
    protected void postResult(@NonNull String result) {
        getUniteViewModel().postJsMessage(result);
    }

    /**
     * Tells the UI host the new state first. It then either detaches the current listener, or
     * creates a new one and attaches it to the activity's decor view when an activity exists.
     */
    void setKeyboardListening(boolean add) {
        if (mUi instanceof UniteUiHost) {
            ((UniteUiHost) mUi).updateKeyboardState(add);
        }
        if (!add) {
            if (keyboardHelper != null) {
                keyboardHelper.detach();
            }
        } else {
            keyboardHelper = new KeyboardHelper.KeyboardListener(this);
            Activity activity = mAttachedFragment.getActivity();
            if (activity != null) {
                keyboardHelper.attach(activity.getWindow().getDecorView());
            }
        }
    }


    /**
     * Resolves pathId to a registered file through the process's service, copies that file into
     * Documents/APP_FOLDER_NAME, opens a document picker there and posts a save result. An empty
     * name or pathId posts nothing. A missing service leaves filePath empty, so the source does
     * not exist and the result reports failure.
     */
    public void saveFile(@NonNull String pathId, @NonNull String name) {
        if (!StringUtils.isEmptyOrNull(name) && !StringUtils.isEmptyOrNull(pathId)) {
            String filePath = "";
            if (process == 0) {
                IPtZoomDocs service = DocsServiceLocator.getPtDocs();
                if (service != null) {
                    filePath = StringUtils.safeString(service.getRegisteredFilePath(
                            safeWebViewWrapper.getWebViewId(), pathId));
                }
            } else if (process == 1) {
                IConfZoomDocs service = DocsServiceLocator.getConfDocs();
                if (service != null) {
                    filePath = StringUtils.safeString(service.getRegisteredFilePath(
                            safeWebViewWrapper.getWebViewId(), pathId));
                }
            }
            ZmLog.info(TAG, "saveToFiles getRegisteredFilePath webViewId:" + safeWebViewWrapper.getWebViewId() +
                    ",pathId:" + pathId + ", filePath:" + filePath);
            File sourceFile = new File(filePath);
            boolean isSuccess = false;
            Context context = getFragment().getContext();
            File destinationDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            // Copying needs a context, an existing Documents directory and an existing source
            // file; otherwise isSuccess stays false.
            if (context != null && destinationDir != null && destinationDir.exists() && sourceFile.exists()) {
                // The destination is the Documents path, the app folder and the source file's own
                // name. The save name is only echoed in the result and plays no part in the path.
                File destinationFile = new File(String.format(Locale.getDefault(), "%1s/%2s/%3s", destinationDir.getAbsolutePath(), APP_FOLDER_NAME, sourceFile.getName()));
                isSuccess = FileCopier.exists(destinationFile.getAbsolutePath());
                if (!isSuccess) {
                    // createFile must succeed before copy runs, and if either fails isSuccess
                    // stays false. A destination that already exists counts as success without
                    // copying.
                    isSuccess = FileCopier.createFile(destinationFile.getAbsolutePath(), false)
                            && FileCopier.copy(sourceFile.getAbsolutePath(), destinationFile.getAbsolutePath());
                }
                if (isSuccess) {
                    ZmLog.debug(TAG, "copy exists. path: " + destinationFile.getAbsolutePath());
                    // The picker's initial URI points at the app folder through the external
                    // storage documents provider: the primary volume followed by the encoded
                    // relative path, meaning the Documents directory name, a slash and
                    // APP_FOLDER_NAME.
                    Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary" + Uri.encode(String.format(":%1s/%2s", destinationDir.getName(), APP_FOLDER_NAME)));
                    ZmLog.debug(TAG, "download completed. open File local:" + uri);
                    Intent fileOpenIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    fileOpenIntent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
                    fileOpenIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    fileOpenIntent.setType("*/*");
                    // If no activity can handle the picker intent, the save is reported as failed
                    // even though the copy exists.
                    if (!CollectionUtil.isEmpty(IntentResolver.queryActivities(context, fileOpenIntent))) {
                        ActivityLauncher.startActivity(getFragment(), fileOpenIntent);
                    } else {
                        isSuccess = false;
                    }
                }
            }
            // The result carries the name, whether the source existed and whether both the copy
            // and the picker launch succeeded.
            String result = DocsViewModelBase.saveFileResult(name, sourceFile.exists(), isSuccess).toJson();
            if (result != null) {
                postResult(result);
            }
        }
    }

    /**
     * A missing fragment or missing arguments fall back to Docs. Otherwise the stored "app_type"
     * ordinal (default 0) is mapped by DocsAppType.fromOrdinal.
     */
    private DocsAppType getAppType() {
        Bundle bundle = mAttachedFragment != null ? mAttachedFragment.getArguments() : null;
        if (bundle == null) {
            return DocsAppType.Docs;
        }
        return DocsAppType.fromOrdinal(bundle.getInt("app_type", 0));
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public long getTimestamp() {
        return timestamp;
    }
    /**
     * true passes ViewPager.class to the WebView's intercept setting, and false passes null.
     */
    private void setInterceptTouchDisallowed(boolean disallowed) {
        Class<?> viewClass = disallowed ? ViewPager.class : null;
        ZmSafeWebView webView = safeWebViewWrapper.getWebView();
        if (webView != null) {
            webView.setRequestDisallowInterceptTouchEventOfView(viewClass);
        }
    }


    /**
     * Checks storage permission with REQUEST_CODE_STORAGE, builds external files dir/unite
     * name/fileName, registers that path with the process's service, and posts the returned pathId
     * along with reqId. If the permission, context or directory is missing, nothing is posted
     * here. If the name escapes the folder or no service exists, an empty pathId is posted.
     */
    public void createPathId(@NonNull String fileName, @NonNull String reqId) {
        if (!StringUtils.isEmptyOrNull(reqId) && !StringUtils.isEmptyOrNull(fileName)) {
            boolean hasWritePermissions = ZmPermissionUIUtils.checkStoragePermission(getFragment(),
                    REQUEST_CODE_STORAGE, ZmPermissionUIUtils.StorageType.READ_AND_WRITE);
            ZmLog.info(TAG, "getPathId hasWritePermissions " + hasWritePermissions);
            if (hasWritePermissions) {
                Context context = getFragment().getContext();
                if (context != null) {
                    File destinationDir = context.getExternalFilesDir(null);
                    if (destinationDir != null) {
                        File destinationFile = null;
                        File file = new File(String.format(Locale.getDefault(), "%1s/%2s",
                                destinationDir.getAbsolutePath(), getUniteName()));
                        // The per-feature folder is created when needed, and a failed mkdirs
                        // leaves destinationFile null.
                        boolean directoryExists = file.exists();
                        if (!directoryExists) {
                            directoryExists = file.mkdirs();
                        }
                        if (directoryExists && !StringUtils.isEmptyOrNull(fileName)) {
                            File candidate = new File(file, fileName);
                            // Names that resolve outside the folder are rejected; for example,
                            // "../x.txt" gives no destination and an empty pathId.
                            if (isInsideDirectory(file, candidate)) {
                                destinationFile = candidate;
                            }
                        }
                        String pathId = "";
                        if (destinationFile != null) {
                            ZmLog.info(TAG, "registerFilePathId filePath:" +
                                    destinationFile.getAbsolutePath());
                            if (process == 1) {
                                IConfZoomDocs service = DocsServiceLocator.getConfDocs();
                                if (service != null) {
                                    pathId = service.registerFilePathId(safeWebViewWrapper.getWebViewId(),
                                            destinationFile.getAbsolutePath());
                                }
                            } else if (process == 0) {
                                IPtZoomDocs service = DocsServiceLocator.getPtDocs();
                                if (service != null) {
                                    pathId = service.registerFilePathId(safeWebViewWrapper.getWebViewId(),
                                            destinationFile.getAbsolutePath());
                                }
                            }
                        }
                        ZmLog.info(TAG, "registerFilePathId pathId:" + pathId);
                        String result = DocsViewModelBase.pathIdResult(pathId, reqId).toJson();
                        if (result != null) {
                            postResult(result);
                        }
                    }
                }
            }
        }
    }
    /**
     * Compares canonical paths with a trailing separator, so /a/Docs2/f does not count as inside
     * /a/Docs, and the folder does not count as inside itself. An IOException counts as outside.
     */
    private static boolean isInsideDirectory(@NonNull File dir, @NonNull File child) {
        try {
            String dirPath = dir.getCanonicalPath();
            String childPath = child.getCanonicalPath();
            return childPath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds a navigate message with the url and request headers: client version, zak, OS, device
     * type, time zone id, and the language under two keys. It then sets a language cookie for the
     * url and hands the message to the unite view model.
     */
    protected void navigateWithHeaders(@NonNull Context context, @NonNull ZmSafeWebView safeWebView, @Nullable String url) {
        ZmHybridProtos.NavigateParam.Builder navigateParamBuilder = ZmHybridProtos.NavigateParam.newBuilder();
        navigateParamBuilder.setUrl(url);

        // A null zak is sent as an empty header value.
        String zak = AccountHolder.getInstance().getCurrentAccount().getDigitalSignageZak();

        ZmHybridProtos.HttpsHeaders.Builder httpsHeadersBuilder = ZmHybridProtos.HttpsHeaders.newBuilder();
        httpsHeadersBuilder.putHeaders("clientVersion", TraceUtils.getClientVersion());
        httpsHeadersBuilder.putHeaders("zak", zak != null ? zak : "");
        httpsHeadersBuilder.putHeaders("deviceOs", "android");
        String deviceType = ZmDeviceUtils.isTabletNew() ? "tablet" : "phone";
        httpsHeadersBuilder.putHeaders("deviceType", deviceType);
        String timezoneID = TimeZone.getDefault().getID();
        httpsHeadersBuilder.putHeaders("timezone", timezoneID);
        httpsHeadersBuilder.putHeaders("globalLang", LanguageUtil.getLanguage());
        httpsHeadersBuilder.putHeaders("_zm_lang", LanguageUtil.getLanguage());
        navigateParamBuilder.setHeaders(httpsHeadersBuilder.build());


        // The cookie is set and flushed before navigate is called, so it is stored ahead of the
        // request.
        CookieManagerHolder.HybridCookieManager.getInstance().setCookie(url, "_zm_lang=" + LanguageUtil.getLanguage());
        CookieManagerHolder.HybridCookieManager.getInstance().flush();
        getUniteViewModel().navigate(navigateParamBuilder.build());
    }

    /**
     * Looks up the view model scoped to the attached fragment, so repeated calls return the same
     * instance while that scope lives.
     */
    private DocsViewModelBase getViewModel() {
        return new ViewModelProvider(mAttachedFragment).get(viewModelClass);
    }

    /**
     * Falls back to the base handling when there is no WebView id, no request id, or no handled
     * result for that pair. A handled result is returned as a consumed sink that carries its
     * payload.
     */
    private InterceptResult.SinkJsResult interceptSink(ZmJsRequest jsRequest, String webViewId) {
        if (webViewId == null) {
            return super.interceptSinkJs(jsRequest);
        }
        String reqId = jsRequest.getReqId();
        if (StringUtils.isEmptyOrNull(reqId)) {
            return super.interceptSinkJs(jsRequest);
        }
        DocsViewModelBase viewModel = getViewModel();
        DocsViewModelBase.JsResult result = viewModel.consumeJsResult(reqId, webViewId);
        if (result != null && result.isHandled()) {
            return new InterceptResult.SinkJsResult(true, result.getResult());
        }
        return super.interceptSinkJs(jsRequest);
    }

    /**
     * Skipped until a page handler exists and the fragment is added. Example: IME 900 and nav bar
     * 100 give insetsHeight 800 and common false, so system bars are shown and fixedHeight is 0.
     * With IME 0, insetsHeight clamps to 0 and common is true, so fixedHeight is the top inset
     * unless the page came from the first page.
     */
    @Override
    public void onApplyWindowInsets(WindowInsetsCompat windowInsets) {
        FragmentActivity activity = getFragment().getActivity();
        if (activity != null && pageHandler != null && mAttachedFragment.isAdded()) {
            int height = KeyboardHelper.InsetsUtil.getNavigationBarHeight(windowInsets);
            // Clamped at zero, so a navigation bar taller than the IME inset never gives a
            // negative height.
            int insetsHeight = Math.max(KeyboardHelper.InsetsHelper.getImeHeight(windowInsets) - height, 0);
            // Legacy devices always take the common path, whatever the keyboard height.
            boolean common = insetsHeight == 0 || isLegacyDevice();
            updateStatusBar(activity, common);
            int fixedHeight = common ?
                    (DocsArgsUtil.isFromFirstPage(mAttachedFragment.getArguments()) ?
                            0 : KeyboardHelper.getTopInset(windowInsets)) : 0;
            pageHandler.postMessage(DocsViewModelBase.insetsResult("", fixedHeight, height, insetsHeight));
        }
    }

    /**
     * transparent hides the system bars, applies edge-to-edge and clears the status bar color.
     * Otherwise the bars are shown, edge-to-edge is cleared and the docs status color is used.
     * Nothing happens on legacy devices or without a window.
     */
    private void updateStatusBar(Activity activity, boolean transparent) {
        if (isLegacyDevice()) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        WindowInsetsControllerCompat windowInsetsController =
                new WindowInsetsControllerCompat(window, window.getDecorView());
        if (transparent) {
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
            StatusBarHelper.applyEdgeToEdge(window);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            windowInsetsController.show(WindowInsetsCompat.Type.systemBars());
            StatusBarHelper.clearEdgeToEdge(window);
            window.setStatusBarColor(mAttachedFragment.getResources().getColor(
                    R.color.zm_v1_docs_status_color, null));
        }
    }

    /**
     * Resumes the pending path request stored in the view model. If the permissions are now held,
     * it reruns createPathId and reports the result handled. If not, it posts an empty pathId for
     * that request and returns false so the base class also sees the result. With no pending
     * request it returns false.
     */
    private boolean handlePermissionResult(@NonNull String[] permissions,
                                           @NonNull int[] grantResultArr) {
        DocsViewModelBase.PendingAction action = getViewModel().getPendingPathRequest().getValue();
        if (action == null) {
            return false;
        }
        if (ZmPermissionUIUtils.hasPermissions(getFragment(), permissions)) {
            createPathId(action.getFileName(), action.getReqId());
            return true;
        }
        String result = DocsViewModelBase.pathIdResult("", action.getReqId()).toJson();
        if (result != null) {
            postResult(result);
        }
        return false;
    }

    /**
     * True when ZmOsUtils.isAtLeast16() holds or isAtLeastR() does not. Such devices take the
     * common inset path and skip status bar changes.
     */
    private boolean isLegacyDevice() {
        return ZmOsUtils.isAtLeast16() || !ZmOsUtils.isAtLeastR();
    }

    /**
     * Switches the window to SOFT_INPUT_ADJUST_RESIZE and remembers the previous mode, but only
     * when needsSoftInputAdjust is true and the mode differs.
     */
    private void adjustSoftInputMode() {
        if (!needsSoftInputAdjust()) {
            return;
        }
        Activity activity = mAttachedFragment.getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                int softInputMode = window.getAttributes().softInputMode;
                ZmLog.info(TAG, "current softInputMode is " + Integer.toHexString(softInputMode));
                if (softInputMode != SOFT_INPUT_ADJUST_RESIZE) {
                    savedSoftInputMode = softInputMode;
                    window.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE);
                }
            }
        }
    }

    /**
     * Returns false here, so adjust and restore do nothing unless a subclass overrides this.
     */
    protected boolean needsSoftInputAdjust() {
        return false;
    }

    /**
     * Process 0 registers the WebView id with the PT common service. Process 1 first binds the
     * conf sink for webViewInstanceTag to this fragment's ViewModelProvider, then registers with
     * the conf service under its current share source id.
     */
    private void registerWebView() {
        if (process == 0) {
            IZoomDocsCommon service = DocsServiceLocator.getPtDocsCommon();
            if (service != null) {
                service.register(safeWebViewWrapper.getWebViewId());
            }
        } else if (process == 1) {
            ConfZoomDocsSink.Instance.get().bind(webViewInstanceTag,
                    new ViewModelProvider(mAttachedFragment));
            IConfZoomDocs service = DocsServiceLocator.getConfDocs();
            if (service != null) {
                service.registerWebView(safeWebViewWrapper.getWebViewId(),
                        webViewInstanceTag, service.getShareSourceId());
            }
        }
    }

    /**
     * Writes back the mode saved by adjustSoftInputMode, unless the saved mode equals
     * SOFT_INPUT_ADJUST_RESIZE.
     */
    private void restoreSoftInputMode() {
        if (!needsSoftInputAdjust()) {
            return;
        }
        Activity activity = mAttachedFragment.getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                if (savedSoftInputMode != SOFT_INPUT_ADJUST_RESIZE) {
                    window.setSoftInputMode(savedSoftInputMode);
                    ZmLog.info(TAG, "restore softInputMode is " +
                            Integer.toHexString(savedSoftInputMode));
                }
            }
        }
    }

    /**
     * Called after the layout exists, so the WebView can be found.
     */
    private void enableNestedScrolling() {
        ZMPrismNestedScrollWebView webView = safeWebViewWrapper.getWebView();
        if (webView != null) {
            webView.setNestedScrollingEnabled(true);
        }
    }

    /**
     * Mirrors registerWebView for each process. In process 1, the sink is unbound before the id is
     * unregistered.
     */
    private void unregisterWebView() {
        if (process == 0) {
            IZoomDocsCommon service = DocsServiceLocator.getPtDocsCommon();
            if (service != null) {
                service.unregister(safeWebViewWrapper.getWebViewId());
            }
        } else if (process == 1) {
            ConfZoomDocsSink.Instance.get().unbind(webViewInstanceTag);
            IConfZoomDocs service = DocsServiceLocator.getConfDocs();
            if (service != null) {
                service.unregisterWebView(safeWebViewWrapper.getWebViewId());
            }
        }

    }

    /**
     * Web client that logs page events and turns main-frame load and HTTP errors into an error
     * page. It also reports failures to the main service, keyed by session id, and checks
     * main-frame navigations against allowed domains.
     */
    private static class ZoomDocsWebClient extends AbstractUniteLogic.UniteWebClient  {
        private final int process;
        /**
         * When true, every navigation is allowed without a domain check.
         */
        private boolean skipDomainCheck;
        private final DocsAppType appType;

        protected ZoomDocsWebClient(@NonNull UniteLogic<?> logic, @NonNull CNoteUi noteUi, int process, DocsAppType appType, boolean skipDomainCheck) {
            super(logic, noteUi, false);
            this.process = process;
            this.appType = appType;
            this.skipDomainCheck = skipDomainCheck;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ZmLog.debug(TAG, "onPageFinished : " + url);
        }

        @Override
        public void onPageStart(WebView view, String url, Bitmap favicon) {
            super.onPageStart(view, url, favicon);
            ZmLog.debug(TAG, "onPageStart : " + url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            //网络文档或链接在没有网络或者其他加载失败方式时，需要展示“没有网络”兜底页
            if (request != null && request.isForMainFrame() && error != null && view != null) {
                ZmLog.debug(TAG, "onReceivedError : errorCode = " + error.getErrorCode() + ", url = " + view.getUrl());
                showErrorPage(error.getErrorCode());
                // Tracking needs the main service, this logic type and a non-empty session id. If
                // any is missing, the log is skipped, though the error page has already been
                // shown.
                IMainService mainService = ServiceLocator.getInstance().getService(IMainService.class);
                if (mainService != null && mLogic instanceof ZoomDocsUniteLogic) {
                    String sesstionId = ((ZoomDocsUniteLogic) mLogic).getSessionId();
                    if (!StringUtils.isEmptyOrNull(sesstionId)) {
                        // Errors are reported as type 1 by default, and the four listed error
                        // codes as type 2.
                        int uiErrorType = 1;
                        int errorCode = error.getErrorCode();
                        if (errorCode == -2 || errorCode == -6
                                || errorCode == -8 || errorCode == -1) {
                            uiErrorType = 2;
                        }
                        String desplayText = null;
                        if (error.getDescription() != null) {
                            desplayText = error.getDescription().toString();
                        }
                        mainService.trackingDocsWebviewErrorLog(sesstionId, view.getUrl(),
                                uiErrorType, errorCode, desplayText);
                    }
                }
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Only main-frame HTTP errors replace the page; failed subresources do not.
            if (request != null && request.isForMainFrame() && errorResponse != null && view != null) {
                ZmLog.debug(TAG, "onReceivedHttpError : errorCode = " + errorResponse.getStatusCode() + ", url = " + view.getUrl());
                showErrorPage(errorResponse.getStatusCode());
            }
        }

        /**
         * Sends the given code with the localized no-connection title and info, whatever the
         * actual error was.
         */
        private void showErrorPage(int statusCode) {
            if (mLogic instanceof ZoomDocsUniteLogic) {
                ZmHybridProtos.ShowErrorPageParam.Builder builder = ZmHybridProtos.ShowErrorPageParam.newBuilder();
                builder.setTitle(mLogic.getFragment().getString(R.string.zm_docs_no_internet_connection_868305));
                builder.setErrorInfo(mLogic.getFragment().getString(R.string.zm_docs_no_internet_connection_info_868305));
                builder.setErrorCode(statusCode);
                ((ZoomDocsUniteLogic) mLogic).getUniteViewModel().showErrorPage(builder.build());
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Logs the loss of the render process as type 0 and code 0 with no text when a URL and
            // a session id are available. The return value is left to the base class.
            String url = view.getUrl();
            if (url != null) {
                IMainService mainService = ServiceLocator.getInstance().getService(IMainService.class);
                if (mainService != null && mLogic instanceof ZoomDocsUniteLogic) {
                    String sesstionId = ((ZoomDocsUniteLogic) mLogic).getSessionId();
                    ZmLog.debug(TAG, "onRenderProcessGone, sessionId: " + sesstionId);

                    if (!StringUtils.isEmptyOrNull(sesstionId)) {
                        mainService.trackingDocsWebviewErrorLog(sesstionId, url, 0, 0, null);
                    }
                }

            }

            return super.onRenderProcessGone(view, detail);
        }


        /**
         * Returning true blocks the load. Subframe requests, and any request while the skip flag
         * is set, are allowed. In process 1, main-frame URLs go through the conf common check. In
         * process 0, Hub pages use the hub check when the PT service exists, and otherwise the PT
         * common check is used. A missing service or an unknown process lets the load go ahead.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            if(skipDomainCheck){
                     return false;
            }else if ((request.isForMainFrame())) {
                String realUrl = request.getUrl().toString();
                boolean isValid;
                if (process == 1) {
                    IZoomDocsCommon service = DocsServiceLocator.getConfDocsCommon();
                    if (service != null) {
                        isValid = service.isZoomDocsAllowedDomain(realUrl);
                    } else {
                        return false;
                    }
                } else if (process == 0) {
                    boolean isHub = appType == DocsAppType.Hub;
                    IPtZoomDocs ptService = isHub ? DocsServiceLocator.getPtDocs() : null;
                    if (ptService != null) {
                        isValid = ptService.isHubAllowedDomain(realUrl);
                    } else {
                        IZoomDocsCommon commonService = DocsServiceLocator.getPtDocsCommon();
                        if (commonService != null) {
                            isValid = commonService.isZoomDocsAllowedDomain(realUrl);
                        } else {
                            return false;
                        }
                    }
                }  else {
                    return false;
                }
                if (!isValid) {//block
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

    }

    /**
     * Always consumes back: it goes back in WebView history when possible, otherwise it dismisses
     * the UI.
     */
    public boolean onbackpressed() {
        ZmSafeWebView webView = safeWebViewWrapper.getWebView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else  {
            mUi.dismiss();
        }
        return true;
    }



    /**
     * Creates and attaches a fresh listener without changing the UI host's keyboard state, unlike
     * setKeyboardListening(true).
     */
    public void resetKeyboardListener() {

        keyboardHelper = new KeyboardHelper.KeyboardListener(this);
        Activity activity = mAttachedFragment.getActivity();
        if (activity != null) {
            keyboardHelper.attach(activity.getWindow().getDecorView());
        }
    }

    public void hideKeyboardListener(){
        if( keyboardHelper !=null)
            keyboardHelper.detach();
    }

    /**
     * Reads the arguments the rest of the lifecycle depends on: "only_fragment" makes a
     * DialogFragment show inline rather than as a dialog, "process" defaults to 0 and the instance
     * tag defaults to 2. These must be set before onCreateView registers the WebView.
     */
    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = mAttachedFragment.getArguments();
        boolean onlyFragment = arguments != null && arguments.getBoolean("only_fragment", false);
        if (onlyFragment && mAttachedFragment instanceof DialogFragment) {
            ((DialogFragment) mAttachedFragment).setShowsDialog(false);
        }
        process = arguments != null ? arguments.getInt("process") : 0;
        webViewInstanceTag = arguments != null ? arguments.getInt(
                "webview_instance_tag", 2) : 2;
    }

    /**
     * Order: base view, then WebView registration, then page handler and view model binding, then
     * soft input adjustment. getSessionId and interceptSink can reach a view model only after
     * initDelegate has run.
     */
    @CallSuper
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        registerWebView();
        initDelegate();
        adjustSoftInputMode();
        return view;
    }

    /**
     * Restores soft input and releases touch interception on phones, then unbinds the bridge. It
     * resets the WebView, drops cookies for the last url and detaches the view, then unbinds the
     * view model and the keyboard listener. Unregistering the WebView id comes last.
     */
    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        restoreSoftInputMode();
        if (isPhoneLayout()) {
            setInterceptTouchDisallowed(false);
        }
        WebViewBridge.INSTANCE.unbind();
        ZmSafeWebView webView = safeWebViewWrapper.getWebView();
        if (webView != null) {
            WebViewCleaner.reset(webView);
            if (!StringUtils.isEmptyOrNull(url)) {
                CookieManagerHolder.HybridCookieManager.getInstance().removeCookies(url);
            }

        ViewVisibilityUtils.detach(webView);
      }

        if (pageHandler != null) {
            pageHandler.unbindViewModel(viewModelClass);
        }
        if (keyboardHelper != null) {
            keyboardHelper.detach();
        }
        unregisterWebView();
    }

    @CallSuper
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        boolean callSuper;
        // Code 4113 goes to the WebViewBridge and the storage code to handlePermissionResult. The
        // base class sees the result only when neither claims it.
        if (requestCode == 4113) {
            callSuper = !WebViewBridge.INSTANCE.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (requestCode == REQUEST_CODE_STORAGE) {
            callSuper = !handlePermissionResult(permissions, grantResults);
        } else {
            callSuper = true;
        }
        if (callSuper) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
