/*
 * Shows a bottom-sheet context menu for reacting to an SMS message, with a copy of the message
 * drawn in a header above the menu. A Builder collects the adapter, listener, message item,
 * offsets, anchor and message options, and createFromBuilder copies them into a new dialog before
 * it is shown. In onViewCreated the header receives the message view, and a one-shot global layout
 * listener then measures the title, menu list and footer. That listener caps the visible menu rows
 * when the list would not fit, and moves the header up when the message and menu overflow the
 * display. It reports that shift through ReactionMenuListener.onOffsetChanged, and reports 0 again
 * on detach.
 */
package us.zoom.zphone.zpbx.ui.sms;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import us.zoom.proguard.ContextMenuAdapter;
import us.zoom.proguard.ContextMenuItem;
import us.zoom.proguard.OnContextMenuListener;
import us.zoom.proguard.StatusBarUtils;
import us.zoom.proguard.ViewUtils;
import us.zoom.videomeetings.R;
import us.zoom.zmsg.view.BaseContextMenuDialog;

public class PBXReactionContextMenuDialog extends BaseContextMenuDialog {
    /**
     * Vertical position in pixels, measured with the status bar included, where the message copy
     * should start; the header's top margin is this value minus the status bar height, and a
     * negative value switches the layout pass to a different shift formula.
     */
    private int topOffset;
    /**
     * Pixel height given to the message view inside the header, also subtracted from the free
     * space when deciding whether the header must move up.
     */
    private int headerHeight;
    private ConstraintLayout contentLayout;
    private PBXReactionContextMenuHeaderView headerView;
    private SmsMessageItem smsItem;
    private boolean multipleFlag;
    /**
     * Stays -1 unless setMessageOptions supplies an index; it is only forwarded to the header's
     * message view.
     */
    private int messageIndex = -1;

    /**
     * Every builder value is set on the dialog before it is shown, so onViewCreated and the layout
     * listener read the configured offsets, item and adapter.
     */
    private static PBXReactionContextMenuDialog createFromBuilder(Builder builder) {
        PBXReactionContextMenuDialog dialog = new PBXReactionContextMenuDialog();
        dialog.setCancelEnabled(builder.cancelable);
        dialog.setMenuAdapter(builder.adapter);
        dialog.setMenuListener(builder.listener);
        dialog.setContext(builder.context);
        dialog.setSmsItem(builder.smsItem);
        dialog.setOffsets(builder.topOffset, builder.headerHeight);
        dialog.setAnchorView(builder.anchorView);
        dialog.setMessageOptions(builder.multipleFlag, builder.messageIndex);
        return dialog;
    }

    @Override
    protected int getContentType() {
        return 1;
    }

    public static class Builder {
        private Context context;
        private ContextMenuAdapter<? extends ContextMenuItem> adapter;
        private ReactionMenuListener listener;
        private int topOffset;
        private int headerHeight;
        /**
         * Menus are cancelable unless the caller turns this off.
         */
        private boolean cancelable = true;
        private SmsMessageItem smsItem;
        private View anchorView;
        private boolean multipleFlag;
        private int messageIndex = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdapter(ContextMenuAdapter<? extends ContextMenuItem> adapter, ReactionMenuListener listener) {
            this.adapter = adapter;
            this.listener = listener;
            return this;
        }

