/*
 * Supplies fragments to a view pager from a list that is replaced whole, and reports the list size
 * as the page count.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** The pages of a home pager, in tab order; only the shown page is resumed. */
public class PagerAdapterImpl extends FragmentPagerAdapter {
    private List<PageItem> fragments = new ArrayList<>();

    public PagerAdapterImpl(FragmentManager fragmentManager) {
        // This behaviour keeps the pages that are not shown below RESUMED, so only the visible
        // page's onResume runs.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * The list is held as given, not copied; notifyDataSetChanged makes the pager read the new
     * count.
     */
    public void setFragments(List<PageItem> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
