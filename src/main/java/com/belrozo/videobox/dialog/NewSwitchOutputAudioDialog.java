/*
 * Base dialog that lists the available audio outputs in a RecyclerView, marks the one in use, and
 * asks the audio router to switch when a different row is tapped. Rows come from shared device
 * state through buildAudioOutputItems, both when the view is built and through
 * refreshAudioOutputs, which subclasses call from their route listeners; a null or empty list
 * closes the dialog. A main-looper handler runs a refresh 200 ms after each tap, plus a dismissal
 * that subclasses post, and both are removed in onDestroyView. Subclasses supply the two
 * connecting checks that decide whether the selected row shows a spinner.
 */
package com.belrozo.videobox.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.confapp.meeting.audio.ZmAudioMultiInstHelper;

import java.util.ArrayList;
import java.util.List;

import us.zoom.libtools.utils.ZmDeviceUtils;
import us.zoom.proguard.AudioDeviceState;
import us.zoom.proguard.AudioRouteProvider;
import us.zoom.proguard.CollectionUtil;
import us.zoom.proguard.ConfInstProvider;
import us.zoom.proguard.ConfInstTypeConverter;
import us.zoom.proguard.RecyclerItemClickListener;
import us.zoom.uicommon.dialog.ZMAlertDialogs;
import us.zoom.uicommon.fragment.ZMDialogFragment;
import us.zoom.videomeetings.R;

public abstract class NewSwitchOutputAudioDialog extends ZMDialogFragment {

    /**
     * Row model holding an output type code, its display label, and whether that output is the
     * device currently in use.
     */
    static class AudioOutputItem {

        private int type;

        private String label;

        private boolean selected;

        public AudioOutputItem(int type, String label, boolean isSelect) {
            this.type = type;
            this.label = label;
            this.selected = isSelect;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Keeps the list passed at construction and refills it in place on setItems. It asks the
     * dialog for connecting state on every bind, so a plain rebind picks up state changes without
     * a new list.
     */
    static class AudioOutputAdapter extends RecyclerView.Adapter {

        private final List<AudioOutputItem> items;
        private final NewSwitchOutputAudioDialog dialog;

        @Nullable
        public AudioOutputItem getItem(int position) {
            // Positions outside the list, including negative ones, give null so the tap handler
            // can ignore them.
            if (position >= getItemCount() || position < 0) {
                return null;
            }
            return items.get(position);
        }

        static class AudioOutputViewHolder extends RecyclerView.ViewHolder {

            final View leftFrame;
            final TextView labelText;
            final ImageView iconImage;
            final ProgressBar progressBar;

            public AudioOutputViewHolder(View itemView) {
                super(itemView);
                // Child views are looked up once per holder and reused on every bind.
                leftFrame = itemView.findViewById(R.id.fr_left);
                labelText = itemView.findViewById(R.id.txtLabel);
                iconImage = itemView.findViewById(R.id.imgIcon);
                progressBar = itemView.findViewById(R.id.progressBar);
            }

            /**
             * For a selected row the spinner replaces the icon while the matching connect is
             * pending: Bluetooth checks isBluetoothConnecting and every other type checks
             * isWaitingRouteResult. For example, a selected speaker row (type 0) with
             * isWaitingRouteResult true shows the spinner. Unselected rows hide the left frame
             * with INVISIBLE, so it still keeps its space.
             */
            public void bind(@NonNull AudioOutputItem item, boolean isBluetoothConnecting, boolean isWaitingRouteResult) {
                labelText.setText(item.getLabel());

                if (item.isSelected()) {
                    leftFrame.setVisibility(View.VISIBLE);
                    // Type 3 is the bluetooth output
                    if ((item.getType() == 3 && isBluetoothConnecting)
                            || (item.getType() != 3 && isWaitingRouteResult)) {
                        progressBar.setVisibility(View.VISIBLE);
                        iconImage.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        iconImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    leftFrame.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Framework entry point that casts to the holder type onCreateViewHolder creates.
            onBindViewHolder((AudioOutputViewHolder) holder, position);
        }

        public void onBindViewHolder(@NonNull AudioOutputViewHolder holder, int position) {
            // isAudioConnecting serves as the waiting-for-route flag for non-Bluetooth rows.
            holder.bind(items.get(position), dialog.isBluetoothConnecting(), dialog.isAudioConnecting());
        }

        @NonNull
        @Override
        public AudioOutputViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AudioOutputViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.zm_item_dialog_audio_output, parent, false));
        }

        public void setItems(@NonNull List<AudioOutputItem> items) {
            // Replaces the contents of the list object the adapter was built with, then redraws
            // every row.
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        AudioOutputAdapter(List<AudioOutputItem> items, NewSwitchOutputAudioDialog dialog) {
            this.items = items;
            this.dialog = dialog;
        }

        @Override
        public int getItemCount() {
            return CollectionUtil.isEmpty(items) ? 0 : items.size();
        }
    }

    /**
     * Bound to the main looper, so both delayed runnables below run on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected AudioOutputAdapter adapter;
    protected boolean isRouteSwitching;
    protected boolean isAudioAvailable;

    /**
     * Posted 200 ms after a switch request so the rows show the new route; removed in onStop and
     * onDestroyView.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshAudioOutputs();
        }
    };

    /**
     * Subclasses post this after a route switch is reported. dismissAllowingStateLoss closes the
     * dialog even if the fragment state has already been saved.
     */
    protected Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
        }
    };

    /**
     * Returns null when there is nothing to list, and onCreateDialog turns that into an empty
     * dialog. The adapter is created only on success, so refreshAudioOutputs does nothing until
     * this has built it.
     */
    private View createContentView() {
        // Wraps the activity in the dialog theme so the inflated layout and rows use its styling.
        ContextThemeWrapper ctx = new ContextThemeWrapper(getActivity(), R.style.ZMDialog_Material);
        @SuppressLint("InflateParams")
        View view = View.inflate(ctx, R.layout.zm_recyclerview_dialog_switch_audio, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));

