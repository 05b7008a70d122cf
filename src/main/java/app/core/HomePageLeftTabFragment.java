/*
 * Shows a vertical list of tabs on the left and a pager of tab pages beside it, and keeps the
 * selected tab and the shown page in step under D-pad navigation. initData takes tab data from
 * HomeDataCache or the repository, then setTabs builds one TabPageFragment per tab, wires this
 * fragment in as their callback, events and pager host, and sets fresh adapters on both the list
 * and the pager. When focus enters or leaves the fragment, onFocusComing and onItemClick choose
 * where it lands using lastFocusedView, selectedPosition, isDataReady and pendingTabFocus. The
 * timestamp in inter feeds the load time in tab_display reports, and a failed load sends a
 * launch_error report.
 */
package app.core;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zensatro.livestream.iptv.activity.MainActivity;
import com.zensatro.livestream.iptv.common.model.bean.TabData;
import com.zensatro.livestream.iptv.common.model.repository.DataCallback;
import com.zensatro.livestream.iptv.common.model.repository.ULiveTvDataRepository;
import com.zensatro.livestream.iptv.widget.VodViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomePageLeftTabFragment extends IntBackedBase implements MenuItemBinder, MenuKeyListener, FocusListener, TabPageFragment.TabPageCallback, ViewPositionListener, TabPageFragment.TabPageEvents, ViewPagerHost {
    /**
     * Bundle key under which each TabPageFragment gets its tab id, stored as a string.
     */
    private static final String PAGE_ID = "pageId";
    public Button btnReload;
    public View btnVodBack;
    public long createTime;
    public FrameLayout flEmpty;
    public FrameLayout flParent;
    /**
     * Start time in milliseconds for reportTabDisplay's load time; reset when tabs are set and
     * when the pager moves to a new page, and overwritable through setInterval.
     */
    public long inter;
    /**
     * Page view that focus left going left; onFocusComing sends focus back there, and focusing a
     * tab or calling refresh clears it.
     */
    public View lastFocusedView;
    /**
     * Last page index seen by the pager listener, so selecting the same page again does not
     * restart inter or move the list selection.
     */
    public int mCurrentPosition;
    public VerticalGridView mTabListView;
    public VodViewPager subViewPager;
    public List<TabData.Tabs> tabList = new ArrayList();
    public List<PageItem> pageFragments = new ArrayList();
    public TabListAdapter tabListAdapter;
    /**
     * Tab index to restore when focus comes back; set by tab focus, tab clicks and focusFirstTab.
     */
    public int selectedPosition = 0;
    /**
     * Stays true until the delayed focusSelectedTab runs, so only setTabs calls made before that
     * run schedule it.
     */
    public boolean isFirstFocus = true;
    /**
     * Set by a successful load; onFocusComing focuses the tab list only when it is true.
     */
    public boolean isDataReady = false;
    /**
     * Set when focus arrives and nothing can take it yet; focusSelectedTab honours it only in
     * DeviceState mode 1, and otherwise leaves it set.
     */
    public boolean pendingTabFocus = false;

    public HomePageLeftTabFragment() {
        super(com.sport.streamflixtv.brave.retreat.R.layout.fragment_home_page_left_tab);
    }

    @Override
    public ViewPager getViewPager() {
        return this.subViewPager;
    }

    @Override
    public View getFocusView() {
        return this.mTabListView;
    }

    @Override
    public void initView(View view) {
        this.createTime = System.currentTimeMillis();
        this.flParent = view.findViewById(com.sport.streamflixtv.brave.retreat.R.id.fl_parent);
        this.btnVodBack = view.findViewById(com.sport.streamflixtv.brave.retreat.R.id.btn_vod_back);
        this.mTabListView = view.findViewById(com.sport.streamflixtv.brave.retreat.R.id.tab_list_left);
        this.mTabListView.setTag(com.ralredor.player.R.id.is_scale, true);
        this.subViewPager = view.findViewById(com.sport.streamflixtv.brave.retreat.R.id.sub_viewpager);
        this.flEmpty = view.findViewById(com.sport.streamflixtv.brave.retreat.R.id.fl_empty);
        this.btnReload = view.findViewById(com.sport.streamflixtv.brave.retreat.R.id.btn_reload);
        // btnVodBack may be absent from the layout, but btnReload, subViewPager, flParent and
        // mTabListView are used below without a null check.
        if (this.btnVodBack != null) {
            this.btnVodBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HomePageLeftTabFragment.this.getActivity() instanceof MainActivity) {
                        ((MainActivity) HomePageLeftTabFragment.this.getActivity()).resetMenuToSearch();
                    }
                }
            });
            // Key down of centre or enter does the same as a click; key ups and other keys return
            // false so normal handling goes on.
            this.btnVodBack.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN || (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER)) {
                        return false;
                    }
                    if (HomePageLeftTabFragment.this.getActivity() instanceof MainActivity) {
                        ((MainActivity) HomePageLeftTabFragment.this.getActivity()).resetMenuToSearch();
                    }
                    return true;
                }
            });
        }
        this.btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePageLeftTabFragment.this.initData();
            }
        });
        this.btnReload.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // key down of DPAD_LEFT moves focus back to the tab list
                if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                    return false;
                }
                if (HomePageLeftTabFragment.this.mTabListView != null) {
                    HomePageLeftTabFragment.this.mTabListView.requestFocus();
                }
                return true;
            }
        });
        // Swiping the pager updates the tab list: a new page moves the list selection and restarts
        // inter. If focus is inside flParent but not on a tab title, selectTab repaints the
        // highlight for the current page.
        this.subViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != HomePageLeftTabFragment.this.mCurrentPosition) {
                    HomePageLeftTabFragment.this.mCurrentPosition = position;
                    HomePageLeftTabFragment.this.mTabListView.setSelectedPosition(position);
                    HomePageLeftTabFragment.this.inter = System.currentTimeMillis();
                }
                if (HomePageLeftTabFragment.this.flParent.findFocus() != null && HomePageLeftTabFragment.this.flParent.findFocus().getId() != com.sport.streamflixtv.brave.retreat.R.id.ll_tab_title) {
                    HomePageLeftTabFragment.this.selectTab(HomePageLeftTabFragment.this.mCurrentPosition);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Cached tab data skips the request. fl_empty is hidden on both paths and shown only from
        // onFail.
        if (HomeDataCache.getInstance().getTabData() != null) {
            this.flEmpty.setVisibility(View.GONE);
            this.isDataReady = true;
            setTabs(HomeDataCache.getInstance().getTabData().getTabs());
            this.inter = System.currentTimeMillis();
            return;
        }
        this.flEmpty.setVisibility(View.GONE);
        ULiveTvDataRepository.getInstance().getHomeTabs(new DataCallback<TabData>() {
            @Override
            public void onSuccess(TabData data) {
                HomePageLeftTabFragment.this.isDataReady = true;
                HomePageLeftTabFragment.this.setTabs(data.getTabs());
                HomePageLeftTabFragment.this.inter = System.currentTimeMillis();
            }

            // Shows the empty panel, moves focus to reload only while the fragment is visible, and
            // reports launch_error with the network-error text.
            @Override
            public void onFail(int errorCode, String errorMsg) {
                HomePageLeftTabFragment.this.isDataReady = false;
                HomePageLeftTabFragment.this.flEmpty.setVisibility(View.VISIBLE);
                if (HomePageLeftTabFragment.this.isVisible()) {
                    HomePageLeftTabFragment.this.btnReload.requestFocus();
                }
                HashMap<String, Object> param = new HashMap<>();
                param.put("error_name", HomePageLeftTabFragment.this.getString(com.ralredor.player.R.string.exception_network));
                Analytics.report("launch_error", param);
            }
        });
    }

    /**
     * Dims the title saved in the adapter, moves the list selection to firstPos, then gives that
     * tab the selected background and saves its title view in the adapter. The new title gets the
     * same white_60 colour, so the background is what marks it. setTabs must have run first,
     * because tabListAdapter is used without a check.
     */
    public final void selectTab(int firstPos) {
        if (this.tabListAdapter.getSelectedTextView() != null) {
            this.tabListAdapter.getSelectedTextView().setTextColor(AppContext.get().getResources().getColor(com.ralredor.player.R.color.white_60));
        }
        this.mTabListView.setSelectedPosition(firstPos);
        // Only a laid-out tab is styled; one scrolled out of the list is skipped.
        RecyclerView.ViewHolder holder = this.mTabListView.findViewHolderForAdapterPosition(firstPos);
        if (holder != null) {
            View child = holder.itemView;
            if (child != null) {
                LinearLayout LLTabTitle = child.findViewById(com.sport.streamflixtv.brave.retreat.R.id.ll_tab_title);
                if (LLTabTitle != null) {
                    LLTabTitle.setBackgroundResource(com.sport.streamflixtv.brave.retreat.R.drawable.shape_menu_select_bg);
                }
                TextView textView = child.findViewById(com.sport.streamflixtv.brave.retreat.R.id.tab_item_name);
                if (textView != null) {
                    textView.setTextColor(AppContext.get().getResources().getColor(com.ralredor.player.R.color.white_60));
                    this.tabListAdapter.setSelectedTextView(textView);
                }
            }
        }
    }

    /**
     * Replaces all tab state: for example, three tabs give three TabPageFragments whose args hold
     * positions 0, 1 and 2. New pager and list adapters are created on every call. While
     * isFirstFocus is true, the selected tab is highlighted 1000 ms later, after the list has had
     * time to lay out its rows.
     */
    public final void setTabs(List<TabData.Tabs> tabs) {
        this.tabList = tabs;
        this.pageFragments.clear();
        for (int i = 0; i < this.tabList.size(); i++) {
            TabPageFragment fragment = new TabPageFragment();
            Bundle args = new Bundle();
            args.putString(PAGE_ID, String.valueOf(this.tabList.get(i).getId()));
            args.putString("tabName", this.tabList.get(i).getName());
            args.putInt("position", i);
            fragment.setTabPageCallback(this);
            fragment.setTabPageEvents(this);
            fragment.setArguments(args);
            fragment.setViewPagerHost(this);
            this.pageFragments.add(fragment);
        }
        this.tabListAdapter = new TabListAdapter(getContext());
        this.tabListAdapter.setTabs(this.tabList);
        this.tabListAdapter.setItemFocusListener(this);
        this.tabListAdapter.setItemClickListener(this);
        this.tabListAdapter.setItemKeyListener(this);
        PagerAdapterImpl pagerAdapter = new PagerAdapterImpl(getChildFragmentManager());
        pagerAdapter.setFragments(this.pageFragments);
        this.subViewPager.setAdapter(pagerAdapter);
        this.mTabListView.setVerticalSpacing(DimenHelper.getInstance().scaleSize(12));
        this.mTabListView.setAdapter(this.tabListAdapter);
        if (this.isFirstFocus) {
            HandlerUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HomePageLeftTabFragment.this.focusSelectedTab();
                }
            }, 1000L);
        }
    }

    /**
     * Runs once from the delayed post in setTabs and clears isFirstFocus, so later setTabs calls
     * do not schedule it again.
     */
    private void focusSelectedTab() {
        selectTab(this.selectedPosition);
        this.isFirstFocus = false;
        if (this.pendingTabFocus && DeviceState.getInstance().getMode() == 1) {
            this.mTabListView.requestFocus();
            this.pendingTabFocus = false;
        }
    }

    /**
     * Clearing lastFocusedView keeps the next onFocusComing from returning to a page view that is
     * out of date.
     */
    @Override
    public void refresh() {
        this.lastFocusedView = null;
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectSearchTab();
        }
    }

    /**
     * Returns true only when it moved selection and focus to tab 0. It returns false when the list
     * is missing, the fragment is not added, or focus is already inside the list with tab 0
     * selected.
     */
    public boolean focusFirstTab() {
        if (this.mTabListView == null || !isAdded()) {
            return false;
        }
        if (!isDescendantOf(getActivity() != null ? getActivity().getCurrentFocus() : null, this.mTabListView) || this.mTabListView.getSelectedPosition() != 0) {
            this.mTabListView.setSelectedPosition(0);
            this.selectedPosition = 0;
            selectTab(0);
            this.mTabListView.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Walks up the parent chain from view. Only the parents are compared, so a view passed as its
     * own container gives false. Example: a title inside a row inside the grid matches on the
     * second step.
     */
    public static boolean isDescendantOf(View view, ViewGroup containerView) {
        if (view == null || containerView == null) {
            return false;
        }
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent != containerView) {
                parent = parent.getParent();
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * A tab that gains focus switches the page and records its position. A tab that loses focus
     * keeps the selected look only if it is still the list's selected position, so the active tab
     * stays marked while focus is on the page.
     */
    @Override
    public void onTabFocusChanged(View view, ViewHolderBase.BaseViewHolder viewHolderBase, Object item, int position, boolean hasFocus) {
        if (hasFocus) {
            this.lastFocusedView = null;
            this.subViewPager.setCurrentItem(position);
            this.selectedPosition = position;
            this.tabListAdapter.updateItemState(viewHolderBase, true, true);
            return;
        }
        this.tabListAdapter.updateItemState(viewHolderBase, position == this.mTabListView.getSelectedPosition(), false);
    }

    /**
     * refreshPage is posted to the pager's queue so it runs after the page switch has been
     * handled. The size check skips positions beyond the built pages.
     */
    @Override
    public void onTabClicked(View view, int position, ViewHolderBase.BaseViewHolder viewHolderBase, Object item) {
        this.subViewPager.setCurrentItem(position);
        this.selectedPosition = position;
        if (!this.pageFragments.isEmpty() && position < this.pageFragments.size()) {
            PageItem baseFragment = this.pageFragments.get(position);
            if (baseFragment instanceof TabPageFragment) {
                this.subViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        HomePageLeftTabFragment.refreshTabPage(baseFragment);
                    }
                });
            }
        }
    }

    /**
     * The cast assumes a TabPageFragment; each caller here checks instanceof first.
     */
    public static void refreshTabPage(PageItem baseFragment) {
        ((TabPageFragment) baseFragment).refreshPage();
    }

    /**
     * Action 0 is consumed with no effect. Action 1 moves focus to the back button when it exists
     * and can take focus, and otherwise returns false. Action 2 refreshes the current page. Any
     * other action returns false.
     */
    @Override
    public boolean onTabAction(View view, ViewHolderBase.BaseViewHolder viewHolderBase, int action) {
        if (action == 0) {
            return true;
        }
        if (action == 1 && this.btnVodBack != null && this.btnVodBack.isFocusable()) {
            this.btnVodBack.requestFocus();
            return true;
        } else if (action == 2) {
            if (!this.pageFragments.isEmpty()) {
                PageItem baseFragment = this.pageFragments.get(this.subViewPager.getCurrentItem());
                if (baseFragment instanceof TabPageFragment) {
                    ((TabPageFragment) baseFragment).refreshPage();
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setInterval(long interval) {
        this.inter = interval;
    }

    /**
     * pload_time is the time since inter in whole seconds, rounded up: for example, 2300 ms gives
     * 2.3, which becomes 3.
     */
    @Override
    public void reportTabDisplay(String name, long currTimeStamp, String sucDisplay) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("tab_name", name);
        param.put("suc_display", sucDisplay);
        param.put("pload_time", Integer.valueOf((int) Math.ceil((currTimeStamp - this.inter) / 1000.0f)));
        Analytics.report("tab_display", param);
    }

    @Override
    public void onUriReceived(Uri uri) {
    }

    /**
     * Picks a target in this order: the view saved in CurrentViewHolder (then cleared),
     * lastFocusedView, the tab list if data is ready, and the reload button if the empty panel
     * shows. After focusing lastFocusedView, control falls through and sets pendingTabFocus too.
     * It always returns true, and an exception is only logged.
     */
    @Override
    public boolean onFocusComing(int direction) {
        try {
            View savedViewHolder = CurrentViewHolder.get();
            if (savedViewHolder == null) {
                if (this.lastFocusedView != null) {
                    this.lastFocusedView.requestFocus();
                } else if (this.isDataReady) {
                    this.mTabListView.setSelectedPosition(this.selectedPosition);
                    this.mTabListView.requestFocus();
                    return true;
                } else {
                    if (this.flEmpty != null && this.flEmpty.getVisibility() == View.VISIBLE) {
                        this.btnReload.requestFocus();
                        return true;
                    }
                }
                this.pendingTabFocus = true;
                return true;
            }
            savedViewHolder.requestFocus();
            CurrentViewHolder.set(null);
        } catch (Exception e) {
            AppLog.error("HomePageLeftTabFragment", e.getMessage());
        }
        return true;
    }

    /**
     * Remembers the page view focus is leaving, then selects the tab that matches the current page
     * (0 if there is no pager) and focuses the list.
     */
    @Override
    public void onItemClick(int direction, View view) {
        // focus leaves the page towards the tab list
        if (direction != View.FOCUS_LEFT) {
            return;
        }
        this.lastFocusedView = view;
        if (this.mTabListView != null) {
            int position = this.subViewPager != null ? this.subViewPager.getCurrentItem() : 0;
            this.mTabListView.setSelectedPosition(position);
            this.mTabListView.requestFocus();
        }
    }
}
