/*
 * Keeps one title bar per Type, creating each lazily on its first switch and reusing it after
 * that, and forwards view creation, fragment binding, actions, attach and refresh to the bar of
 * the current type. Callers pick the type with switchType or switchView, then call attachCurrent
 * and dispatch; detachAll clears the fragment on every cached bar.
 */
package us.zoom.zapp.onzoom.titlebar;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class OnZoomTitleBarSwitch {

    private Type currentType = Type.DEFAULT;

    private final Map<Type, AbsOnZoomTitleBar> titleBars = new HashMap<>();
    {
        // DEFAULT is seeded with a no-op bar, so it never goes through createTitleBar.
        titleBars.put(Type.DEFAULT, new NoOpTitleBar());
    }
    private AbsOnZoomTitleBar createTitleBar(Type type) {
        switch (type) {
            case IN_PERSON:
                return new InPersonTitleBar();
            // VIRTUAL and any other type fall back to EventTitleBar.
            default:
                return new EventTitleBar();
        }
    }

    public void switchType(Type type) {
        currentType = type;
        if (!titleBars.containsKey(type)) {
            titleBars.put(type, createTitleBar(type));
        }
    }

    public void attachFragment(Fragment fragment) {
        // Binds only the DEFAULT bar; other types get their fragment from switchView or
        // attachFragmentTo.
        attachFragmentTo(Type.DEFAULT, fragment);
    }

    public Type getType() {
        return currentType;
    }

    public View switchView(Type type, Fragment fragment) {
        if (!currentType.equals(type)) {
            switchType(type);
        }
        AbsOnZoomTitleBar titleBar = titleBars.get(currentType);
        // Rebinds the fragment on every call; DEFAULT always yields null, since NoOpTitleBar has
        // no view.
        return titleBar == null ? null : titleBar.setFragment(fragment).createView();
    }

    public void attachFragmentTo(Type type, Fragment fragment) {
        AbsOnZoomTitleBar absOnZoomTitleBar = titleBars.get(type);
        // Nothing happens if no bar has been created for this type yet.
        if (absOnZoomTitleBar != null) {
            absOnZoomTitleBar.setFragment(fragment);
        }
    }

    public void dispatchAction(AbsOnZoomTitleBar.Action action) {
        AbsOnZoomTitleBar titleBar = titleBars.get(currentType);
        if (titleBar != null) {
            titleBar.dispatchAction(action);
        }
    }

    public void dispatchAction(AbsOnZoomTitleBar.Action action, Object data) {
        AbsOnZoomTitleBar titleBar = titleBars.get(currentType);
        if (titleBar != null) {
            titleBar.dispatchAction(action, data);
        }
    }


    public void detachAll() {
        for (AbsOnZoomTitleBar absOnZoomTitleBar : titleBars.values()) {
            absOnZoomTitleBar.detach();
        }
    }

    public void attachCurrent() {
        AbsOnZoomTitleBar absOnZoomTitleBar = titleBars.get(currentType);
        if (absOnZoomTitleBar != null) {
            absOnZoomTitleBar.attach();
        }
    }

    public void refreshCurrent() {
        AbsOnZoomTitleBar absOnZoomTitleBar = titleBars.get(currentType);
        if (absOnZoomTitleBar != null) {
            absOnZoomTitleBar.refreshState();
        }
    }

    public enum Type {
        VIRTUAL("Virtual", 1),
        IN_PERSON("InPerson", 2),
        DEFAULT("default", -1);

        private final String mUniqueName;

        private final int mUrlType;

        public static Type get(String uniqueName) {
            if (VIRTUAL.mUniqueName.equals(uniqueName)) {
                return VIRTUAL;
            }
            // Matching is exact and case-sensitive: "InPerson" gives IN_PERSON, while "inperson"
            // or null gives DEFAULT.
            return IN_PERSON.mUniqueName.equals(uniqueName) ? IN_PERSON : DEFAULT;
        }

        public static Type get(int urlType) {
            if (VIRTUAL.mUrlType == urlType) {
                return VIRTUAL;
            }
            // Example: 1 gives VIRTUAL, 2 gives IN_PERSON, and -1 or any other value gives
            // DEFAULT.
            return IN_PERSON.mUrlType == urlType ? IN_PERSON : DEFAULT;
        }

        Type(String uniqueName, int urlType) {
            this.mUniqueName = uniqueName;
            this.mUrlType = urlType;
        }
    }
}
