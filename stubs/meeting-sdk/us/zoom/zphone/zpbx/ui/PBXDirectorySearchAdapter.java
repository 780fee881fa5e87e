// Stands in for a missing part of the meeting SDK: the phone directory search's adapter: one row per contact.
package us.zoom.zphone.zpbx.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.PbxSearchItemView;
import us.zoom.proguard.PbxSearchViewFactory;
import us.zoom.zmsg.model.ZmBuddyMetaInfo;

public class PBXDirectorySearchAdapter extends BaseAdapter {
    protected final Context mContext;
    private final List<ZmBuddyMetaInfo> data = new ArrayList<>();
    private final List<String> loadedJids = new ArrayList<>();
    private String filter;
    private int filterType;
    private boolean searchMode;
    private boolean removeAvatarAndAction;
    private PbxSearchItemView.ActionClickListener actionClickListener;

    public PBXDirectorySearchAdapter(Context context) {
        mContext = context;
    }

    public List<ZmBuddyMetaInfo> getData() { return data; }

    public List<String> getmLoadedJids() { return loadedJids; }

    public void clearLoadedJids() { loadedJids.clear(); }

    public void updateData(List<ZmBuddyMetaInfo> list, String filter) {
        data.clear();
        if (list != null) data.addAll(list);
        this.filter = filter;
        notifyDataSetChanged();
    }

    public void setFilterType(int filterType) { this.filterType = filterType; }

    public void setSearchMode(boolean searchMode) { this.searchMode = searchMode; }

    public void setOnActionClickListner(PbxSearchItemView.ActionClickListener listener) { actionClickListener = listener; }

    public void setRemoveAvatarAndActionIcon(boolean remove) { removeAvatarAndAction = remove; }

    // The key rows are grouped by: the contact's sort key.
    public String getItemSortKey(Object item) {
        return item instanceof ZmBuddyMetaInfo ? ((ZmBuddyMetaInfo) item).getSortKey() : null;
    }

    @Override
    public int getCount() { return data.size(); }

    @Override
    public ZmBuddyMetaInfo getItem(int position) { return position >= 0 && position < data.size() ? data.get(position) : null; }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return PbxSearchViewFactory.createPbxSearchView(mContext, convertView, getItem(position), false, true, searchMode,
            filter, filterType, actionClickListener, removeAvatarAndAction);
    }
}
