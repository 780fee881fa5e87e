/*
 * Specializes the in-person title bar with an AIC plus button whose visibility follows
 * AicController and a top bar whose back action removes the events entry page. attach sets button
 * visibility before the parent binds listeners, then registers a config callback with
 * IChatAicService that re-evaluates the AIC button. detach clears the fragment and unregisters
 * both that callback and the AIC UI context that a plus-button click registers.
 */
package us.zoom.zapp.onzoom.titlebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import us.zoom.module.api.IMainService;
import us.zoom.module.api.PageAction;
import us.zoom.module.api.bridge.aic.IChatAicService;
import us.zoom.prism.topbar.ZMPrismDefaultTopBar;
import us.zoom.proguard.AicConfigCallback;
import us.zoom.proguard.AicController;
import us.zoom.proguard.PageNavigationRequest;
import us.zoom.proguard.ServiceLocator;
import us.zoom.videomeetings.R;
import us.zoom.zapp.onzoom.eventslist.ZMEventsEntryFragment;

public final class AicInPersonTitleBar extends InPersonTitleBar {

    private ZMPrismDefaultTopBar topBar;

    /**
     * Held in a field so the same instance is passed to register in attach and to unregister in
     * detach.
     */
    private final AicConfigCallback aicConfigCallback = () -> AicInPersonTitleBar.this.refreshAicButton();

    public static class AicTitleBarHandler extends InPersonTitleBarHandler {

        @Override
        public void onAction(Fragment fragment) {
            IMainService iMainService = ServiceLocator.getInstance().getService(IMainService.class);
            if (iMainService != null) {
                // Removes the ZMEventsEntryFragment page without adding to the back stack; nothing
                // happens if IMainService is absent.
                PageNavigationRequest pageNavigationRequest = new PageNavigationRequest(PageAction.REMOVE, ZMEventsEntryFragment.class, ZMEventsEntryFragment.class.getName());
                pageNavigationRequest.setAddToBackStack(false);
                iMainService.sinkNavigateFragmentPage(pageNavigationRequest);
            }
        }
    }

    private void refreshAicButton() {
        if (aicPlusButton != null) {
            // Called from the config callback, so unlike updateButtonVisibility it does not
            // require a fragment.
            aicPlusButton.setVisibility(AicController.getInstance().isAicEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    private void updateButtonVisibility() {
        // Runs before super.attach, where the parent binds info only if it is visible; hiding it
        // here means it gets no listener.
        if (infoButton != null) {
            infoButton.setVisibility(View.GONE);
        }
        if (aicPlusButton != null && fragment != null) {
             aicPlusButton.setVisibility(AicController.getInstance().isAicEnabled() ? View.VISIBLE : View.GONE);
        }
        if (refreshButton != null) {
            refreshButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void attach() {
        updateButtonVisibility();
        super.attach();

        IChatAicService service = ServiceLocator.getInstance().getService(IChatAicService.class);
        if (service != null) {
            service.registerAicConfigCallback(aicConfigCallback);
        }
        if (topBar != null) {
            topBar.setActionListener(new ZMPrismDefaultTopBar.ActionListener() {
                @Override
                public void onBack() {
                    Fragment fragment = AicInPersonTitleBar.this.fragment;
                    if (null != fragment) {
                        // The handler is resolved on each press, so the back action reaches
                        // AicTitleBarHandler.onAction and removes the entry page.
                        resolveHandler(fragment).onAction(AicInPersonTitleBar.this.fragment);
                    }
                }
            });
        }
    }

    @Override
    public void detach() {
        super.detach();
        IChatAicService service = ServiceLocator.getInstance().getService(IChatAicService.class);
        if (service != null) {
            // Undoes the registerAicUIContext done by a plus-button click in the parent, along
            // with the callback registered in attach.
            service.unregisterAicUIContext();
            service.unregisterAicConfigCallback(aicConfigCallback);
        }
    }

    @Override
    protected AicTitleBarHandler resolveHandler(Fragment fragment) {
        return getHandler(fragment, AicTitleBarHandler.class);
    }

    @Override
    public void dispatchAction(AbsOnZoomTitleBar.Action action) {
        super.dispatchAction(action);
    }

    @Override
    public View createView() {
        Fragment fragment = this.fragment;
        if (fragment == null) {
            return null;
        }
        Context context = fragment.getContext();
        // Returns null when there is no context; only the QR, AIC plus and top bar views are
        // looked up from this layout.
        View inflate = context != null ? LayoutInflater.from(context).inflate(R.layout.zm_zoom_event_entrance_title_layout, null) : null;
        if (inflate != null) {
            qrCodeButton = inflate.findViewById(R.id.ze_btn_qrcode);
            aicPlusButton = inflate.findViewById(R.id.ze_btn_aic_plus);
            topBar = inflate.findViewById(R.id.panelTitleBar);
        }
        return inflate;
    }

    public View attachAndCreateView(Fragment fragment) {
        // Sets the fragment first, because createView returns null without one.
        setFragment(fragment);
        return createView();
    }
}
