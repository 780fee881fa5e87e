/*
 * Shows the audio output picker driven by a global audio status provider, and rebuilds the list
 * whenever that provider reports a device or route change. The listener is added in onResume and
 * removed in onPause, so updates arrive only while the dialog is in the foreground. When a route
 * switch is reported, the rows are rebuilt and the dialog closes itself 200 ms later through the
 * base class handler.
 */
package com.belrozo.videobox.dialog;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.meeting.audio.ZmAudioMultiInstHelper;

import us.zoom.proguard.AudioStatusEvents;
import us.zoom.proguard.AudioStatusProvider;

public class NewSwitchAudioOutputDialogV1 extends NewSwitchOutputAudioDialog {

    /**
     * Route and device-state callbacks rebuild the rows. A completed switch also schedules
     * dismissal, which the base class cancels in onDestroyView if the view is destroyed first.
     */
    private AudioStatusEvents.Listener deviceListener = new AudioStatusEvents.Listener() {

        @Override
        public void onAudioRouteSwitched() {
            refreshAudioOutputs();
            handler.postDelayed(dismissRunnable, 200L);
        }

        @Override
        public void onAudioSourceRestarted() {
            // After the source restarts, this same listener is added again to the provider's
            // status object.
            AudioStatusProvider.getInstance().getAudioStatus().addListener(this);
        }

        @Override
        public void onAudioSourceReleased() {
        }

        @Override
        public void onAudioDeviceStateChanged(int state) {
            refreshAudioOutputs();
        }

        @Override
        public void onAudioRouteChanged(int state, boolean force, String bluetoothName) {
            refreshAudioOutputs();
        }
    };

    public static void showDialog(@Nullable FragmentManager manager) {
        if (manager == null) {
            return;
        }

        NewSwitchAudioOutputDialogV1 dialog = new NewSwitchAudioOutputDialogV1();
        dialog.show(manager, NewSwitchAudioOutputDialogV1.class.getName());
    }

    @Override
    protected boolean isBluetoothConnecting() {
        // Gives false whenever there is no current audio object, so a selected Bluetooth row shows
        // its icon rather than the spinner.
        return ZmAudioMultiInstHelper.getInstance().getCurrentAudioObj() != null && AudioStatusProvider.getInstance().getAudioStatus().isBluetoothConnecting();
    }

    @Override
    protected boolean isAudioConnecting() {
        return ZmAudioMultiInstHelper.getInstance().getCurrentAudioObj() != null && AudioStatusProvider.getInstance().getAudioStatus().isAudioConnecting();
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioStatusProvider.getInstance().getAudioStatus().removeListener(deviceListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        AudioStatusProvider.getInstance().getAudioStatus().addListener(deviceListener);
    }
}
