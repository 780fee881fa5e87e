// Stands in for a missing part of the meeting SDK: the base of the chat's context-menu sheets: a title, the menu list and a cancel footer in a bottom sheet.
package us.zoom.zmsg.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import us.zoom.proguard.ContextMenuAdapter;
import us.zoom.proguard.ContextMenuItem;
import us.zoom.proguard.OnContextMenuListener;
import us.zoom.uicommon.widget.recyclerview.BaseRecyclerViewAdapter;
import us.zoom.videomeetings.R;

public abstract class BaseContextMenuDialog extends BottomSheetDialogFragment
        implements BaseRecyclerViewAdapter.OnRecyclerViewListener {
    protected ContextMenuAdapter<? extends ContextMenuItem> menuAdapter;
    protected OnContextMenuListener menuListener;
    protected Context context;
    protected View anchorView;
    protected TextView titleView;
    protected ContextMenuListView menuListView;
    protected View footerView;

    public void setCancelEnabled(boolean cancelable) { setCancelable(cancelable); }
    public void setMenuAdapter(ContextMenuAdapter<? extends ContextMenuItem> adapter) { menuAdapter = adapter; }
    public void setMenuListener(OnContextMenuListener listener) { menuListener = listener; }
    public void setContext(Context context) { this.context = context; }
    public void setAnchorView(View anchorView) { this.anchorView = anchorView; }

    public void show(FragmentManager fragmentManager) {
        if (fragmentManager != null && !fragmentManager.isStateSaved()) show(fragmentManager, getClass().getName());
    }

    // 0 is a plain menu; subclasses that show a header above the menu answer otherwise.
    protected int getContentType() { return 0; }

    // Called as the sheet is dragged between hidden (0) and fully open (1).
    protected void onSlide(View bottomSheet, float slideOffset) {}

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.getBehavior().addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {}

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                BaseContextMenuDialog.this.onSlide(bottomSheet, slideOffset);
            }
        });
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (context == null) context = requireContext();
        titleView = view.findViewById(R.id.context_menu_title);
        menuListView = view.findViewById(R.id.context_menu_list);
        footerView = view.findViewById(R.id.context_menu_footer);
        if (titleView != null && titleView.getText().length() == 0) titleView.setVisibility(View.GONE);
        if (menuListView != null && menuAdapter != null) {
            menuAdapter.setOnRecyclerViewListener(this);
            menuListView.setAdapter(menuAdapter);
        }
        if (footerView != null) footerView.setOnClickListener(v -> dismiss());
    }
}
