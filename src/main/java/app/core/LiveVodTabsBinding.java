/*
 * Holds the views of a ConstraintLayout that contains live and VOD tab labels plus a ViewPager2.
 * bind looks the three children up by ID in a fixed order. At the first one it cannot find, it
 * throws with that view's resource name.
 */
package app.core;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBindings;

import com.ralredor.scale.ScaleTextView;
import com.zensatro.livestream.iptv.personal.R;

/**
 * 直播/点播双 Tab 与 ViewPager2 的视图绑定。
 */
public final class LiveVodTabsBinding implements LayoutBinding {

  public final ConstraintLayout rootView;

  public final ScaleTextView liveTab;

  public final ScaleTextView vodTab;

  public final ViewPager2 viewPager;

  public LiveVodTabsBinding(
      ConstraintLayout rootView,
      ScaleTextView liveTab,
      ScaleTextView vodTab,
      ViewPager2 viewPager) {
    this.rootView = rootView;
    this.liveTab = liveTab;
    this.vodTab = vodTab;
    this.viewPager = viewPager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LiveVodTabsBinding bind(View rootView) {
    int id;
    // The labelled block lets each failed lookup jump out with id still holding the missing view's
    // ID, so the single throw below names that view.
    missingId: {
      id = R.id.tv_tab_live;
      ScaleTextView liveTab = ViewBindings.findChildViewById(rootView, id);
      if (liveTab == null) {
        break missingId;
      }

      id = R.id.tv_tab_vod;
      ScaleTextView vodTab = ViewBindings.findChildViewById(rootView, id);
      if (vodTab == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast, so a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      return new LiveVodTabsBinding(
              (ConstraintLayout) rootView,
              liveTab,
              vodTab,
              viewPager);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
