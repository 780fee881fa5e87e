// Stands in for a missing part of the meeting SDK: the layout params of an item in its flexbox layout manager.
package us.zoom.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class FlexItemLayoutParams extends RecyclerView.LayoutParams {
    public FlexItemLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexItemLayoutParams(int width, int height) {
        super(width, height);
    }

    public FlexItemLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public int getMarginLeft() {
        return leftMargin;
    }

    public int getMarginTop() {
        return topMargin;
    }

    public int getMarginRight() {
        return rightMargin;
    }

    public int getMarginBottom() {
        return bottomMargin;
    }
}
