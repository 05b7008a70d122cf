/*
 * Shows a home screen: a horizontal tab strip over a view pager that holds one TabPageFragment per
 * tab, plus a scrolling notice bar and a retry layout for when loading fails. initData loads the
 * notice and the tab list, taken from HomeDataCache or from the repository, and setupTabs builds
 * the pages and both adapters from that list. When a tab gains focus or is selected, the pager
 * turns to that page, and when the pager's page changes, the tab selection follows it. Focus that
 * enters from outside goes through onFocusComing, and pendingFocusView and focusPending keep the
 * intended focus target across menu trips and the asynchronous load. The timestamp fields feed the
 * page_view and tab_display analytics events.
 */
package app.core;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sport.streamflixtv.brave.retreat.R;
import com.zensatro.livestream.iptv.activity.MainActivity;
import com.zensatro.livestream.iptv.common.model.bean.NoticeBean;
import com.zensatro.livestream.iptv.common.model.bean.TabData;
import com.zensatro.livestream.iptv.common.model.repository.DataCallback;
import com.zensatro.livestream.iptv.common.model.repository.ULiveTvDataRepository;
import com.zensatro.livestream.iptv.widget.MarqueeTextView;
import com.zensatro.livestream.iptv.widget.VodViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageFragment extends IntBackedBase implements MenuItemBinder, FocusListener, MenuKeyListener, TabPageFragment.TabPageCallback,
        ViewPositionListener, TabPageFragment.TabPageEvents, ViewPagerHost {

    public String tag = "HomePageFragment";
    public HorizontalGridView tabList;  // 标签导航栏
    public VodViewPager viewPager;  // 内容展示区域
    public HomeTabAdapter tabAdapter;
    public List<TabData.Tabs> tabs = new ArrayList<>();
    /**
     * Holds one page per entry of tabs, in the same order, so a tab position, a pager index and an
     * index into this list all name the same page.
     */
    public List<PageItem> fragments = new ArrayList<>();
    public FrameLayout parentLayout;
    /**
     * Last page reported by the pager's listener, kept apart from focusedPosition, which follows
     * the tab strip's own focus and selection callbacks.
     */
    public int currentPage = 0;
    public int focusedPosition = 0;
    public long pageStartTime, pageHideTime, tabSwitchTime;  // 分别是页面开始时间，页面退出时间，标签切换时间
    public boolean shouldAutoFocus = true; // 首次加载后延迟高亮当前选择的 tab
    public FrameLayout emptyLayout;
    public Button reloadButton;
    public boolean hasTabData = false; // 是否已成功加载过 tab 数据，用于焦点逻辑判断
    public View pendingFocusView; // 向左离开时缓存的焦点视图
    public boolean focusPending = false; // 焦点未能落到 tab 上时置位，待 tab 数据就绪后再请求焦点
    public MarqueeTextView noticeView; // 系统通知滚动

    /**
     * 根据通知显示状态调整 tabList 的 topMargin。
     * visible=true  → 有通知，margin = 标准顶部边距 + 通知实际占高 + 间距
     * visible=false → 无通知，恢复标准顶部边距
     */
    public final void updateTabListMargin(boolean visible) {
        if (tabList == null) return;
        FrameLayout.LayoutParams lp =
                (FrameLayout.LayoutParams) tabList.getLayoutParams();
        if (lp == null) return;

        int baseTop = DimenHelper.getInstance().scaleHeight(30); // 标准顶部边距
        if (visible && noticeView != null) {
            // Measuring with UNSPECIFIED specs gives the bar's natural height whatever its
            // parent's size, so the value is usable even before a layout pass has sized it.
            noticeView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int height = noticeView.getMeasuredHeight();
            // Worked example: if scaleHeight returns 30 for 30 and 10 for 10, and the notice
            // measures 40, the margin is 30 + 40 + 10 + 20 + 10 = 110.
            lp.topMargin = baseTop
                    + height                        // 通知条自身高度
                    + DimenHelper.getInstance().scaleHeight(10)
                    + DimenHelper.getInstance().scaleHeight(10) * 2
                    + DimenHelper.getInstance().scaleHeight(10);
        } else {
            lp.topMargin = baseTop;
        }
        // Setting the params again is what makes the view pick up the new margin and lay itself
        // out again; changing lp alone is not enough.
        tabList.setLayoutParams(lp);
    }

    public HomePageFragment() {
        super(R.layout.fragment_home_page);
    }

    @Override
    public void initView(View view) {
        // Start of the visible period that onHiddenChanged reports as the page duration.
        pageStartTime = System.currentTimeMillis();

        tabList = view.findViewById(R.id.tab_list);  // 初始化标签导航栏
        tabList.setTag(com.ralredor.player.R.id.is_scale, true);
        tabList.setHorizontalSpacing(DimenHelper.getInstance().scaleWidth((20)));

        parentLayout = view.findViewById(R.id.fl_parent);

        viewPager = view.findViewById(R.id.sub_viewpager);  // 初始化viewpager
        emptyLayout = view.findViewById(R.id.fl_empty);

        noticeView = view.findViewById(R.id.tv_marquee);

        reloadButton = view.findViewById(R.id.btn_reload);
        // A retry runs the whole initData again, so the notice is requested again along with the
        // tabs.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });

        // 重试按钮上按左键时打开菜单
        reloadButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-down event is handled, so a single press opens the menu once and
                // the key-up passes through unhandled.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        FragmentActivity activity = getActivity();
                        if (activity != null && activity instanceof MainActivity) {
                            // Stores the retry button as pendingFocusView, but only when
                            // getContext() is a MainActivity, so focus can come back to it after
                            // the menu closes.
                            onItemClick(View.FOCUS_LEFT, reloadButton);
                            ((MainActivity) activity).showMenuAtTab(1);
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // tabSwitchTime, the baseline for tab_display load times, resets only when the
                // page really changes, not when the same page is reported again.
                if (position != currentPage) {
                    currentPage = position;
                    tabList.setSelectedPosition(position);

                    tabSwitchTime = System.currentTimeMillis();
                }

                // 焦点不在 tab 上时，手动高亮当前 tab
                if (parentLayout.findFocus() != null
                        && parentLayout.findFocus().getId() != R.id.ll_tab_title) {
                    highlightTab(currentPage);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initData() {
        loadNotice();
        // 已有缓存的 tab 数据时直接使用
        if (HomeDataCache.getInstance().getTabData() != null) {
            AppLog.log("tab data is exits");
            emptyLayout.setVisibility(View.GONE);
            hasTabData = true;
            setupTabs(HomeDataCache.getInstance().getTabData().getTabs());

            tabSwitchTime = System.currentTimeMillis();
        } else {
            AppLog.log("load tab data");
            emptyLayout.setVisibility(View.GONE);
            ULiveTvDataRepository.getInstance().getHomeTabs(new DataCallback<TabData>() {
                @Override
                public void onSuccess(TabData result) {
                    // hasTabData is set before setupTabs so that the focus logic in onFocusComing
                    // already sees the tabs as present.
                    hasTabData = true;
                    setupTabs(result.getTabs());
                    tabSwitchTime = System.currentTimeMillis();
                }

                @Override
                public void onFail(int code, String msg) {
                    hasTabData = false;
                    // The retry layout stays visible until a later initData call succeeds or falls
                    // back to the cache.
                    emptyLayout.setVisibility(View.VISIBLE);

                    // 加载失败时，若 Fragment 当前可见，将焦点移到重试按钮
                    if (isVisible()) {
                        reloadButton.requestFocus();
                    }

                    // A launch_error event is reported on every failed load, carrying the
                    // localized network-error string rather than the code or message.
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("error_name", getString(com.ralredor.player.R.string.exception_network));
                    Analytics.reportEvent("launch_error", properties);
                    Log.d("onError==", "errCode:" + code + ",errMsg:" + msg);
                }
            });
        }
    }

    /**
     * Creates one TabPageFragment per tab, passing its id, name and index as arguments and
     * registering this fragment as its page callback, event listener and parent host. New pages
     * are added to the end of fragments; the list is not cleared first.
     */
    public final void setupTabs(List<TabData.Tabs> tabs) {
        this.tabs = tabs;
        for (int i = 0; i < this.tabs.size(); i++) {
            TabPageFragment tabPageFragment = new TabPageFragment();
            Bundle args = new Bundle();
            args.putString("pageId", String.valueOf(this.tabs.get(i).getId()));  // 页ID
            args.putString("tabName", this.tabs.get(i).getName());  // 标签名称
            args.putInt("position", i);

            tabPageFragment.setPageCallback(this);
            tabPageFragment.setPageEventListener(this);
            tabPageFragment.setArguments(args);
            tabPageFragment.setParentHost(this);
            this.fragments.add(tabPageFragment);
        }

        tabAdapter = new HomeTabAdapter(getContext());
        tabAdapter.setTabs(this.tabs);
        tabAdapter.setOnItemFocusChangedListener(this);
        tabAdapter.setOnItemSelectedListener(this);
        tabAdapter.setOnBorderListener(this);

        // Pages are children of this fragment, so their lifecycle follows it rather than the
        // activity.
        PagerAdapterImpl adapter = new PagerAdapterImpl(getChildFragmentManager());
        adapter.setFragments(this.fragments);

        viewPager.setAdapter(adapter);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                tabList.getLayoutParams();
        params.height = DimenHelper.getInstance().scaleHeight(56);
        tabList.setLayoutParams(params);
        tabList.setAdapter(tabAdapter);

        // The highlight runs once, one second after the first setup; shouldAutoFocus is cleared
        // only inside the delayed task, so a second setup within that second schedules another.
        if (shouldAutoFocus) {
            // 延迟 1 秒后高亮当前 tab
            HandlerUtil.postDelayed(() -> {
                highlightTab(focusedPosition);

                shouldAutoFocus = false;

                // 焦点请求早于 tab 数据就绪时，此时把焦点交给 tabList，并重置状态
                if (focusPending && DeviceState.getInstance().getType() == 1) {
                    tabList.requestFocus();
                    focusPending = false;
                }
            }, 1000L);
        }
    }

    /**
     * Visibility is changed only when it differs from the target state.
     */
    public final void setTabListVisible(boolean visible) {
        if (visible) {
            if (tabList.getVisibility() != View.VISIBLE) {
                tabList.setVisibility(View.VISIBLE);
            }
        } else {
            if (tabList.getVisibility() != View.GONE) {
                tabList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void refresh() {
        pendingFocusView = null;
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectSearchTab();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On hide, the visible time is rounded up to whole seconds: 4500 ms gives ceil(4.5) = 5.
        // The key "druation" is sent exactly as written.
        super.onHiddenChanged(hidden);
        if (hidden) {
            pageHideTime = System.currentTimeMillis();
            if (pageHideTime - pageStartTime > 0) {
                // 记录页面访问时长
                Map<String, Object> properties = new HashMap<>();
                properties.put("page_name", "vod_page");
                properties.put("druation", (int) Math.ceil((pageHideTime - pageStartTime) / 1000f));
                Analytics.reportEvent("page_view", properties);
            }
        } else {
            // 重新可见时重置计时起点
            pageStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public boolean onFocusComing(int direction) {
        try {
            // 优先恢复已缓存的焦点视图
            View currentViewHolder = CurrentViewHolder.getView();
            if (currentViewHolder != null) {
                currentViewHolder.requestFocus();
                CurrentViewHolder.setView(null);
                return true;
            }
            if (pendingFocusView != null) {
                // 将焦点恢复到向左离开前的视图
                pendingFocusView.requestFocus();
            } else {
                if (hasTabData) {
                    tabList.setSelectedPosition(focusedPosition);
                    tabList.requestFocus();
                    return true;
                }
                if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
                    reloadButton.requestFocus();
                    return true;
                }
            }
            // 待 tab 数据就绪后再抢焦点
            focusPending = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onOverstepBorder(View view, ViewHolderBase.BaseViewHolder holder, int direction) {
        // Direction 0 opens the menu through the activity, direction 2 is consumed with no action,
        // and direction 3 is passed to the current page. Every other case returns false so the
        // default handling goes ahead.
        AppLog.debug("HomePageFragment===onOverstepBorder===live" + direction);
        if (direction == 0) {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof MainActivity) {
                ((MainActivity) activity).showMenuAtTab(1);
                return true;
            }
        }

        if (direction == 2) {
            return true;
        }

        if (direction == 3) {
            int curIndex = viewPager.getCurrentItem();
            // The pager's current index is used directly as an index into fragments; this relies
            // on the two lists being in the same order.
            TabPageFragment pageFragment = (TabPageFragment) fragments.get(curIndex);
            pageFragment.handleLeftBorder();
        }

        return false;
    }

    @Override
    public void onItemClick(int direction, View view) {
        AppLog.log("direction:" + direction);
        if (direction == View.FOCUS_LEFT && getContext() instanceof MainActivity) {
            // 缓存当前焦点视图，之后焦点回来时恢复
            pendingFocusView = view;
            ((MainActivity) getContext()).showMenuAtTab(1);
        }
    }

    @Override
    public void onItemSelected(View view, int position, ViewHolderBase.BaseViewHolder viewHolder, Object data) {
        viewPager.setCurrentItem(position);
        focusedPosition = position;
    }

    @Override
    public void onItemFocusChanged(View view, ViewHolderBase.BaseViewHolder viewHolder, Object data, int symbol, boolean hasFocus) {
        if (hasFocus) {
            AppLog.debug("HomePageFragment==onItemFocusChanged===live==" + symbol);
            // tab 获得焦点后清除缓存的焦点视图
            pendingFocusView = null;
            viewPager.setCurrentItem(symbol);
            focusedPosition = symbol;
            tabAdapter.updateItemState(viewHolder, true, true);
        } else {
            tabAdapter.updateItemState(viewHolder, symbol == tabList.getSelectedPosition(), false);
        }
    }

    /**
     * The previous tab's text colour is reset, then the tab at position gets the selected
     * background and becomes the adapter's selected text view for the next call.
     */
    public void highlightTab(int position) {
        if (tabAdapter.getSelectedTextView() != null) {
            tabAdapter.getSelectedTextView().setTextColor(AppContext.get().getResources().getColor(com.ralredor.player.R.color.white_60));
        }
        tabList.setSelectedPosition(position);
        // Only a laid-out tab is styled; one scrolled out of the list is skipped.
        RecyclerView.ViewHolder holder = tabList.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            View view = holder.itemView;  // 获取指定子项
            if (view != null) {
                LinearLayout linearLayout = view.findViewById(R.id.ll_tab_title);
                linearLayout.setBackgroundResource(R.drawable.shape_menu_select_bg);
                TextView name = view.findViewById(R.id.tab_item_name);
                name.setTextColor(AppContext.get().getResources().getColor(com.ralredor.player.R.color.white_60));
                tabAdapter.setSelectedTextView(name);
            }
        }
    }

    @Override
    public void reportTabDisplay(String tabName, long time, String sucDisplay) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("tab_name", tabName);
        properties.put("suc_display", sucDisplay);
        // time is in milliseconds. 2300 ms after the tab switch gives
        // pload_time 3, and a time before the switch gives zero or less.
        properties.put("pload_time", (int) Math.ceil((time - tabSwitchTime) / 1000f));
        Analytics.reportEvent("tab_display", properties);
    }


    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void setInterval(long interval) {
        tabSwitchTime = interval;
    }

    @Override
    public void onTitleVisibilityUri(Uri uri) {
        switch (uri.toString()) {
            case "uriHideTitle":
                setTabListVisible(false);
                break;

            case "uriShowTitle":
                setTabListVisible(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppLog.log(tag, "setUserVisibleHint: " + isVisibleToUser);
    }

    @Override
    public View getTabView() {
        return tabList;
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityStatsReporter.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStatsReporter.unregister(this);
    }

    /**
     * 获取系统通知并展示/隐藏通知栏，同时根据通知状态调整 tab 框位置
     */
    public final void loadNotice() {
        ULiveTvDataRepository.getInstance().getNotice(new DataCallback<NoticeBean>() {
            @Override
            public void onSuccess(NoticeBean notice) {
                // A null notice, a blank notice text, or a time window that does not include now
                // all hide the bar and restore the base margin.
                if (notice == null) {
                    if (noticeView != null) {
                        noticeView.setVisibility(View.GONE);
                        // 无通知，恢复标准顶部边距
                        updateTabListMargin(false);
                    }
                    return;
                }
                String noticeContent = notice.getNoticeContent();
                String beginTime = notice.getBeginTime();
                String endTime = notice.getEndTime();
                if (noticeContent == null || noticeContent.trim().isEmpty()) {
                    if (noticeView != null) {
                        noticeView.setVisibility(View.GONE);
                        // 无通知，恢复标准顶部边距
                        updateTabListMargin(false);
                    }
                    return;
                }
                // 判断开始/结束时间
                if (isWithinTimeWindow(beginTime, endTime)) {
                    if (noticeView != null) {
                        noticeView.setText(noticeContent);
                        noticeView.setVisibility(View.VISIBLE);
                        // 布局完成后再调整 margin
                        noticeView.post(() -> updateTabListMargin(true));
                    }
                } else {
                    if (noticeView != null) {
                        noticeView.setVisibility(View.GONE);
                        updateTabListMargin(false);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Unlike the success paths, the margin is reset here even when noticeView is null;
                // updateTabListMargin still returns early if tabList is null.
                if (noticeView != null) {
                    noticeView.setVisibility(View.GONE);
                }
                // 通知获取失败时恢复标准顶部边距
                updateTabListMargin(false);
            }
        });
    }

    /**
     * 判断当前时间是否位于 [beginTime, endTime] 区间
     * 支持日期格式 yyyy-MM-dd 或 yyyy-MM-dd HH:mm:ss
     */
    public final boolean isWithinTimeWindow(String beginTime, String endTime) {
        // A blank bound is open: a missing begin becomes 0 and a missing end becomes
        // Long.MAX_VALUE. Because parseTimeMillis returns 0 when it cannot parse, an unparseable
        // begin acts as no lower bound, while an unparseable end puts the window in the past and
        // gives false. Any other exception counts as inside the window.
        try {
            long now = System.currentTimeMillis();
            if ((beginTime == null || beginTime.trim().isEmpty()) && (endTime == null || endTime.trim().isEmpty())) {
                return true;
            }
            long begin = beginTime == null || beginTime.trim().isEmpty() ? 0L : parseTimeMillis(beginTime);
            long end = endTime == null || endTime.trim().isEmpty() ? Long.MAX_VALUE : parseTimeMillis(endTime);
            return now >= begin && now <= end;
        } catch (Exception e) {
            return true;
        }
    }

    public final long parseTimeMillis(String s) {
        // The pattern is chosen by length: a 10-character string such as yyyy-MM-dd is read as
        // midnight at the start of that day, and anything longer must match the date-time pattern.
        // Both use the default locale and time zone, and any parse failure returns 0.
        try {
            java.text.SimpleDateFormat fmt;
            if (s.length() > 10) {
                fmt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
            } else {
                fmt = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault());
            }
            return fmt.parse(s).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }
}
