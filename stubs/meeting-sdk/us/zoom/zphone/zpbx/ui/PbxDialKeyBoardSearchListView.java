// Stands in for a missing part of the meeting SDK: the dial pad's search list; it grows to its rows as the search changes.
package us.zoom.zphone.zpbx.ui;

import android.content.Context;
import android.util.AttributeSet;

public class PbxDialKeyBoardSearchListView extends PBXDirectorySearchListView {
    public PbxDialKeyBoardSearchListView(Context context) {
        super(context);
    }

    public PbxDialKeyBoardSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PbxDialKeyBoardSearchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void search(String filter, boolean refresh) {
        super.search(filter, refresh);
        updateHeight(false);
    }
}
