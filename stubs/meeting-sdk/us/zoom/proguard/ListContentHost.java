// Stands in for a missing part of the meeting SDK: a page that holds a list: its top bar, filter bar, menus and states.
package us.zoom.proguard;

import android.view.View;
import android.widget.PopupWindow;
import androidx.fragment.app.Fragment;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;

public interface ListContentHost {
    boolean shouldShowTopBar();

    boolean shouldShowFilterBar();

    Flow<Boolean> getLoadState();

    Flow<Boolean> getEmptyState();

    void showMenuList(View anchor, List<List<MenuItem2>> items, BannerPopupMenu.MenuItemClickListener listener,
            PopupWindow.OnDismissListener dismissListener);

    void awaitFirstContentReady(Function0<Unit> onReady);

    default Fragment getFragment() {
        return (Fragment) this;
    }
}
