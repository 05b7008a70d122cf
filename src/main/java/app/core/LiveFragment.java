/*
 * Live TV page shown as a vertical grid. Its first row is a header built from the last played
 * channel, the recent plays and the first channel group; each later group adds an optional title
 * row and a channel row. Page data comes from the AdConfigManager cache or from the live-page
 * repository, and bindPageData rebuilds the adapter from it. Lifecycle callbacks release or resume
 * LivePresenter playback and audio focus, and log page_view durations. Image loads through Glide
 * are paused while the grid scrolls. lastFetchTime and fetchState, shared by onChanged, onStop and
 * loadPageData, limit how often the page reloads or rebinds.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sport.streamflixtv.brave.retreat.R;
import com.zensatro.livestream.iptv.activity.LiveActivity;
import com.zensatro.livestream.iptv.activity.MainActivity;
import com.zensatro.livestream.iptv.common.bean.Card;
import com.zensatro.livestream.iptv.common.event.TitleType;
import com.zensatro.livestream.iptv.common.model.bean.ChannelGroups;
import com.zensatro.livestream.iptv.common.model.bean.LivePageData;
import com.zensatro.livestream.iptv.common.model.repository.DataCallback;
import com.zensatro.livestream.iptv.common.model.repository.ULiveTvDataRepository;
import com.zensatro.livestream.iptv.entity.LiveHeaderType;
import com.zensatro.livestream.iptv.entity.NormalLiveType;
import com.zensatro.livestream.iptv.widget.UtvVerticalGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements several callback interfaces; the header and channel presenters get this fragment as
 * their listeners in LiveAdapter.
 */
public class LiveFragment extends IntBackedBase implements Callback, FocusListener, ViewPositionListener, OnChangeListener {

    /**
     * Null until initAdapter builds LiveAdapter, which is why every use checks it first.
     */
    public LiveHeaderPresenter liveController;

    public UtvVerticalGridView gridView;

    public HistoryAdapter adapter;

    public String tag = "LiveFragment";

    public FrameLayout emptyView;

    public boolean initialized = true;

    public Button reloadButton;

    /**
     * Set by bindPageData and never reset here; it decides whether focus goes to the grid or to
     * the reload button.
     */
    public boolean dataLoaded = false;

    /**
     * Last focused view, recorded by the header presenter's focus listener or by a left exit;
     * onFocusComing restores focus to it.
     */
    public View focusedView;

    /**
     * Mirrors onHiddenChanged; onPause releases playback only while this is true.
     */
    public boolean visible = true;

    /**
     * Stays null until a load binds groups; onHiddenChanged treats null as "never loaded", and the
     * analytics in childSelectionListener read group names from it.
     */
    public List<ChannelGroups> channelGroups;

    /**
     * Start of the current visible period; reset whenever the page is shown again.
     */
    public long pageStartTime;
    public long pageEndTime;