        public Builder setOffsets(int topOffset, int headerHeight) {
            this.topOffset = topOffset;
            this.headerHeight = headerHeight;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setSmsItem(SmsMessageItem item) {
            this.smsItem = item;
            return this;
        }

        public Builder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder setMessageOptions(boolean multipleFlag, int messageIndex) {
            this.multipleFlag = multipleFlag;
            this.messageIndex = messageIndex;
            return this;
        }

        public PBXReactionContextMenuDialog build() {
            return createFromBuilder(this);
        }

        /**
         * Builds and shows in one step and returns the dialog so the caller can dismiss it later.
         */
        public PBXReactionContextMenuDialog show(FragmentManager fragmentManager) {
            PBXReactionContextMenuDialog dialog = build();
            dialog.show(fragmentManager);
            return dialog;
        }
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    @Override
    protected void onSlide(View bottomSheet, float slideOffset) {
        if (headerView == null) {
            return;
        }

        // A slide offset of exactly 1.0 means the sheet is fully expanded; only then does the
        // header fade in over 300 ms, and any other offset hides it at once. The visibility checks
        // stop repeated slide callbacks from restarting the fade.
        if (slideOffset == 1.0) {
            if (headerView.getVisibility() != View.VISIBLE) {
                headerView.setVisibility(View.VISIBLE);
                Animation fadeAnim =  new AlphaAnimation(0, 1);
                fadeAnim.setDuration(300);
                headerView.startAnimation(fadeAnim);
            }
        } else {
            if (headerView.getVisibility() != View.INVISIBLE) {
                // Clearing a running fade before hiding keeps a half-finished animation from
                // drawing the header while it is invisible.
                headerView.clearAnimation();
                headerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setOffsets(int topOffset, int headerHeight) {
        this.topOffset = topOffset;
        this.headerHeight = headerHeight;
    }

    public void setSmsItem(SmsMessageItem smsItem) {
        this.smsItem = smsItem;
    }

    public void setMessageOptions(boolean multipleFlag, int messageIndex) {
        this.multipleFlag = multipleFlag;
        this.messageIndex = messageIndex;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The header position and the landscape width cap come from the old display size, so the
        // menu is closed rather than left misplaced.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zm_pbx_reaction_context_menu_dialog, container, false);
    }

    @Override
    public void onDetach() {
        // Only a menu with a header can have reported a shift, so only then is the listener told
        // the offset is back to 0.
        if(menuAdapter != null && menuAdapter.hasHeader() && menuListener instanceof ReactionMenuListener) {
            ((ReactionMenuListener) menuListener).onOffsetChanged(0);
        }
        super.onDetach();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The click is forwarded first and the menu is then closed whatever the listener does.
        if (menuListener != null) {
            menuListener.onContextMenuClick(view, position);
        }

        dismiss();
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Long presses are not consumed and trigger no menu action.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // instanceof is false for a null adapter, so without one the method returns before the
        // header, width cap or layout listener are set up.
        if (!(menuAdapter instanceof ContextMenuAdapter)) {
            return;
        }

        headerView = (PBXReactionContextMenuHeaderView) view.findViewById(R.id.header_view);
        contentLayout = (ConstraintLayout) view.findViewById(R.id.content_layout);

        if (contentLayout != null && context != null) {
            // In landscape the menu content is limited to half the display width.
            if (ViewUtils.isLandscapeMode(context)) {
                contentLayout.setMaxWidth(ViewUtils.getDisplayWidth(context) / 2);
            }
        }

        boolean hasHeader = menuAdapter.hasHeader();
        if (headerView != null) {
            headerView.setVisibility(hasHeader ? View.VISIBLE : View.GONE);

            // Clicking the header closes the menu, the same as a menu choice without the callback.
            if (hasHeader) {
                headerView.addSmsView(smsItem, headerHeight, multipleFlag, messageIndex);
                headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }
        }

        // Measured heights exist only after layout, so the sizing runs in the first global layout
        // callback and the listener removes itself so it runs once.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (contentLayout != null) {
                    contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                if (headerView == null || menuListView == null || footerView == null || titleView == null ||
                        context == null) {
                    return;
                }

                ViewGroup.MarginLayoutParams headerLayoutParams = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
                ViewGroup.MarginLayoutParams menuLayoutParams = (ViewGroup.MarginLayoutParams) menuListView.getLayoutParams();
                ViewGroup.MarginLayoutParams footerLayoutParams = (ViewGroup.MarginLayoutParams) footerView.getLayoutParams();
                ViewGroup.MarginLayoutParams titleLayoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();

                // Starts as the full display height and, when there is a header, is reduced to the
                // space left over.
                int holeSize = ViewUtils.getDisplayHeight(context);
                int statusBarSize = StatusBarUtils.getStatusBarHeight(context);
                int headerViewHeight = headerHeight;

                // calculate the heights of the menu parts
                int titleHeight = 0;
                if (titleView.getVisibility() != View.GONE) {
                    titleHeight = (titleView.getMeasuredHeight() + titleLayoutParams.topMargin + titleLayoutParams.bottomMargin);
                }

                int footerHeight = 0;
                if (footerView.getVisibility() != View.GONE) {
                    footerHeight = (footerView.getMeasuredHeight() + footerLayoutParams.topMargin + footerLayoutParams.bottomMargin);
                }

                int menuListHeight = 0;
                if (menuListView.getVisibility() != View.GONE) {
                    menuListHeight = (menuListView.getMeasuredHeight() + menuLayoutParams.topMargin + menuLayoutParams.bottomMargin);
                }

                if (menuListView != null) {
                    // Height the menu list may use: display minus status bar, title, footer and a
                    // 24 dp margin.
                    int maxHeight = holeSize - statusBarSize - titleHeight - footerHeight -  ViewUtils.dip2px(context, 24);
                    if (maxHeight < menuListHeight) {
                        float menuHeight = getResources().getDimension(R.dimen.zm_action_sheet_menu_min_height);
                        // Keeps a half row visible at the bottom; for example maxHeight 1000 and
                        // row height 160 give floor(6.25 - 0.5) + 0.5 = 5.5 rows, and small
                        // screens are clamped to at least 1 row.
                        float menuCount = (float) (Math.floor(maxHeight / menuHeight - 0.5) + 0.5);
                        if (menuCount < 1) {
                            menuCount = 1;
                        }
                        menuListView.setMenuCount(menuCount);

                        // The list height is read again after setMenuCount so the header
                        // calculation below uses the capped list.
                        if (menuListView.getVisibility() != View.GONE) {
                            menuListHeight = (menuListView.getMeasuredHeight() + menuLayoutParams.topMargin + menuLayoutParams.bottomMargin);
                        } else {
                            menuListHeight = 0;
                        }
                    }
                }

                if (hasHeader) {
                    int extraTopOffset = 8;
                    // Example: display 2000, title 100, menu 800, footer 100, 8 dp as 24 px and
                    // header 300 leave 676; a topOffset of 900 then leaves -224, so the header is
                    // moved up by 224.
                    holeSize = holeSize - titleHeight - menuListHeight - footerHeight
                            - ViewUtils.dip2px(context, extraTopOffset) - headerViewHeight;

                    int adjustedTopOffset = topOffset;

                    if (adjustedTopOffset > 0) {
                        holeSize = holeSize - adjustedTopOffset;
                    }

                    // When everything fits, the header sits exactly at topOffset, converted to a
                    // margin below the status bar.
                    if (holeSize >= 0) {
                        headerLayoutParams.topMargin = adjustedTopOffset - statusBarSize;
                        headerView.setLayoutParams(headerLayoutParams);
                    } else {
                        int deltaHeight;
                        // With a negative topOffset the shift is topOffset plus headerHeight minus
                        // the content layout's top plus the header's bottom margin; for instance
                        // -50 + 300 - 0 + 0 gives 250.
                        if (adjustedTopOffset < 0) {
                            int top = contentLayout.getTop();
                            int itemHeight = topOffset + headerHeight - top + headerLayoutParams.bottomMargin;
                            deltaHeight = itemHeight;
                        } else {
                            deltaHeight = (-holeSize);
                        }
                        headerLayoutParams.topMargin = topOffset - deltaHeight - statusBarSize;
                        headerView.setLayoutParams(headerLayoutParams);

                        // The listener receives the same distance the header was moved up.
                        if (menuListener instanceof ReactionMenuListener) {
                            ((ReactionMenuListener) menuListener).onOffsetChanged(deltaHeight);
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds a callback for how far the header was shifted up: the computed distance after layout,
     * and 0 when the dialog detaches.
     */
    public interface ReactionMenuListener extends OnContextMenuListener {
        void onOffsetChanged(int changedOffset);
    }
}
