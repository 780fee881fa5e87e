// Stands in for a missing part of the meeting SDK: the SMS compose box's emoji panel: a fragment over the emoji row, shown in the panel container.
package us.zoom.zphone.zpbx.ui.sms.sticker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import us.zoom.proguard.StickerEventListener;
import us.zoom.zmsg.view.mm.sticker.StickerInputView;

public class ZmPhoneStickerInputViewFragment extends Fragment {
    private boolean smsMode;
    private boolean expanded;
    private boolean hasPreview;
    private boolean stickerTabVisible = true;
    private FrameLayout container;
    private StickerEventListener stickerListener;
    private StickerInputView.Callback callback;

    public void setSmsMode(boolean smsMode) { this.smsMode = smsMode; }
    public void setContainer(FrameLayout container) { this.container = container; }
    public void setStickerListener(StickerEventListener listener) { this.stickerListener = listener; refresh(); }
    public void setCallback(StickerInputView.Callback callback) { this.callback = callback; refresh(); }
    public boolean isExpanded() { return expanded; }
    public void setExpanded(boolean expanded) { this.expanded = expanded; }
    public void setHasPreview(boolean hasPreview) { this.hasPreview = hasPreview; }
    public void setStickerTabVisible(boolean visible) { this.stickerTabVisible = visible; }

    // Shown while it is added, not hidden, and its container shows.
    public boolean isPanelShown() {
        return isAdded() && !isHidden() && (container == null || container.getVisibility() == View.VISIBLE);
    }

    public void hidePanel() {
        if (container != null) container.setVisibility(View.GONE);
    }

    // Hands the current listener and callback to the emoji row.
    public void refresh() {
        if (getView() instanceof StickerInputView) {
            ((StickerInputView) getView()).setStickerListener(stickerListener);
            ((StickerInputView) getView()).setCallback(callback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return new StickerInputView(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh();
    }
}
