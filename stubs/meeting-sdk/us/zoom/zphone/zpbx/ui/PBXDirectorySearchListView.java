// Stands in for a missing part of the meeting SDK: the phone directory's search list: it matches contacts against the search text and shows them through its adapter.
package us.zoom.zphone.zpbx.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import us.zoom.proguard.PbxSearchItemView;
import us.zoom.zmsg.model.ZmBuddyMetaInfo;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;

public class PBXDirectorySearchListView extends LinearLayout {
    // The search state a listener hears of when only restricted contacts matched.
    public static final int RESTRICTED_RESULT_TYPE = 1;

    public static class SearchResult {
        private final List<ZmBuddyMetaInfo> list = new ArrayList<>();

        public List<ZmBuddyMetaInfo> getList() { return list; }

        public void reset() { list.clear(); }
    }

    public interface SearchDataListener {
        void onSearchDataChanged(List<ZmBuddyMetaInfo> data);

        void onSearchStateChanged(int type, boolean state);
    }

    // The list the results are shown in.
    public static class ResultList extends FrameLayout {
        private final ListView listView;

        public ResultList(Context context) {
            super(context);
            listView = new ListView(context);
            addView(listView);
        }

        public ListView getListView() { return listView; }

        public void setAdapter(ListAdapter adapter) { listView.setAdapter(adapter); }
    }

    protected PBXDirectorySearchAdapter adapter;
    protected SearchDataListener searchDataListener;
    // What a tapped result does; the host sets it.
    private PbxSearchItemView.ActionClickListener actionClickListener;
    protected ResultList listView;
    protected View hintView;
    protected View loadingView;
    protected String searchText;
    protected boolean mCanShowInitData = true;
    protected boolean mHasRestrictedItem;
    // Contacts found before (phone and cloud contacts) that a search also matches.
    protected final List<ZmBuddyMetaInfo> cachedItems = new ArrayList<>();
    protected final SearchResult searchResults = new SearchResult();
    private int filterType = 1;

    public PBXDirectorySearchListView(Context context) {
        this(context, null);
    }

    public PBXDirectorySearchListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PBXDirectorySearchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        listView = new ResultList(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSearchDataListener(SearchDataListener listener) { searchDataListener = listener; }

    public void setOnActionClickListener(PbxSearchItemView.ActionClickListener listener) { actionClickListener = listener; }

    public PBXDirectorySearchAdapter getAdapter() { return adapter; }

    public int getFilterType() { return filterType; }

    public void setFilterType(int filterType) { this.filterType = filterType; }

    public String getSearchText() { return searchText; }

    public void setSearchText(String searchText) { this.searchText = searchText; }

    public void search(String filter, boolean refresh) {
        searchText = filter;
        searchResults.reset();
        searchContacts(null, new ArrayList<>(), getStarredJids(), searchResults, refresh);
        if (adapter != null) adapter.updateData(searchResults.getList(), filter);
    }

    public List<String> getStarredJids() { return null; }

    protected void prepareSearch() { mHasRestrictedItem = false; }

    // The messenger's starred contacts and buddies; with no messenger there are none.
    protected void fillStarredSet(ZoomMessenger messenger, Collection<String> jids) {
        if (messenger == null) return;
        List<String> starred = messenger.starSessionGetAll();
        if (starred != null) jids.addAll(starred);
    }

    protected void fillBuddySet(ZoomMessenger messenger, Collection<String> jids) {}

    protected void clearLoadedState(SearchResult result) {
        if (adapter != null) adapter.clearLoadedJids();
    }

    protected void prepareResults(SearchResult result) {}

    protected void searchContacts(ZoomMessenger messenger, List<String> buddies, List<String> starredItems,
            SearchResult result, boolean refresh) {
        fillSearchResults(messenger, buddies, starredItems, result, refresh);
    }

    // Cached contacts whose name or number holds the search text, then the listed jids that a cached contact carries.
    protected void fillSearchResults(ZoomMessenger messenger, List<String> buddies, List<String> starredItems,
            SearchResult result, boolean refresh) {
        String key = searchText == null ? "" : searchText.toLowerCase(Locale.ROOT);
        for (ZmBuddyMetaInfo info : cachedItems) {
            String name = info.getScreenName() == null ? "" : info.getScreenName().toLowerCase(Locale.ROOT);
            String number = info.getBuddyExtendInfo() == null ? null : info.getBuddyExtendInfo().getBuddyPhoneNumber();
            boolean match = name.contains(key) || (number != null && number.contains(key));
            if (TextUtils.isEmpty(key) ? buddies.contains(info.getJid()) : match) result.getList().add(info);
        }
    }

    protected boolean isSearchActive(String text) { return !TextUtils.isEmpty(text); }

    protected void onSearchActive() {
        if (hintView != null) hintView.setVisibility(GONE);
    }

    protected void resetUnavailableFilter() {}

    // A tapped result goes to the host's listener.
    protected void setupAdapterListeners() {
        if (adapter != null) adapter.setOnActionClickListner(item -> {
            if (actionClickListener != null) actionClickListener.onActionClick(item);
        });
    }

    protected void updateHeight(boolean isShowBarrierInfo) {}
}