    // 消息处理Handler：恢复图片加载
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 is the delayed "resume image loading" signal sent by the scroll
                // listener.
                case 1:
                    Context context = getContext();
                    if (context != null) {
                        Glide.with(context).resumeRequests();
                    }
                    break;
            }
        }
    };

    // 滚动监听器：处理图片加载优化
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@androidx.annotation.NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:  // 空闲
                    // 清除旧消息，延迟300毫秒后恢复图片加载
                    messageHandler.removeMessages(1);
                    // Debounce: if scrolling starts again within 300 ms, the pending resume is
                    // removed and Glide stays paused.
                    messageHandler.sendEmptyMessageDelayed(1, 300);
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:  // 拖动
                case RecyclerView.SCROLL_STATE_SETTLING:  // 惯性滑动
                    // 清除旧消息并暂停图片加载
                    messageHandler.removeMessages(1);
                    // Requests stay paused while the grid moves, and resume only after an idle
                    // period.
                    Glide.with(getContext()).pauseRequests();
                    break;
            }
        }
    };

    /**
     * Starts at 0, so the first throttled reload in onChanged is never skipped.
     */
    public long lastFetchTime = 0;
    /**
     * -1 at first; afterwards only 0 or 1 are assigned. 0 blocks the reload branch of
     * onChanged(true), and 1 blocks the rebind branch of onChanged(false).
     */
    public int fetchState = -1;

    // 子项选择监听器：处理播放器显示/隐藏和自动播放
    public final GridChildSelectedListener childSelectionListener = new GridChildSelectedListener() {
        @Override
        public void onChildSelected(RecyclerView parent, RecyclerView.ViewHolder child, final int position, int subposition) {
            super.onChildSelected(parent, child, position, subposition);
            if (gridView == null) {
                return;
            }
            AppLog.debug(tag, "childPos:" + position);
            // Any position above 0 means the header row has lost selection, so the preview player
            // is hidden and playback released.
            if (position > 0) {
                // 向下滚动：隐藏播放器并释放本地播放
                if (liveController != null) {
                    liveController.setPlayerVisible(false);
                }
                LivePresenter.getInstance().release();
            } else {
                // 回到第一个子项：显示播放器并播放默认频道
                if (liveController != null) {
                    liveController.setPlayerVisible(true);
                }
                if (LivePresenter.getInstance().getPlayController() != null) {
                    LivePresenter.getInstance().playDefaultChannel();
                }
            }

            if (channelGroups == null || channelGroups.size() == 0) {
                return;
            }

            // 根据位置确定分组名称和顺序
            String groupName = "";
            int groupOrder = -1;

            // Position 0 is the header holding group 0, and each later group adds a title and a
            // row, so an even position p maps to group p / 2. Example: position 4 maps to group 2,
            // reported as group_order 3.
            if (position % 2 == 0) {
                groupOrder = position / 2;
                groupName = channelGroups.get(groupOrder).getName();
            } else {
                groupName = "";
            }

            // Odd positions, the title rows, report nothing.
            if (groupOrder == -1) {
                return;
            }

            // 上报直播分组埋点
            Map<String, Object> properties = new HashMap<>();
            properties.put("group_name", groupName);
            properties.put("group_order", groupOrder + 1);
            Analytics.logEvent("channel_group_on", properties);
        }
    };

    /**
     * 构造函数：初始化直播Fragment
     */
    public LiveFragment() {
        // The layout id is passed to the base class, and onCreateView also inflates the same
        // layout itself.
        super(R.layout.fragment_live);
    }

    /**
     * 回到顶部：将焦点重新定位到控制器按钮
     */
    private void backToTop() {
        // Called by the grid's back-to-top listener; the controller moves focus onto its button.
        if (liveController != null)
            liveController.focusButtonLater();
    }

    /**
     * 请求网格视图焦点
     */
    private void requestGridFocus() {
        gridView.requestFocus();
    }

    /**
     * 请求焦点视图的焦点
     */
    private void requestFocusOnFocusedView() {
        focusedView.requestFocus();
    }

    /**
     * 安全地添加数据到适配器
     */
    public final void addToAdapter(Object o) {
        try {
            // Changing adapter contents while the RecyclerView computes layout is skipped; the
            // item is dropped, not queued.
            if (!gridView.isComputingLayout()) {
                adapter.addItem(o);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each row data type to its presenter: LiveHeaderType to the header presenter,
     * NormalLiveType to ChannelPresenter and TitleType to TitlePresenter.
     */
    public class LiveAdapter extends PresenterRowAdapter {

        /**
         * 构造函数：初始化直播适配器
         * 注册各种类型的展示器
         */
        public LiveAdapter() {
            // Creating the adapter is also what creates liveController, which stays null until
            // then.
            liveController = new LiveHeaderPresenter();
            liveController.setListeners(LiveFragment.this, LiveFragment.this);
            register(LiveHeaderType.class, liveController);
            // Each focus change inside the header is recorded so focus can return there later.
            liveController.setFocusListener(view -> focusedView = view);
            ChannelPresenter channelPresenter = new ChannelPresenter();
            channelPresenter.setListeners(LiveFragment.this, LiveFragment.this);
            register(NormalLiveType.class, channelPresenter);
            register(TitleType.class, new TitlePresenter());
        }
    }

    /**
     * 初始化适配器：创建直播适配器实例并设置到网格视图
     */
    public final void initAdapter() {
        // The presenter adapter is wrapped twice before reaching the grid; rows are added through
        // the HistoryAdapter kept in adapter.
        LiveAdapter liveAdapter = new LiveAdapter();
        this.adapter = new HistoryAdapter(liveAdapter);
        AdapterWrapper adapterWrapper = new AdapterWrapper(this.adapter);
        gridView.setAdapter(adapterWrapper);
    }

    /**
     * 绑定页面数据：处理直播页面数据并构建列表
     */
    public void bindPageData(LivePageData data) {
        // Null data leaves the current list as it is.
        if (data == null) {
            return;
        }
        try {
            if (adapter != null) {
                // The list is cleared first, so repeated loads don't duplicate rows.
                adapter.clear();
            }
            dataLoaded = true;
            LiveHeaderType headerType = new LiveHeaderType();

            // 优先使用本地存储的最后播放频道
            LivePageData.LastPlay lastPlay = readLastPlayFromLocal();
            if (lastPlay != null) {
                headerType.setLastPlay(lastPlay);
            } else if (data.getLastPlay() != null) {
                headerType.setLastPlay(data.getLastPlay());
            }

            // 设置最近播放列表
            List<LivePageData.RecentPlay> recentPlayList = data.getRecentPlay();
            if (recentPlayList != null && !recentPlayList.isEmpty()) {
                headerType.setRecentPlayList(recentPlayList);
            }

            // 设置第一个频道分组
            List<ChannelGroups> cgs = data.getChannelGroups();
            if (cgs != null && cgs.size() > 0) {
                // The first group lives inside the header, which is why the loop below starts at
                // index 1.
                headerType.setChannelGroups(cgs.get(0));
            }

            // 添加头部数据
            addToAdapter(headerType);

            // 添加其他频道分组
            if (cgs != null && cgs.size() > 0) {
                for (int i = 1; i < cgs.size(); i++) {
                    // A title row is added only for named groups; the row itself is always added.
                    if (!TextUtils.isEmpty(cgs.get(i).getName())) {
                        TitleType titleType = new TitleType("");
                        titleType.setTitle(cgs.get(i).getName());
                        addToAdapter(titleType);
                    }
                    NormalLiveType normalLiveType = new NormalLiveType();
                    normalLiveType.setType(cgs.get(i).getType());
                    normalLiveType.setHeaderDataList(cgs.get(i).getChannels());
                    normalLiveType.setGroupName(cgs.get(i).getName());
                    addToAdapter(normalLiveType);
                }
            }

            // 延迟200ms后设置焦点和选择位置
            gridView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // With a header present, its recent-play grid selects its first item, and
                        // in device mode 2 it also takes focus.
                        if (adapter.getItem(0) instanceof LiveHeaderType) {
                            LiveHeaderType headerData = (LiveHeaderType) adapter.getItem(0);
                            LiveHeaderPresenter liveHeaderPresenter = (LiveHeaderPresenter) adapter.getPresenter(headerData);
                            if (liveHeaderPresenter != null && liveHeaderPresenter.getRecentGrid() != null) {
                                liveHeaderPresenter.getRecentGrid().setSelectedPosition(0);
                            }
                            if (DeviceState.getInstance().getMode() == 2) {
                                liveHeaderPresenter.getRecentGrid().requestFocus();
                            }
                        } else if (dataLoaded) {
                            gridView.requestFocus();
                        } else {
                            reloadButton.requestFocus();
                        }
                    } catch (Exception e) {
                    }
                }
            }, 200);
        } catch (Exception e) {
        }
    }

    /**
     * 从本地存储中读取最后播放频道
     */
    public final LivePageData.LastPlay readLastPlayFromLocal() {
        try {
            // The last play is stored as JSON; a missing or empty string gives null, and a parse
            // error is logged and also gives null.
            String lastChannel = PreferenceStore2.getString("key_last_fullscreen_play_channel");
            if (!StringUtils.isEmpty(lastChannel)) {
                JsonConverter jsonConverter = new JsonConverter();
                return jsonConverter.fromJson(lastChannel, LivePageData.LastPlay.class);
            }
        } catch (Exception e) {
            AppLog.info(tag, "getLastFullscreenPlayChannelFromLocal error: " + e.getMessage());
        }
        return null;
    }


    /**
     * 打开直播频道页面
     * @param cid 频道ID
     * @param name 频道名称
     */
    public final void openChannel(String cid, String name) {
        try {
            // Channels that are neither self-built nor opened by a VIP user show the VIP purchase
            // prompt instead of playing.
            if (!SelfBuildChecker.isSelfBuild(cid) && !AppState.INSTANCE.isVip()) {
                AppState appState = AppState.INSTANCE;
                appState.showVipPurchase("\u76f4\u64ad&\u76f4\u64ad\u9996\u9875\u70b9\u51fbVIP\u9891\u9053", cid, name);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("cid", cid);
            bundle.putString("key_from",getString(com.ralredor.player.R.string.home_page));
            // The channel id and the home page source label travel to LiveActivity as extras.
            Intent intent = new Intent(getContext(), LiveActivity.class);
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        } catch (Exception e) {
        }
    }

    public final void loadPageData(boolean bg) {
        // bg forces a network fetch; otherwise the cached page is used only if it has at least one
        // channel group. Example: a cache with an empty group list still triggers a fetch.
        if (bg || AdConfigManager.getCachedLivePage() == null
                || AdConfigManager.getCachedLivePage().getChannelGroups() == null
                || AdConfigManager.getCachedLivePage().getChannelGroups().size() <= 0) {
            // Stamped at request start as well as at completion, so onChanged's 3-second window
            // also covers a fetch that is in flight.
            lastFetchTime = System.currentTimeMillis();
            ULiveTvDataRepository.getInstance().getLivePage(new DataCallback<LivePageData>() {
                @Override
                public void onSuccess(LivePageData data) {
                    // Binds first, then caches the page and its groups for later cache-path loads.
                    bindPageData(data);
                    AdConfigManager.cacheLivePage(data);
                    channelGroups = data.getChannelGroups();
                    if (!(channelGroups == null || channelGroups.isEmpty())) {
                        AdConfigManager.cacheChannelGroups(channelGroups);
                    }
                    emptyView.setVisibility(View.GONE);
                    AppLog.info(tag, "refreshPageData SUCCESS");
                    lastFetchTime = System.currentTimeMillis();
                }

                @Override
                public void onFail(int code, String msg) {
                    // On failure the empty view with the reload button is shown; lastFetchTime is
                    // still stamped, so onChanged throttles retries.
                    emptyView.setVisibility(View.VISIBLE);
                    lastFetchTime = System.currentTimeMillis();
                }
            });
        } else {
            // The cache path binds synchronously and leaves lastFetchTime unchanged.
            bindPageData(AdConfigManager.getCachedLivePage());
            channelGroups = AdConfigManager.getCachedLivePage().getChannelGroups();
            if (!(channelGroups == null || channelGroups.isEmpty())) {
                AdConfigManager.cacheChannelGroups(channelGroups);
            }
            emptyView.setVisibility(View.GONE);
        }
    }

    // 频道点击事件处理
    @Override
    public void onItemClick(Object o) {
        // The last play, recent play and channel card types each open a channel by their id,
        // converted to a string.
        if (o instanceof LivePageData.LastPlay) {
            LivePageData.LastPlay lastPlay = (LivePageData.LastPlay) o;
            openChannel(String.valueOf(lastPlay.getId()), lastPlay.getName());
        } else if (o instanceof LivePageData.RecentPlay) {
            LivePageData.RecentPlay recentPlay = (LivePageData.RecentPlay) o;
            openChannel(String.valueOf(recentPlay.getId()), recentPlay.getName());
        } else if (o instanceof Card) {
            Card channel = (Card) o;
            openChannel(String.valueOf(channel.getId()), channel.getName());
        }
    }

    public final void refreshRecentPlay() {
        // The flag is consumed before reloading, so one stored success triggers exactly one forced
        // refresh.
        if (!PreferenceStore2.getBoolean("has_self_build_success_recent")) {
            return;
        }
        PreferenceStore2.put("has_self_build_success_recent", false);
        loadPageData(true);

    }

    // 初始化数据
    @Override
    public void initData() {
        // The initial load may use the cached page.
        loadPageData(false);
    }

    @Override
    public void onChanged(boolean resume) {
        // Example: if the last fetch was stamped at 10,000 ms and now is 12,500 ms, the 2,500 ms
        // gap is under 3,000 and the reload is skipped; it is also skipped while fetchState is 0.
        if (resume) {
            if (System.currentTimeMillis() - lastFetchTime < 3000 || fetchState == 0) {
                return;
            }
            fetchState = 0;
            loadPageData(false);
        } else {
            try {
                if (fetchState == 1) {
                    return;
                }
                // A logged-in user more than 5 seconds past the last fetch gets a VIP state check
                // instead of a rebind.
                if (UserSession.getInstance().isLoggedIn() && System.currentTimeMillis() - lastFetchTime > 5000) {
                    // Stamped like a fetch: the re-check's answer comes back here and must rebind, not re-check.
                    lastFetchTime = System.currentTimeMillis();
                    AppState appState = AppState.INSTANCE;
                    appState.checkVipState();
                    return;
                }
                fetchState = 1;
                // All rows are re-bound from the items already held, without fetching data.
                this.adapter.notifyItemRangeChanged(0, this.adapter.getItems().size());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * 创建视图：设置直播页面布局和交互逻辑
     * @param inflater 布局填充器
     * @param container 父容器
     * @param savedInstanceState 保存的实例状态
     * @return 创建的视图
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wiring order matters: initAdapter must run before initData, because a cache-path load
        // binds rows into adapter synchronously.
        View root = inflater.inflate(R.layout.fragment_live, container, false);

        pageStartTime = System.currentTimeMillis();
        gridView = root.findViewById(R.id.page_template);
        gridView.addOnScrollListener(scrollListener);
        gridView.addChildSelectedListener(childSelectionListener);
        // The grid's back-to-top action sends focus to the header controller.
        gridView.setOnBackTopListener(this::backToTop);

        // 设置空状态视图
        emptyView = root.findViewById(R.id.fl_empty);

        // 设置重新加载按钮
        reloadButton = root.findViewById(R.id.btn_reload);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload goes through initData, so a usable cached page is shown without a network
                // request.
                LiveFragment.this.initData();
            }
        });

        // 处理左方向键事件：记录焦点视图并显示菜单
        reloadButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // D-pad left on the reload button records it as the focused view and opens menu
                // tab 2; the key is consumed only when the host is MainActivity.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    FragmentActivity activity = LiveFragment.this.getActivity();
                    if (activity != null && (activity instanceof MainActivity)) {
                        LiveFragment.this.onItemClick(View.FOCUS_LEFT, reloadButton);
                        ((MainActivity) activity).showMenuAtTab(2);
                        return true;
                    }
                }
                return false;
            }
        });
        initAdapter();

        initData();
        return root;
    }

    /**
     * 销毁时注销并清理
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onStart.
        ActivityStatsReporter.unregister(this);
        RequestRegistry.clear();
    }

    /**
     * 处理焦点来临事件
     * @param direction 焦点方向
     */
    @Override
    public boolean onFocusComing(int direction) {
        try {
            // Focus arriving from outside returns to the last recorded view; otherwise it goes to
            // the grid, or to the reload button when the empty view is showing. The method always
            // returns true.
            if (focusedView != null) {
                // The continue-play button gets special handling: the controller refocuses it, or,
                // without a controller, the grid takes focus after 1 second.
                if (focusedView.getId() == R.id.btn_continue_play) {
                    // 有控制器时交给控制器处理焦点，否则1秒后请求网格焦点
                    if (liveController != null) {
                        liveController.focusButtonLater();
                    } else {
                        gridView.postDelayed(() -> requestGridFocus(), 1000);
                    }
                    return true;
                }
                // Posted so the focus request runs after the current focus change has finished.
                focusedView.post(() -> requestFocusOnFocusedView());
            } else {
                if (dataLoaded) {
                    gridView.requestFocus();
                } else {
                    if (emptyView.getVisibility() == View.VISIBLE) {
                        reloadButton.requestFocus();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // 隐藏状态变化处理
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visible = !hidden;
        if (LivePresenter.getInstance() == null) {
            return;
        }
        if (hidden) {
            // On hide, audio focus and playback are released and page_view is logged. The duration
            // is rounded up to whole seconds; for example, 1,500 ms gives ceil(1.5) = 2.
            AudioFocusManager.INSTANCE.release();
            LivePresenter.getInstance().release();
            pageEndTime = System.currentTimeMillis();
            if (pageEndTime - pageStartTime > 0) {
                Map<String, Object> parameter = new HashMap<>();
                parameter.put("page_name", "live_page");
                parameter.put("druation", (int) Math.ceil((pageEndTime - pageStartTime) / 1000f));
                Analytics.logEvent("page_view", parameter);
            }
        } else {
            boolean skipChange = false;
            // Null groups mean no load has succeeded yet, so a full load replaces the recent-play
            // refresh.
            if (channelGroups == null) {
                initData();
                skipChange = true;
            }
            if (skipChange) {
            } else {
                refreshRecentPlay();
            }
            // With a controller, its last play is restored; otherwise the default channel plays if
            // a play controller exists.
            if (liveController != null) {
                liveController.restoreLastPlay();
            } else if (LivePresenter.getInstance().getPlayController() != null) {
                LivePresenter.getInstance().playDefaultChannel();
            }
            // Restarts the visible-period timer for the next page_view.
            pageStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // When hidden, onHiddenChanged has already released playback, so pausing releases it only
        // while the page is visible.
        if (visible) {
            LivePresenter.getInstance().release();
        }
    }

    /**
     * Fragment恢复时的处理：注册监听器并检查最近播放更新
     */
    @Override
    public void onResume() {
        // The listener is added before super.onResume and removed again in onStop.
        AppState.INSTANCE.addListener(this);
        super.onResume();
        // Device mode 2 restores the last play and checks for a pending recent-play refresh; other
        // modes only refresh the live preview.
        if (DeviceState.getInstance().getMode() == 2) {
            if (liveController != null) {
                liveController.restoreLastPlay();
            }
            refreshRecentPlay();
        } else {
            if (liveController != null) {
                liveController.refreshLive();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityStatsReporter.register(this);
    }

    /**
     * 停止时的清理：释放播放器和音频焦点
     */
    @Override
    public void onStop() {
        super.onStop();
        if (liveController != null) {
            liveController.hidePreview();
        }
        AudioFocusManager.INSTANCE.release();
        // A non-VIP user stopping sets fetchState to 1, which blocks the next rebind in
        // onChanged(false); a VIP user sets 0, which blocks the next reload in onChanged(true).
        fetchState = !AppState.INSTANCE.isVip() ? 1 : 0;
        AppState.INSTANCE.removeListener(this);
    }

    // 处理项焦点移出事件：向左移出时记录焦点视图并显示菜单
    @Override
    public void onItemClick(int direction, View view) {
        AppLog.debug(tag, "direction:" + direction);
        // Only a left exit matters: it records the view for later focus restoration and opens menu
        // tab 2 when the context is MainActivity.
        if (direction == View.FOCUS_LEFT) {
            if (getContext() instanceof MainActivity) {
                focusedView = view;
                ((MainActivity) getContext()).showMenuAtTab(2);
            }
        }
    }

    @Override
    public boolean onOverstepBorder(View view, ViewHolderBase.BaseViewHolder baseViewHolder, int layoutPosition) {
        AppLog.print("HomePageFragment===onOverstepBorder===live" + layoutPosition);
        // Crossing the border at layout position 0 opens menu tab 2 and consumes the event; any
        // other position returns false.
        if (layoutPosition == 0) {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof MainActivity) {
                ((MainActivity) activity).showMenuAtTab(2);
                return true;
            }
        }
        return false;
    }

}
