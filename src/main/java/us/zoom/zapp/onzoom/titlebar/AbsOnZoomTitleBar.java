/*
 * Base for the events title bars: a subclass inflates its view, binds click listeners in attach,
 * and routes actions to a TitleBarHandler chosen by resolveHandler. The held fragment is the
 * shared state; setFragment must come before createView and dispatchAction for them to act, and
 * detach clears it so later dispatches do nothing.
 */
package us.zoom.zapp.onzoom.titlebar;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import us.zoom.proguard.TitleBarHandler;

public abstract class AbsOnZoomTitleBar implements View.OnClickListener {
    protected Fragment fragment;

    void dispatchAction(Action action) {
        dispatchAction(action, null);
    }

    public AbsOnZoomTitleBar setFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    <T> void dispatchAction(Action action, T data) {
        // Maps three actions to handler calls; every other action passes through here untouched
        // for subclasses to handle, and data is unused at this level.
        if (fragment == null) return;
        TitleBarHandler handler = resolveHandler(fragment);
        switch (action) {
            case UPDATE_CHEVRON:
                handler.onAction(fragment);
                break;
            case RESIZE_EVENT:
                handler.onResize(fragment);
                break;
            case SCAN_QR:
                handler.onScanQr(fragment);
                break;
        }
    }

    public void attach() {
        bindClickListeners();
    }

    public abstract View createView();

    abstract <T extends TitleBarHandler> T resolveHandler(Fragment fragment);

    public void detach() {
        fragment = null;
    }

    abstract void refreshState();

    abstract void bindClickListeners();

    protected final <T extends TitleBarHandler> T getHandler(Fragment fragment, Class<T> cls) {
        // A fragment that is not added cannot host a ViewModel, so a plain instance is used instead.
        if (!fragment.isAdded()) {
            try {
                return cls.newInstance();
            } catch (IllegalAccessException | InstantiationException unused) {
                return (T) new TitleBarHandler();
            }
        } else {
            // An added fragment's ViewModelStore returns the same handler instance on each call,
            // so handler state persists across clicks for that fragment.
            return new ViewModelProvider(fragment).get(cls);
        }
    }

    public enum Action {
        UPDATE_CHEVRON,
        UPDATE_RESIZE_UI,
        RESIZE_EVENT,
        SCAN_QR,
        MODIFY_TITLE, MODIFY_SUBTITLE, MENU_STATUS
    }
}
