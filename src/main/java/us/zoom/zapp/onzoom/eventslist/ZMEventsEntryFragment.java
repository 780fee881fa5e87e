/*
 * Hosts the events entry screen as a lazily loaded fragment that forwards each lifecycle, result,
 * permission and back-press callback to one EventsEntryLogic, which builds the view and loads
 * data. The logic receives an EventsEntryController whose LazyLoader calls back into lazyLoadData,
 * so deferred loading goes from the base class through the controller back to mLogic.loadData.
 * Apart from this delegation, the fragment supplies a single QR-scan icon menu item and handles
 * its click by asking IMainService to show the QR code screen.
 */
package us.zoom.zapp.onzoom.eventslist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import us.zoom.module.api.IMainService;
import us.zoom.prism.button.ZMPrismButton;
import us.zoom.proguard.BackPressHandler;
import us.zoom.proguard.BackPressListener;
import us.zoom.proguard.BannerPopupMenu;
import us.zoom.proguard.DocsPage;
import us.zoom.proguard.EventsEntryLogic;
import us.zoom.proguard.FilterMenuItem;
import us.zoom.proguard.LifecycleListener;
import us.zoom.proguard.MenuIcon;
import us.zoom.proguard.NavigationTracker;
import us.zoom.proguard.ServiceLocator;
import us.zoom.uicommon.fragment.ZMILazyLoadFragment;
import us.zoom.videomeetings.R;

public final class ZMEventsEntryFragment extends ZMILazyLoadFragment implements DocsPage, BackPressHandler, LifecycleListener, BackPressListener {

    /**
     * Id given to the QR-scan icon item and checked again in onMenuItemClick; the two must match
     * or the click is ignored.
     */
    private final static int NAVIGATION_MENU_ID_SCAN = 1;
    /**
     * Built during construction, so it already exists when the first lifecycle callback forwards
     * to it.
     */
    private final EventsEntryLogic mLogic = new EventsEntryLogic(this, new EventsEntryController(this, new EventsEntryController.LazyLoader(this, this::lazyLoadData)));

    public static ZMEventsEntryFragment newInstance(Bundle bundle) {
        ZMEventsEntryFragment zMEventsEntryFragment = new ZMEventsEntryFragment();
        zMEventsEntryFragment.setArguments(bundle);
        return zMEventsEntryFragment;
    }

    @Override
    public void lazyLoadData() {
        mLogic.loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        this.mLogic.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mLogic.onCreate(bundle);
    }

    @Override
    public FilterMenuItem onCreateIconMenu(ZMPrismButton zMPrismButton) {
        // The same label text is reused below as the button's content description, so screen
        // readers announce the visible string.
        FilterMenuItem fMenuItem = new FilterMenuItem(getString(R.string.zm_qr_scan_code_289199));
        fMenuItem.setId(NAVIGATION_MENU_ID_SCAN);
        fMenuItem.setIcon(new MenuIcon(R.drawable.zm_settings_scan_qr_small_icon));
        zMPrismButton.setContentDescription(getString(R.string.zm_qr_scan_code_289199));
        return fMenuItem;
    }

    @Override
    public List<List<FilterMenuItem>> onCreateMenuItems(Fragment fragment, BannerPopupMenu bannerPopupMenu) {
        // A new empty list is returned on every call, so the popup menu gets no entries from this
        // fragment.
        return new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return this.mLogic.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mLogic.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unlike the other callbacks, the logic runs before super here, so its view teardown
        // precedes the base class's.
        this.mLogic.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.mLogic.onHiddenChanged(hidden);
    }

    @Override
    public void onMenuItemClick(Fragment fragment, FilterMenuItem fMenuItem) {
        if (fMenuItem.getId() == NAVIGATION_MENU_ID_SCAN) {
            // Nothing happens if no IMainService is registered; the arguments passed to
            // sinkShowQRCode are fixed values.
            IMainService iMainService = ServiceLocator.getInstance().getService(IMainService.class);
            if (iMainService != null) {
                iMainService.sinkShowQRCode(fragment, 1000, true, 2006);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mLogic.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.mLogic.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Navigation tracking is recorded after super.onResume and before the logic resumes.
        NavigationTracker.INSTANCE.trackResume();
        this.mLogic.onResume();
    }

    @Override
    public boolean onbackpressed() {
        return this.mLogic.onbackpressed();
    }

    @Override
    public boolean shouldShowMoreMenu() {
        return true;
    }
}
