/*
 * Binds a video-player layout whose root is a DrawerLayout, giving typed access to the player,
 * header, tabs, info panel and content drawer. inflate and inflateInto inflate the layout, then
 * delegate to bind. bind resolves 23 child views in order, takes the drawer from the root itself,
 * and throws with the first missing ID instead of returning a partial binding. The root ends up
 * stored twice, as the private root field and as the public drawerLayout field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.R;

public final class VideoPlayerActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as drawerLayout below.
   */
  private final DrawerLayout rootDrawer;

  public final ImageButton contentDrawerButton;

  public final RecyclerView drawerContentList;

  public final TextView errorText;

  public final ImageButton exitButton;

  public final ImageButton headerBackButton;

  public final TextView headerCourseTitle;

  public final ImageButton headerDrawerButton;

  public final TextView headerLessonTitle;

  public final LinearLayout infoPanel;

  public final WebView lessonDescription;

  public final TextView lessonMeta;

  public final TextView lessonTitle;

  public final ProgressBar loadingProgress;

  public final ScrollView overviewScroll;

  /**
   * Not found by a lookup. bind fills it with the root view itself, so opening or closing the
   * drawer acts on the whole screen's root.
   */
  public final DrawerLayout drawerLayout;

  public final LinearLayout playerHeader;

  public final PlayerView playerView;

  public final TextView qualityButton;

  public final TextView resourcesEmptyText;

  public final TextView tabDiscussion;

  public final TextView tabOverview;

  public final TextView tabResources;

  public final FrameLayout videoContainer;

  public final TextView watermarkText;

  /**
   * Only bind calls this, after every child lookup has returned non-null, so all public fields are
   * set and non-null.
   */
  private VideoPlayerActivityBinding(DrawerLayout rootDrawer, ImageButton contentDrawerButton,
      RecyclerView drawerContentList, TextView errorText, ImageButton exitButton,
      ImageButton headerBackButton, TextView headerCourseTitle, ImageButton headerDrawerButton,
      TextView headerLessonTitle, LinearLayout infoPanel, WebView lessonDescription,
      TextView lessonMeta, TextView lessonTitle, ProgressBar loadingProgress,
      ScrollView overviewScroll, DrawerLayout drawerLayout, LinearLayout playerHeader,
      PlayerView playerView, TextView qualityButton, TextView resourcesEmptyText,
      TextView tabDiscussion, TextView tabOverview, TextView tabResources,
      FrameLayout videoContainer, TextView watermarkText) {
    this.rootDrawer = rootDrawer;
    this.contentDrawerButton = contentDrawerButton;
    this.drawerContentList = drawerContentList;
    this.errorText = errorText;
    this.exitButton = exitButton;
    this.headerBackButton = headerBackButton;
    this.headerCourseTitle = headerCourseTitle;
    this.headerDrawerButton = headerDrawerButton;
    this.headerLessonTitle = headerLessonTitle;
    this.infoPanel = infoPanel;
    this.lessonDescription = lessonDescription;
    this.lessonMeta = lessonMeta;
    this.lessonTitle = lessonTitle;
    this.loadingProgress = loadingProgress;
    this.overviewScroll = overviewScroll;
    this.drawerLayout = drawerLayout;
    this.playerHeader = playerHeader;
    this.playerView = playerView;
    this.qualityButton = qualityButton;
    this.resourcesEmptyText = resourcesEmptyText;
    this.tabDiscussion = tabDiscussion;
    this.tabOverview = tabOverview;
    this.tabResources = tabResources;
    this.videoContainer = videoContainer;
    this.watermarkText = watermarkText;
  }

  @Override
  public DrawerLayout getRoot() {
    return rootDrawer;
  }

  /**
   * Inflates without a parent, which drops the root element's layout_* attributes; this suits an
   * activity content view.
   */
  public static VideoPlayerActivityBinding inflate(LayoutInflater inflater) {
    return inflateInto(inflater, null, false);
  }

  public static VideoPlayerActivityBinding inflateInto(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so inflate returns the new root; bind depends on receiving that
    // root, not the parent, for its DrawerLayout casts.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a DrawerLayout whose descendants contain all 23 required IDs. A
   * missing view gives NullPointerException; a wrong type gives ClassCastException.
   */
  public static VideoPlayerActivityBinding bind(View rootView) {
    // Lives outside the labeled block so its last value survives the break and names the failed
    // lookup.
    int id;
    missingId: {
      // Each lookup first records its ID in id, then searches below rootView. The order here
      // decides which missing view is reported.
      id = R.id.contentDrawerButton;
      ImageButton contentDrawerButton = ViewBindings.findChildViewById(rootView, id);
      if (contentDrawerButton == null) {
        break missingId;
      }

      id = R.id.drawerContentList;
      RecyclerView drawerContentList = ViewBindings.findChildViewById(rootView, id);
      if (drawerContentList == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.exitButton;
      ImageButton exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.headerBackButton;
      ImageButton headerBackButton = ViewBindings.findChildViewById(rootView, id);
      if (headerBackButton == null) {
        break missingId;
      }

      id = R.id.headerCourseTitle;
      TextView headerCourseTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerCourseTitle == null) {
        break missingId;
      }

      id = R.id.headerDrawerButton;
      ImageButton headerDrawerButton = ViewBindings.findChildViewById(rootView, id);
      if (headerDrawerButton == null) {
        break missingId;
      }

      id = R.id.headerLessonTitle;
      TextView headerLessonTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerLessonTitle == null) {
        break missingId;
      }

      id = R.id.infoPanel;
      LinearLayout infoPanel = ViewBindings.findChildViewById(rootView, id);
      if (infoPanel == null) {
        break missingId;
      }

      id = R.id.lessonDescription;
      // The description is looked up as a WebView; an ID that resolves to another view class fails
      // at this assignment with ClassCastException.
      WebView lessonDescription = ViewBindings.findChildViewById(rootView, id);
      if (lessonDescription == null) {
        break missingId;
      }

      id = R.id.lessonMeta;
      TextView lessonMeta = ViewBindings.findChildViewById(rootView, id);
      if (lessonMeta == null) {
        break missingId;
      }

      id = R.id.lessonTitle;
      TextView lessonTitle = ViewBindings.findChildViewById(rootView, id);
      if (lessonTitle == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.overviewScroll;
      ScrollView overviewScroll = ViewBindings.findChildViewById(rootView, id);
      if (overviewScroll == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root is cast directly instead of
      // looked up. Because this cast sits mid-sequence, a non-DrawerLayout root fails here even if
      // a later child is missing.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.playerHeader;
      LinearLayout playerHeader = ViewBindings.findChildViewById(rootView, id);
      if (playerHeader == null) {
        break missingId;
      }

      id = R.id.playerView;
      // The player surface must exist too; without it bind stops here and reports this ID.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.qualityButton;
      TextView qualityButton = ViewBindings.findChildViewById(rootView, id);
      if (qualityButton == null) {
        break missingId;
      }

      id = R.id.resourcesEmptyText;
      TextView resourcesEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (resourcesEmptyText == null) {
        break missingId;
      }

      id = R.id.tabDiscussion;
      TextView tabDiscussion = ViewBindings.findChildViewById(rootView, id);
      if (tabDiscussion == null) {
        break missingId;
      }

      id = R.id.tabOverview;
      TextView tabOverview = ViewBindings.findChildViewById(rootView, id);
      if (tabOverview == null) {
        break missingId;
      }

      id = R.id.tabResources;
      TextView tabResources = ViewBindings.findChildViewById(rootView, id);
      if (tabResources == null) {
        break missingId;
      }

      id = R.id.videoContainer;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.watermarkText;
      // The final lookup; passing it is the only way to reach the constructor.
      TextView watermarkText = ViewBindings.findChildViewById(rootView, id);
      if (watermarkText == null) {
        break missingId;
      }

      // rootView is passed twice, once for getRoot and once as drawerLayout, so both fields refer
      // to one instance.
      return new VideoPlayerActivityBinding((DrawerLayout) rootView, contentDrawerButton,
          drawerContentList, errorText, exitButton, headerBackButton, headerCourseTitle,
          headerDrawerButton, headerLessonTitle, infoPanel, lessonDescription, lessonMeta,
          lessonTitle, loadingProgress, overviewScroll, drawerLayout, playerHeader, playerView,
          qualityButton, resourcesEmptyText, tabDiscussion, tabOverview, tabResources, videoContainer,
          watermarkText);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it passes straight out through inflate and inflateInto; no binding object
    // exists when it is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
