// Stands in for a missing part of the meeting SDK: the base of a unite web page's logic: what it tells the framework about the web view to make (its app type, name, home page, agent, options and theme), with its fragment, UI, web view wrapper and view model.
package us.zoom.unite.logic;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.function.Supplier;

import us.zoom.hybrid.safeweb.core.ZmSafeWebView;
import us.zoom.proguard.CNoteUi;
import us.zoom.proguard.InterceptResult;

public abstract class UniteLifecycle<F extends Fragment> {
    // A logic kept from an earlier screen moves to its successor's fragment.
    public F mAttachedFragment;
    // The page's UI.
    public CNoteUi mUi;
    // The page's web view wrapper, made by UniteLogicManager.createSafeWebViewWrapper.
    public InterceptResult safeWebViewWrapper;
    @Nullable public ViewModelWrapper viewModelWrapper;

    protected UniteLifecycle(F fragment) {
        mAttachedFragment = fragment;
    }

    public abstract int getModuleType();

    public abstract String getUniteName();

    public abstract boolean isWindowOpenEnabled();

    public abstract boolean isBlankPageDetectionEnabled();

    @Nullable public abstract String getHomeUrl();

    @Nullable public abstract String getUserAgentStr();

    // 0 while the page is not in a meeting.
    public int getInMeetingState() {
        return 0;
    }

    // 0: follow the context's theme.
    public int getThemeMode() {
        return 0;
    }

    @Nullable public abstract String getFeatureName();

    public abstract ViewModelWrapper buildUniteViewModelWrapper();

    @Nullable public UniteViewModel getNullableUniteViewModel() {
        return viewModelWrapper == null ? null : viewModelWrapper.getViewModel();
    }

    @Nullable public ZmSafeWebView getSafeWebView() {
        return safeWebViewWrapper.getWebView();
    }

    // Whether the web view follows the fragment's lifecycle (paused and resumed with it).
    public boolean enableNotifyLifeCycleToWebView() {
        return true;
    }

    // Hooks for a page that adds its own script observers or views around the inserted web view.
    public void initCommonJsApiObservers(@Nullable ZmSafeWebView webView) {}

    public void insertWebViewLayout(ZmSafeWebView webView) {}

    public String getUnifyHybridBusinessName() {
        return getUniteName();
    }

    @Nullable public AbstractUniteLogic.Capture getCapture() {
        return null;
    }

    // The page's view model as the web view wrapper holds it: made on first use, made again after a release,
    // and gone once cleared on destroy; a wrapper cleared without destroying keeps it for the page that takes it over.
    public static final class ViewModelWrapper {
        private final Supplier<UniteViewModel> factory;
        @Nullable private UniteViewModel viewModel;
        private boolean destroyed;

        public ViewModelWrapper(Supplier<UniteViewModel> factory) {
            this.factory = factory;
        }

        @Nullable public UniteViewModel getViewModel() {
            if (destroyed) return null;
            if (viewModel == null) viewModel = factory.get();
            return viewModel;
        }

        public void clear(boolean isDestroy) {
            if (isDestroy) destroyed = true;
        }

        public void release() {
            viewModel = null;
        }
    }
}
