/*
 * Implements the event title bar with a back button, title text and a resize button. attach binds
 * the back listener, then shows the resize button only for the lobby host outside SimpleActivity.
 * Clicks on either button go to the handler from resolveHandler, which subclasses override to
 * change what back does. The one-argument dispatchAction also refreshes the resize button on
 * UPDATE_RESIZE_UI.
 */
package us.zoom.zapp.onzoom.titlebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;

import us.zoom.proguard.AccessibilityUtils;
import us.zoom.proguard.HybridMeetingSession;
import us.zoom.proguard.MeetingManager;
import us.zoom.proguard.MeetingSession;
import us.zoom.proguard.TitleBarHandler;
import us.zoom.videomeetings.R;

public class EventTitleBar extends AbsOnZoomTitleBar {

    /**
     * Protected so subclasses can restyle the back, title and resize views after attach.
     */
    protected ImageButton backButton;
    protected TextView titleText;
    protected View resizeButton;

    @Override
    public View createView() {
        Fragment fragment = this.fragment;
        if (fragment == null) {
            return null;
        }
        Context context = fragment.getContext();
        View inflate = context != null ? LayoutInflater.from(context).inflate(R.layout.zm_zoom_event_title_layout, null) : null;
        if (inflate != null) {
            backButton = inflate.findViewById(R.id.ze_btn_back);
            titleText = inflate.findViewById(R.id.ze_txt_title);
            resizeButton = inflate.findViewById(R.id.ze_btn_resize);
        }
        return inflate;
    }

    @Override
    void dispatchAction(Action action) {
        // The base runs its handler mapping first; UPDATE_RESIZE_UI reaches this branch only
        // through the one-argument call, since the two-argument path is not overridden here.
        super.dispatchAction(action);
        switch (action) {
            case UPDATE_RESIZE_UI:
                updateResizeButton();
                return;
            default:
                return;
        }
    }

    private boolean isInSimpleActivity() {
        Fragment fragment = this.fragment;
        return fragment != null && (fragment.getActivity() instanceof SimpleActivity);
    }

    private boolean isLobbyHost() {
        MeetingSession currentSession = MeetingManager.getCurrentSession();
        if (currentSession instanceof HybridMeetingSession) {
            // Only a HybridMeetingSession can yield true, when its lobby user id matches the
            // logged-in user id; any other session, including none, gives false.
            return ((HybridMeetingSession) currentSession).getHybridController().isLobbyUserIdSameAsLoginUserId();
        }
        return false;
    }

    private void updateResizeButton() {
        if (resizeButton != null) {
            // Example: a lobby host inside SimpleActivity gets GONE. The listener is set even
            // while hidden, so showing the button later needs no rebind.
            resizeButton.setVisibility(isLobbyHost() && !isInSimpleActivity() ? View.VISIBLE : View.GONE);
            resizeButton.setOnClickListener(this);
        }
    }

    @Override
    public void attach() {
        super.attach();
        // Runs after super.attach, so a subclass that wants resize hidden must change its
        // visibility after calling this.
        updateResizeButton();
    }

    @Override
    protected EventTitleBarHandler resolveHandler(Fragment fragment) {
        return getHandler(fragment, EventTitleBarHandler.class);
    }

    @Override
    public void refreshState() {
        if (backButton != null && fragment != null) {
            FragmentActivity activity = fragment.getActivity();
            // Focus moves to the back button only while TalkBack is on.
            if (activity != null && AccessibilityUtils.isTalkBackEnabled(activity)) {
                AccessibilityUtils.requestFocus(backButton);
            }
        }
    }

    @Override
    void bindClickListeners() {
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        Fragment fragment;
        if (view != null && (fragment = this.fragment) != null) {
            TitleBarHandler handler = resolveHandler(fragment);
            int id = view.getId();
            if (id == R.id.ze_btn_back) {
                handler.onAction(fragment);
            } else if (id == R.id.ze_btn_resize) {
                handler.onResize(fragment);
            }
        }
    }

    public static class EventTitleBarHandler extends TitleBarHandler {

    }
}
