/*
 * Hosts a single SMS message view as the reaction menu's header, inflating its own layout and
 * adding the message view built from an SmsMessageItem into the inner container. Touch releases
 * are intercepted so a click listener on the header fires even when the finger lands on the
 * message view.
 */
package us.zoom.zphone.zpbx.ui.sms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import us.zoom.videomeetings.R;

public class PBXReactionContextMenuHeaderView extends FrameLayout {

    private LinearLayout messageContainer;
    private AbsSmsView smsView;

    public PBXReactionContextMenuHeaderView(Context context) {
        super(context);
        initView();
    }

    public PBXReactionContextMenuHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PBXReactionContextMenuHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.zm_mm_pbx_reaction_emoji_context_menu_header_view, this);
        messageContainer = findViewById(R.id.message_view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With a click listener set, the release is taken from the child views and turned into a
        // header click, so the inner message view never receives the ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_UP && hasOnClickListeners()) {
            performClick();
            return true;
        }

        return super.onInterceptTouchEvent(event);
    }

    /**
     * Does nothing for a null item. The item's view type selects the view class, and each call
     * appends another view to the container rather than replacing an earlier one. The height
     * argument becomes the view's fixed height, and a multiple-message view also gets the flag and
     * index.
     */
    public void addSmsView(SmsMessageItem smsItem, int messageViewHeight, boolean multipleFlag, int messageIndex) {
        if (smsItem == null) {
            return;
        }
        smsView = SmsMessageItem.createSmsView(getContext(), smsItem.getViewType());
        if (smsView != null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, messageViewHeight);
            smsView.setSmsItem(smsItem);
            if (smsView instanceof PBXMessageMultipleView) {
                ((PBXMessageMultipleView)smsView).setMultipleOptions(multipleFlag, messageIndex);
            }
            messageContainer.addView(smsView, lp);
        }
    }
}
