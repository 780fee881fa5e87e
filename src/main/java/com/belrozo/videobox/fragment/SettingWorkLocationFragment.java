/*
 * Shows a three-row list of work location choices, sends the user's pick to the messenger service,
 * and closes once the reply confirms it. populateWorkLocations reads the current location type
 * from the messenger and builds rows for types 1, 2 and 0 under the office, remote and turn-off
 * labels, marking the row whose type matches. Tapping an unselected row calls setWorkLocation,
 * keeps the returned request id in pendingRequestId and shows a waiting dialog. The messenger
 * listener, registered between onStart and onStop, matches the reply by that id, rebuilds the
 * list, and then either closes the screen or shows an error dialog. A null messenger at any of
 * these steps closes the screen.
 */
package com.belrozo.videobox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.SimpleActivity;

import java.util.ArrayList;
import java.util.List;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.libtools.utils.ZmDeviceUtils;
import us.zoom.prism.topbar.ZMPrismDefaultTopBar;
import us.zoom.proguard.AccessibilityUtils;
import us.zoom.proguard.SelectableItem;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.WaitingDialogUtils;
import us.zoom.uicommon.fragment.ZMDialogFragment;
import us.zoom.videomeetings.R;
import us.zoom.zimmsg.module.IMModule;
import us.zoom.zmsg.ptapp.SimpleZoomMessengerUIListener;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;

public class SettingWorkLocationFragment extends ZMDialogFragment {
    /**
     * Tag under which the waiting dialog is shown when a pick is sent, and looked up again to
     * dismiss it when the matching reply arrives.
     */
    private static final String WAITING_TAG = "Setting_Work_Location_Waiting";

    private RecyclerView recyclerView;

    /**
     * Request id returned by the last setWorkLocation call; the listener ignores replies that
     * carry any other id. Each pick overwrites it, so only the newest request is tracked.
     */
    private String pendingRequestId;

    public SettingWorkLocationFragment() {
    }

    /**
     * Opens this screen through SimpleActivity with an empty argument bundle; the fragment reads
     * no arguments because all of its state comes from the messenger.
     */
    public static void show(Fragment fragment) {
        Bundle bundle = new Bundle();
        SimpleActivity.show(fragment, SettingWorkLocationFragment.class.getName(),
                bundle, 0, 3, false, 0);
    }

    /**
     * Maps a failure code to a message and shows it in an error dialog under a fixed title. Codes
     * 5000 and 5003 share one message, and 3015 and 3016 share another. Any code not listed falls
     * to the default message, which is formatted with the numeric code itself, so 1234 would
     * appear in the text. The pick handler also passes 5000 here when setWorkLocation returns no
     * request id.
     */
    private void showSetWorkLocationError(final int result) {
        String errorString;
        String title;
        switch (result) {
            case 5000:
            case 5003:
                errorString = getString(R.string.zm_lbl_profile_change_fail_cannot_connect_service);
                break;
            case 3015:
            case 3016:
                errorString = getString(R.string.zm_lbl_personal_meeting_id_change_fail_invalid);
                break;
            case 3002:
                errorString = getString(R.string.zm_lbl_personal_meeting_id_change_fail_meeting_started);
                break;
            case 3411:
                // This message takes a format argument, filled here with the personal meeting id
                // label string.
                errorString = getString(R.string.zm_lbl_personal_meeting_change_fail_137135,
                        getString(R.string.zm_lbl_personal_meeting_id));
                break;
            case 4106:
                errorString = getString(R.string.zm_alert_pmi_disabled_153610);
                break;
            default:
                errorString = getString(R.string.zm_lbl_personal_meeting_id_change_fail_unknown,
                        result);

                break;
        }
        title = getString(R.string.zm_lbl_personal_info_unable_save_137135);
        ArrayList<String> dlgErrorMessage = new ArrayList<>();
        dlgErrorMessage.add(errorString);
        ZMErrorMessageDialog.show(getFragmentManager(), title, dlgErrorMessage,
                "WorkLocationFragment error dialog");
    }

    /**
     * Only the reply whose request id equals pendingRequestId is handled, and only while the
     * fragment is added; other replies are ignored. A matching reply closes the screen when its
     * result code is 0 and shows an error dialog otherwise.
     */
    private final SimpleZoomMessengerUIListener messengerListener = new SimpleZoomMessengerUIListener() {
        @Override
        public void Indicate_WorkLocationSet(String requestId, int result) {
            // isAdded guards the getString and fragment manager calls below against a reply that
            // arrives after the fragment is detached.
            if (isAdded() && StringUtils.isSameString(pendingRequestId, requestId)) {
                WaitingDialogUtils.dismissWaitDialog(getFragmentManager(), WAITING_TAG);
                // The list is rebuilt from the messenger's current value before the result is
                // checked, so on failure the checkmark shows whatever type the service still
                // reports.
                populateWorkLocations();
                if (result != 0) {
                    showSetWorkLocationError(result);
                    return;
                }
                closeFragment();
            }
        }
    };


