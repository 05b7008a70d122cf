package app.core;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Common contract for ViewPager-like components. */
public interface ViewPagerHost {
    /**
     * Returns the pager itself; getView returns its container.
     */
    ViewPager getViewPager();
    View getView(); // container view
    void setInterval(long interval);
    void refresh();
}
