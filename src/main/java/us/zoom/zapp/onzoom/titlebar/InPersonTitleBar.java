/*
 * Implements the in-person title bar. createView inflates a layout holding chevron, QR, title,
 * subtitle, info, AIC plus and refresh views, attach sets QR and chevron visibility and then binds
 * listeners, and onClick routes each button id to an InPersonTitleBarHandler. The two-argument
 * dispatchAction adds title and subtitle updates on top of the base handler mapping. The nested
 * handler posts to EventsViewModel for refresh and opens hybrid info on a hybrid session.
 */
package us.zoom.zapp.onzoom.titlebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import us.zoom.module.api.IMainService;
import us.zoom.module.api.bridge.aic.IChatAicService;
import us.zoom.proguard.AccessibilityUtils;
import us.zoom.proguard.AicController;
import us.zoom.proguard.HybridMeetingSession;
import us.zoom.proguard.MeetingManager;
import us.zoom.proguard.MeetingSession;
import us.zoom.proguard.PageInfoProvider;
import us.zoom.proguard.ServiceLocator;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.TitleBarHandler;
import us.zoom.videomeetings.R;
import us.zoom.zapp.onzoom.EventsViewModel;

public class InPersonTitleBar extends AbsOnZoomTitleBar {

    private View chevronButton;

    private TextView titleText;
    private TextView subtitleText;

    /**
     * Protected so AicInPersonTitleBar can fill and adjust these views from its own layout.
     */
    protected View infoButton;
    protected View qrCodeButton;
    protected View aicPlusButton;
    protected ImageView refreshButton;

    @Override
    public void attach() {
        IMainService iMainService = ServiceLocator.getInstance().getService(IMainService.class);
        if (qrCodeButton != null) {
            // QR is shown only when a registered IMainService reports a logged-in user; a missing
            // service hides it.
            qrCodeButton.setVisibility((iMainService == null || !iMainService.isUserLogin()) ? View.GONE : View.VISIBLE);
        }
        if (chevronButton != null) {
            // The chevron needs the service and a true result for the key "Evetns".
            chevronButton.setVisibility(iMainService != null && iMainService.queryIsLaunchFromSettingsByKey("Evetns") ? View.VISIBLE : View.GONE);
        }
        // Visibility must be set before this call, since bindClickListeners skips QR and info
        // buttons that are not visible at that moment; for example, a logged-out user gets a QR
        // button with no listener.
        super.attach();
    }

    @Override
    public View createView() {
        Fragment fragment = this.fragment;
        if (fragment == null) {
            return null;
        }
        Context context = fragment.getContext();
        View inflate = context != null ? LayoutInflater.from(context).inflate(R.layout.zm_zoom_event_inperson_title_layout, null) : null;
        if (inflate != null) {
            chevronButton = inflate.findViewById(R.id.ze_btn_chevron);
            qrCodeButton = inflate.findViewById(R.id.ze_btn_qrcode);
            titleText = inflate.findViewById(R.id.ze_txt_title);
            subtitleText = inflate.findViewById(R.id.ze_txt_subtitle);
            infoButton = inflate.findViewById(R.id.ze_btn_info);
            aicPlusButton = inflate.findViewById(R.id.ze_btn_aic_plus);
            refreshButton = inflate.findViewById(R.id.ze_btn_refresh);
        }
        return inflate;
    }

    private void setTitle(String title) {
        if (this.titleText != null) {
            this.titleText.setText(String.valueOf(title));
        }
    }