    /**
     * Runs once the view exists: it gives the list a vertical layout manager and fills it. onStart
     * fills it again, so the adapter is built twice the first time the screen is shown.
     */
    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        populateWorkLocations();
    }

    /**
     * Each call builds a new adapter instead of updating the old one, so the list contents are
     * replaced wholesale. Each row's selected flag comes from comparing its type with the
     * messenger's current type; if that type is not 1, 2 or 0, no row is marked.
     */
    private void populateWorkLocations() {
        ZoomMessenger zoomMessenger = IMModule.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            closeFragment();
            return;
        }
        List<WorkLocationItem> valueAddItems = new ArrayList<>();
        int type = zoomMessenger.getWorkLocation();
        WorkLocationItem officeItem = new WorkLocationItem(getString(R.string.zm_lbl_profile_work_location_office_367445), 1, 1 == type);
        valueAddItems.add(officeItem);
        WorkLocationItem remoteItem = new WorkLocationItem(getString(R.string.zm_lbl_profile_work_location_remote_367445), 2, 2 == type);
        valueAddItems.add(remoteItem);
        WorkLocationItem turnOffItem = new WorkLocationItem(getString(R.string.zm_lbl_profile_work_location_turn_off_367445), 0, 0 == type);
        valueAddItems.add(turnOffItem);

        // This callback runs at tap time, so it fetches the messenger again and checks it for null
        // then, instead of reusing the one read above.
        final WorkLocationAdapter adapter = new WorkLocationAdapter(requireContext(), valueAddItems, type1 -> {
            ZoomMessenger messenger = IMModule.getInstance().getZoomMessenger();
            if (messenger == null) {
                closeFragment();
                return;
            }
            pendingRequestId = messenger.setWorkLocation(WorkLocationItem.getType(type1));
            // A null or empty id means no request was sent and no reply will come, so the code
            // shows the 5000 error instead of a waiting dialog.
            if (!TextUtils.isEmpty(pendingRequestId)) {
                WaitingDialogUtils.showWaitDialog(getFragmentManager(), R.string.zm_msg_waiting, WAITING_TAG);
            } else {
                showSetWorkLocationError(5000);
            }
        });
        // Stable ids are turned on only when accessibility is enabled; getItemId then returns each
        // item's hashCode, which is its type.
        adapter.setHasStableIds(AccessibilityUtils.isAccessibilityEnabled(getContext()));

        if (recyclerView != null) {
            // Item animations are off, so swapping in the new adapter on each refresh does not
            // animate the rows.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Back, cancel, a successful reply and a null messenger all close the screen through this
     * method.
     */
    private void closeFragment() {
        finishFragment(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.zm_setting_work_location, null);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        ZMPrismDefaultTopBar topBar = contentView.findViewById(R.id.topBar);
        if (topBar != null) {
            // On tablets the top bar gets a different navigation action; on other devices it keeps
            // its default.
            if (ZmDeviceUtils.isTabletNew(ZmBaseApplication.getInstance())) {
                topBar.setNavigationAction(2);
            }
            topBar.setActionListener(new ZMPrismDefaultTopBar.ActionListener() {
                @Override
                public void onBack() {
                    closeFragment();
                }

                @Override
                public void onCancel() {
                    closeFragment();
                }
            });
        }

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener lives only from here to onStop, so replies that arrive while the screen is
        // stopped are not seen. Refilling the list on each start picks up any change made in the
        // meantime.
        IMModule.getInstance().getMessengerUIListenerMgr().addListener(messengerListener);
        populateWorkLocations();
    }

    @Override
    public void onStop() {
        super.onStop();
        IMModule.getInstance().getMessengerUIListenerMgr().removeListener(messengerListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }

    /**
     * Adapter over a fixed list of items. A tap reaches the listener passed in only when the
     * tapped row is not already selected.
     */
    private static class WorkLocationAdapter extends RecyclerView.Adapter<WorkLocationViewHolder>{
        private LayoutInflater inflater;
        private OnItemSelectedListener listener;
        private List<WorkLocationItem> items;

        static OnItemSelectedListener getListener(WorkLocationAdapter workLocationAdapter) {
            return workLocationAdapter.listener;
        }

        /**
         * Returns null, rather than throwing, when the list is null or the index is at or past its
         * end.
         */
        public WorkLocationItem getItem(int i) {
            return items != null && items.size() > i ? items.get(i) : null;
        }

        public void onBindViewHolder(WorkLocationViewHolder viewHolder, int i) {
            final WorkLocationItem workLocationItem = items.get(i);
            WorkLocationViewHolder.getLabelView(viewHolder).setText(workLocationItem.getLabel());
            WorkLocationViewHolder.getSelectIcon(viewHolder).setVisibility(WorkLocationItem.isSelectedItem(workLocationItem) ? View.VISIBLE : View.GONE);
            // The last row hides its divider but keeps the divider's space, because INVISIBLE is
            // used rather than GONE.
            WorkLocationViewHolder.getDivider(viewHolder).setVisibility(i == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            WorkLocationViewHolder.getItemView(viewHolder).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Scans every row for one that is both selected and the tapped item; if it
                    // finds one, the tap is ignored. With office selected, tapping office stops at
                    // index 0 and does nothing, while tapping remote finds no match and forwards
                    // remote to the listener. No flag changes here; the checkmark moves only when
                    // the list is rebuilt after the service replies.
                    int i = 0;
                    boolean alreadySelected = false;
                    while (true) {
                        if (i < getItemCount()) {
                            WorkLocationItem item = getItem(i);
                            if (item != null && WorkLocationItem.isSelectedItem(item)) {
                                if (item == workLocationItem) {
                                    alreadySelected = true;
                                    break;
                                }
                            }
                            i++;
                        } else {
                            break;
                        }
                    }
                    if (!alreadySelected) {
                        getListener(WorkLocationAdapter.this).onItemSelected(workLocationItem);
                    }
                }
            });
        }

        public WorkLocationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = inflater.inflate(R.layout.zm_ringtone_list_item, viewGroup, false);
            return new WorkLocationViewHolder(view);
        }

        public WorkLocationAdapter(Context context, List<WorkLocationItem> items, OnItemSelectedListener listener) {
            this.items = items;
            this.inflater = LayoutInflater.from(context);
            this.listener = listener;
        }

        /**
         * Marks only the row at position as selected and clears the others, notifying just the
         * rows whose flag changed. A position outside the list clears every row.
         */
        public void updateSelection(int position) {
            boolean selected;
            for (int i = 0; i < getItemCount(); i++) {
                final WorkLocationItem textItem = getItem(i);
                if (textItem != null) {
                    selected = i == position;
                    boolean changed = WorkLocationItem.isSelectedItem(textItem) != selected;
                    WorkLocationItem.setSelectedItem(textItem,selected);
                    if (changed) {
                        notifyItemChanged(i);
                    }
                }
            }

        }

        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * With stable ids on, the id is the item's hashCode, which equals its type, so the office,
         * remote and turn-off rows get ids 1, 2 and 0.
         */
        public long getItemId(int i) {
            if (hasStableIds()) {
                WorkLocationItem textItem = getItem(i);
                return textItem == null ? super.getItemId(i) : (long) textItem.hashCode();
            }
            return super.getItemId(i);
        }

        private interface OnItemSelectedListener {
            void onItemSelected(WorkLocationItem workLocationItem);
        }
    }

    /**
     * Holds the row's label, checkmark and divider views, looked up once from the row layout.
     */
    private static class WorkLocationViewHolder extends RecyclerView.ViewHolder {
        private View divider;
        private View itemView;
        private TextView labelView;
        private ImageView selectIcon;

        static View getItemView(WorkLocationViewHolder viewHolder) {
            return viewHolder.itemView;
        }

        static TextView getLabelView(WorkLocationViewHolder viewHolder) {
            return viewHolder.labelView;
        }

        static ImageView getSelectIcon(WorkLocationViewHolder viewHolder) {
            return viewHolder.selectIcon;
        }

        static View getDivider(WorkLocationViewHolder viewHolder) {
            return viewHolder.divider;
        }

        public WorkLocationViewHolder(View view) {
            super(view);
            itemView = view;
            labelView = view.findViewById(R.id.txtLabel);
            selectIcon = view.findViewById(R.id.ivSelect);
            divider = view.findViewById(R.id.divider);
        }
    }

    /**
     * One list row: a display label, the location type sent to the messenger, and whether that row
     * is the current choice.
     */
    private static class WorkLocationItem implements SelectableItem {
        private String label;
        private boolean selected;
        private int type;

        static int getType(WorkLocationItem workLocationItem) {
            return workLocationItem.type;
        }

        private WorkLocationItem(String label, int type, boolean selected) {
            this.label = label;
            this.type = type;
            this.selected = selected;
        }

        static boolean isSelectedItem(WorkLocationItem workLocationItem) {
            return workLocationItem.selected;
        }

        static void setSelectedItem(WorkLocationItem workLocationItem, boolean selected) {
            workLocationItem.selected = selected;
        }

        @Override
        public String getDescription() {
            return null;
        }

        public void init(Context context) {
        }

        public boolean isSelected() {
            return this.selected;
        }

        public String getLabel() {
            return this.label;
        }

        /**
         * The hash is the type alone, and getItemId uses it as the stable id; the three rows have
         * distinct types, so their ids do not collide.
         */
        public int hashCode() {
            return this.type;
        }
    }
}
