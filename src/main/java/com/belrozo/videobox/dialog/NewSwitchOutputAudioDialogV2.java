/*
 * Audio output picker that listens to the meeting router taken from a router registry instead of a
 * global status provider. The listener is added in onResume and removed in onPause, each time only
 * when the registry returns a router, and its callbacks forward to public methods on the dialog.
 * Both connecting checks return false, so selected rows show their icon and never a spinner. A
 * reported route switch rebuilds the list and closes the dialog 200 ms later.
 */
package com.belrozo.videobox.dialog;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import us.zoom.corekit.audiorouter.helper.AUDIO_BUSINESS_ID;
import us.zoom.proguard.AudioDevice;
import us.zoom.proguard.AudioRouteListener;
import us.zoom.proguard.AudioRouter;
import us.zoom.proguard.AudioRouterRegistry;

public class NewSwitchOutputAudioDialogV2 extends NewSwitchOutputAudioDialog {

    /**
     * Each callback forwards to the method of the same name on the dialog.
     */
    private AudioRouteListener audioListener = new AudioRouteListener() {

        @Override
        public void onAudioConfigRefresh() {
            NewSwitchOutputAudioDialogV2.this.onAudioConfigRefresh();
        }

        @Override
        public void onAudioRouteSwitched(AudioDevice newDevice) {
            NewSwitchOutputAudioDialogV2.this.onAudioRouteSwitched(newDevice);
        }

        @Override
        public void onAudioRouteChanged(AudioDevice newDevice, boolean force) {
            NewSwitchOutputAudioDialogV2.this.onAudioRouteChanged(newDevice, force);
        }

        @Override
        public void onAudioDeviceDisconnected() {
            NewSwitchOutputAudioDialogV2.this.onAudioDeviceDisconnected();
        }
    };

    public static void showDialog(@Nullable FragmentManager manager) {
        if (manager == null) {
            return;
        }

        NewSwitchOutputAudioDialogV2 dialog = new NewSwitchOutputAudioDialogV2();
        dialog.show(manager, NewSwitchOutputAudioDialogV2.class.getName());
    }

    @Override
    protected boolean isBluetoothConnecting() {
        // Constant false: this variant never shows the connecting spinner on any row.
        return false;
    }

    @Override
    protected boolean isAudioConnecting() {
        return false;
    }

    /**
     * Adds the listener to whatever router the registry returns now, then rebuilds the rows.
     */
    public void onAudioConfigRefresh() {
        AudioRouter audioApp = AudioRouterRegistry.INSTANCE.getRouter(AUDIO_BUSINESS_ID.ZOOM_MEETING);
        if (audioApp != null) {
            audioApp.addListener(audioListener);
        }

        refreshAudioOutputs();
    }

    public void onAudioRouteSwitched(AudioDevice newRoute) {
        refreshAudioOutputs();
        // The delayed close leaves the new selection on screen briefly; the base class cancels it
        // in onDestroyView.
        handler.postDelayed(dismissRunnable, 200L);
    }

    public void onAudioRouteChanged(AudioDevice newRoute, boolean force) {
        refreshAudioOutputs();
    }

    public void onAudioDeviceDisconnected() {}

    @Override
    public void onPause() {
        super.onPause();

        // The router is looked up again rather than cached, so removal targets the router the
        // registry holds now.
        AudioRouter audioApp = AudioRouterRegistry.INSTANCE.getRouter(AUDIO_BUSINESS_ID.ZOOM_MEETING);
        if (audioApp != null) {
            audioApp.removeListener(audioListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AudioRouter audioApp = AudioRouterRegistry.INSTANCE.getRouter(AUDIO_BUSINESS_ID.ZOOM_MEETING);
        if (audioApp != null) {
            audioApp.addListener(audioListener);
        }
    }
}
