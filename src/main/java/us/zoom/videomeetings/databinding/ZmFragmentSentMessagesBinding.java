/*
 * Binds the views of zm_fragment_sent_messages to fields, with the top bar wrapped in its own
 * nested binding. Both inflate overloads end in bind, and bind leaves all lookups to the private
 * constructor.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;

import us.zoom.videomeetings.R;

/** ViewBinding for {@code zm_fragment_sent_messages.xml}. */
public final class ZmFragmentSentMessagesBinding implements ViewBinding {
    private final LinearLayout root;

    public final LayoutZmCommTopbarBinding topBar;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView sentMessagesRV;
    public final TextView emptyViewLayout;

    private ZmFragmentSentMessagesBinding(View rootView) {
        // The cast comes first, so a root that is not a LinearLayout fails with ClassCastException
        // before any lookup.
        this.root = (LinearLayout) rootView;
        // The view found under topBar is handed to LayoutZmCommTopbarBinding.bind, so this field
        // is that nested binding rather than the view itself.
        this.topBar = LayoutZmCommTopbarBinding.bind(RequiredViews.find(rootView, R.id.topBar));
        this.swipeRefreshLayout = RequiredViews.find(rootView, R.id.swipeRefreshLayout);
        this.sentMessagesRV = RequiredViews.find(rootView, R.id.sentMessagesRV);
        this.emptyViewLayout = RequiredViews.find(rootView, R.id.emptyViewLayout);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ZmFragmentSentMessagesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here, and attaching happens below. If
        // attachToParent is true and parent is null, the call fails at addView.
        View root = inflater.inflate(R.layout.zm_fragment_sent_messages, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ZmFragmentSentMessagesBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no layout params from one and nothing is attached.
        return inflate(inflater, null, false);
    }

    /** The first view that is missing is named in the NullPointerException. */
    public static ZmFragmentSentMessagesBinding bind(View rootView) {
        return new ZmFragmentSentMessagesBinding(rootView);
    }
}
