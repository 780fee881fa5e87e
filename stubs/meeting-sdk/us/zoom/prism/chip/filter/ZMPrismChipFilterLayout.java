// Stands in for a missing part of the meeting SDK: the Prism row of filter chips, one selected at a time.
package us.zoom.prism.chip.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ZMPrismChipFilterLayout extends HorizontalScrollView {
    public interface OnChipFilterSelectListener {
        void onSelect(ChipItem chip, ZMPrismChipFilterLayout parent);
    }

    public static class ChipItem {
        private int chipId;
        private CharSequence label;
        private String chipKey;

        public int getChipId() { return chipId; }
        public void setChipId(int chipId) { this.chipId = chipId; }
        public CharSequence getLabel() { return label; }
        public void setLabel(CharSequence label) { this.label = label; }
        public String getChipKey() { return chipKey; }
        public void setChipKey(String chipKey) { this.chipKey = chipKey; }
    }

    private final LinearLayout row;
    private final List<ChipItem> items = new ArrayList<>();
    private OnChipFilterSelectListener listener;

    public ZMPrismChipFilterLayout(Context context) { this(context, null); }

    public ZMPrismChipFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setOnChipFilterSelectListener(OnChipFilterSelectListener listener) { this.listener = listener; }

    public void setData(List<? extends ChipItem> data) {
        items.clear();
        items.addAll(data);
        row.removeAllViews();
        for (ChipItem item : items) {
            TextView chip = new TextView(getContext());
            chip.setText(item.getLabel());
            chip.setPadding(24, 12, 24, 12);
            chip.setOnClickListener(v -> selectChipById(item.getChipId()));
            row.addView(chip);
        }
    }

    // Marks the chip selected without telling the listener.
    public void selectMenu(int chipId) { select(chipId, false); }

    public void selectChipById(int chipId) { select(chipId, true); }

    public void selectChipByKey(String key) {
        for (ChipItem item : items) {
            if (Objects.equals(item.getChipKey(), key)) { select(item.getChipId(), true); return; }
        }
    }

    private void select(int chipId, boolean notify) {
        for (int i = 0; i < items.size(); i++) {
            boolean selected = items.get(i).getChipId() == chipId;
            row.getChildAt(i).setSelected(selected);
            if (selected && notify && listener != null) listener.onSelect(items.get(i), this);
        }
    }
}
