/*
 * Binds the filter bar, chat list and empty-state stub of zm_im_comm_chats_list to fields. inflate
 * passes the fresh root to bind, which hands it to the private constructor for the lookups.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import us.zoom.feature.mmchat.uicomm.list.filter.MMListFilterBar;
import us.zoom.videomeetings.R;
import us.zoom.zimmsg.teamchat.chatlist.MMChatListRecyclerView;

/** ViewBinding for {@code zm_im_comm_chats_list.xml}. */
public final class ZmImCommChatsListBinding implements ViewBinding {
    private final LinearLayout root;

    public final MMListFilterBar filterBar;
    public final MMChatListRecyclerView chatsListView;
    /**
     * Holds the ViewStub object itself, so the field still points at the stub after the stub is
     * inflated and replaced in the tree.
     */
    public final ViewStub vsEmpty;

    private ZmImCommChatsListBinding(View rootView) {
        // Throws ClassCastException here if the root is not a LinearLayout.
        this.root = (LinearLayout) rootView;
        this.filterBar = RequiredViews.find(rootView, R.id.filterBar);
        this.chatsListView = RequiredViews.find(rootView, R.id.chatsListView);
        this.vsEmpty = RequiredViews.find(rootView, R.id.vsEmpty);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ZmImCommChatsListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent if one is given. A null parent with attachToParent true
        // fails at addView.
        View root = inflater.inflate(R.layout.zm_im_comm_chats_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** The first view that is missing is named in the NullPointerException. */
    public static ZmImCommChatsListBinding bind(View rootView) {
        return new ZmImCommChatsListBinding(rootView);
    }
}
