/*
 * Shows the breakout room selection from `ZmBORoomSelectFragment` as a floating dialog. `show`
 * proceeds only when `ZMDialogFragment.shouldShow` allows this class-name tag. `onCreateDialog`
 * builds the window. `onViewCreated` then puts the inflated view into that window with extra
 * bottom padding.
 */
package us.zoom.feature.bo.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.FragmentManager;

import us.zoom.proguard.DialogUtils;
import us.zoom.uicommon.fragment.ZMDialogFragment;
import us.zoom.videomeetings.R;

public class ZmTabletBORoomSelectFragment extends ZmBORoomSelectFragment {
    public static final String getFragmentTag() {
        return ZmTabletBORoomSelectFragment.class.getName();
    }

    public static void show(@NonNull FragmentManager fragmentManager) {
        if (!ZMDialogFragment.shouldShow(fragmentManager, getFragmentTag(), null)) {
            return;
        }
        ZmTabletBORoomSelectFragment fragment = new ZmTabletBORoomSelectFragment();
        // `showNow` commits synchronously, so the fragment is attached by the time `show` returns.
        fragment.showNow(fragmentManager, getFragmentTag());
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = DialogUtils.createDialog(requireContext(), 0.7f);
        // Touching outside does not close it, and the background is set only if the dialog
        // actually has a window.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.zm_v1_gray_1800);
        }
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Dialog dialog = getDialog();
        // Only when shown as an `AppCompatDialog` does the view become the dialog content.
        // `setPadding` also zeroes the left, top and right padding, leaving only the
        // `zm_margin_large_size` bottom gap.
        if (dialog instanceof AppCompatDialog && getShowsDialog()) {
            view.setPadding(0, 0, 0, requireContext().getResources().getDimensionPixelSize(R.dimen.zm_margin_large_size));
            ((AppCompatDialog)dialog).setContentView(view);
        }
    }
}