        ArrayList<AudioOutputItem> items = buildAudioOutputItems();
        if (CollectionUtil.isEmpty(items)) {
            return null;
        }

        adapter = new AudioOutputAdapter(items, this);
        recyclerView.setAdapter(adapter);
        // A tap on the output already in use does nothing. Any other row asks the router to switch
        // the current conference instance to that row's type, then queues a refresh.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(ctx, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int adapterPos) {
                AudioOutputItem item = adapter.getItem(adapterPos);

                if (item == null) {
                    return;
                }

                int deviceCode = AudioRouteProvider.getInstance().getAudioRouter().getCurrentAudioType();
                // Compares against the router's current type rather than the row's selected flag,
                // so even a stale row will not request the active route again.
                if (item.getType() != deviceCode) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        AudioRouteProvider.getInstance().getAudioRouter().switchAudioOutput(
                                activity,
                                ConfInstTypeConverter.toAudioInstType(ZmAudioMultiInstHelper.getInstance().getCurrentConfInstType()),
                                item.getType()
                        );

                        // Queued whatever the outcome of the request, which gives the router 200
                        // ms before the rows are rebuilt.
                        handler.postDelayed(refreshRunnable, 200L);
                    }
                }
            }
        }));

        return view;
    }

    // Output types: 0 speaker, 1 earpiece, 2 wired headset, 3 bluetooth
    @Nullable
    private ArrayList<AudioOutputItem> buildAudioOutputItems() {
        // Returns null when there is no current user or audio object, and an empty list when
        // switching is disabled; callers treat both alike and close the dialog. Rows are ordered
        // Bluetooth, wired headset, speaker, earpiece. The speaker is always listed when switching
        // is enabled, and the earpiece only on telephony devices with no wired headset. Example: a
        // telephony device with Bluetooth supported, a headset plugged in and device type 2 gives
        // three rows, with the headset selected.
        ArrayList<AudioOutputItem> items = new ArrayList<>();
        if (ConfInstProvider.getInstance().getUserList().getMyself() == null) {
            return null;
        }

        ZmAudioMultiInstHelper audioApp = ZmAudioMultiInstHelper.getInstance();
        if (audioApp.getCurrentAudioObj() == null) {
            return null;
        }

        int deviceType = getAudioDeviceType();
        if (isAudioSwitchEnabled()) {
            boolean bluetoothSupported = isBluetoothSupported();
            boolean headsetConnected = isWiredHeadsetConnected();

            if (bluetoothSupported) {
                items.add(new AudioOutputItem(
                        3,
                        getString(R.string.zm_mi_bluetooth),
                        deviceType == 3
                ));
            }

            if (headsetConnected) {
                items.add(new AudioOutputItem(
                        2,
                        getString(R.string.zm_mi_wired_headset),
                        deviceType == 2
                ));
            }

            items.add(new AudioOutputItem(
                    0,
                    getString(R.string.zm_lbl_speaker),
                    deviceType == 0
            ));

            if (getContext() != null && ZmDeviceUtils.isFeatureTelephonySupported(getContext()) && !headsetConnected) {
                items.add(new AudioOutputItem(
                        1,
                        getString(R.string.zm_lbl_earpiece),
                        deviceType == 1
                ));
            }
        }

        return items;
    }

    /**
     * Each hook reads the shared device state and can be overridden to feed the list from
     * elsewhere.
     */
    protected boolean isAudioSwitchEnabled() {
        return AudioDeviceState.getInstance().isAudioSwitchEnabled();
    }

    protected boolean isBluetoothSupported() {
        return AudioDeviceState.getInstance().isBluetoothSupported();
    }

    protected boolean isWiredHeadsetConnected() {
        return AudioDeviceState.getInstance().isWiredHeadsetConnected();
    }

    protected abstract boolean isBluetoothConnecting();

    protected abstract boolean isAudioConnecting();

    /**
     * Does nothing before the content view exists. Otherwise it rebuilds the rows, or calls
     * dismiss when none remain, for example once the audio object is gone.
     */
    protected void refreshAudioOutputs() {
        if (adapter != null) {
            ArrayList<AudioOutputItem> items = buildAudioOutputItems();
            if (!CollectionUtil.isEmpty(items)) {
                adapter.setItems(items);
            } else {
                dismiss();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            // Without an activity, or with no outputs to show, an empty dialog is returned instead
            // of the picker.
            return createEmptyDialog();
        }
        View view = createContentView();
        if (view == null) {
            return createEmptyDialog();
        }
        Dialog dialog = new ZMAlertDialogs.AlertDialogBuilder(activity)
                .setTheme(R.style.ZMDialog_Material_RoundRect)
                .setView(view)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // Pending refresh or dismissal callbacks must not run against a destroyed view.
        handler.removeCallbacks(refreshRunnable);
        handler.removeCallbacks(dismissRunnable);

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() == null) {
            return;
        }

        // Closes at once when audio is not connected; otherwise it rebuilds the list, since the
        // route may have changed while paused. Subclasses call this first and then add their
        // listeners.
        if (!AudioRouteProvider.getInstance().getAudioRouter().isAudioConnected()) {
            dismiss();
            return;
        }

        refreshAudioOutputs();
    }

    @Override
    public void onStop() {
        super.onStop();

        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * Current device as one of the type codes noted above buildAudioOutputItems, used to mark the
     * selected row.
     */
    protected int getAudioDeviceType() {
        return AudioDeviceState.getInstance().getAudioDeviceType();
    }
}