    @Override
    <T> void dispatchAction(Action action, T data) {
        // The base mapping runs first, then the title changes; both the one- and two-argument
        // entry points reach here, since the base one-argument method calls this override.
        super.dispatchAction(action, data);
        switch (action) {
            case MODIFY_TITLE:
                // Null or non-String data leaves the title unchanged, so setTitle never receives
                // null from here.
                if (data instanceof String) {
                    setTitle((String) data);
                    return;
                }
                return;
            case MODIFY_SUBTITLE:
                if (data instanceof String) {
                    setSubtitle((String) data);
                    return;
                } else {
                    // Non-String data, including the null sent by the one-argument dispatch, hides
                    // the subtitle.
                    setSubtitle(null);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Shows and sets the text when StringUtils.isEmpty(subtitle) is false, and hides the subtitle
     * otherwise. Visibility is only changed when it differs from the current state.
     */
    private void setSubtitle(String subtitle) {
        if (subtitleText != null) {
            if (!StringUtils.isEmpty(subtitle)) {
                if (subtitleText.getVisibility() != View.VISIBLE) {
                    subtitleText.setVisibility(View.VISIBLE);
                }
                subtitleText.setText(subtitle);
            } else if (subtitleText.getVisibility() == View.VISIBLE) {
                subtitleText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each button id maps to one handler method; ids not listed are ignored.
     */
    private void handleClick(Fragment fragment, InPersonTitleBarHandler tb, int clickId) {
        if (clickId == R.id.ze_btn_chevron) {
            tb.onAction(fragment);
        } else if (clickId == R.id.ze_btn_qrcode) {
            tb.onScanQr(fragment);
        } else if (clickId == R.id.ze_btn_info) {
            tb.openHybridInfo();
        } else if (clickId == R.id.ze_btn_refresh) {
            tb.triggerRefresh(fragment);
        } else if (clickId == R.id.ze_btn_aic_plus && this.fragment != null) {
            IChatAicService iMainService = ServiceLocator.getInstance().getService(IChatAicService.class);
            if (iMainService != null) {
                // Registers a page context named "events" before opening AIC;
                // AicInPersonTitleBar.detach unregisters it.
                iMainService.registerAicUIContext(new PageInfoProvider() {
                    @Override
                    public String getPageName() {
                        return "events";
                    }
                });
            }
            // Opens AIC with the fragment's activity even when IChatAicService is absent.
            AicController.getInstance().openAic(this.fragment.getActivity());
        }
    }

    @Override
    protected InPersonTitleBarHandler resolveHandler(Fragment fragment) {
        return getHandler(fragment, InPersonTitleBarHandler.class);
    }

    @Override
    void refreshState() {
        if (chevronButton != null && fragment != null) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null && AccessibilityUtils.isTalkBackEnabled(activity)) {
                AccessibilityUtils.requestFocus(chevronButton);
            }
        }
    }

    @Override
    void bindClickListeners() {
        if (chevronButton != null) {
            chevronButton.setOnClickListener(this);
        }
        // QR and info are bound only when visible at this moment; chevron, AIC plus and refresh
        // are bound regardless of visibility.
        if (qrCodeButton != null && qrCodeButton.getVisibility() == View.VISIBLE) {
            qrCodeButton.setOnClickListener(this);
        }
        if (infoButton != null && infoButton.getVisibility() == View.VISIBLE) {
            infoButton.setOnClickListener(this);
        }
        if (aicPlusButton != null) {
            aicPlusButton.setOnClickListener(this);
        }
        if (refreshButton != null) {
            refreshButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        Fragment fragment;
        if (view != null && (fragment = this.fragment) != null) {
            handleClick(fragment, resolveHandler(fragment), view.getId());
        }
    }

    public static class InPersonTitleBarHandler extends TitleBarHandler {

        public void triggerRefresh(Fragment fragment) {
            // Each call posts a new Object to the EventsViewModel scoped to this fragment.
            new ViewModelProvider(fragment).get(EventsViewModel.class).post(new Object());
        }

        public void openHybridInfo() {
            MeetingSession currentSession = MeetingManager.getCurrentSession();
            // Any other session type, including none, makes this call do nothing.
            if (currentSession instanceof HybridMeetingSession) {
                ((HybridMeetingSession) currentSession).getHybridController().onHybridInfoEvent("");
            }
        }
    }
}
