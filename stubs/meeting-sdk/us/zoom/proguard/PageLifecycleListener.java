// Stands in for a missing part of the meeting SDK: the page callbacks its lazy-loading fragments give.
package us.zoom.proguard;

import android.view.View;

import androidx.annotation.NonNull;

public interface PageLifecycleListener {
    default void onPageCreate() {}

    default void onPageViewCreated(@NonNull View view) {}

    default void onPageResume() {}

    default void onPagePause() {}

    default void onPageDestroy() {}
    default void onTabSelected() {}
}
