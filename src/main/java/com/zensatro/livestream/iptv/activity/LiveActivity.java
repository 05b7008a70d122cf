/*
 * Runs full-screen live TV playback. On create it binds the views, asks the shared LivePresenter
 * to attach the player and start the channel named in the intent, then reacts to presenter
 * callbacks (begin load, start, stop, error, resume) by switching overlays such as the loading
 * view, source-failure images and the time-shift tip. A right-key settings panel sends its items
 * to quality, feedback, decoder and favourite actions, and the favourite state comes back through
 * view-model observers. Playback is released on pause and stop and restarted through the
 * presenter's default channel on resume, while a VIP-status listener runs player setup again.
 */
package com.zensatro.livestream.iptv.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evvidor.newtv.liveplugin.HelperAgent;
import com.zensatro.livestream.iptv.common.base.BaseActivity;
import com.zensatro.livestream.iptv.common.bean.Card;
import com.zensatro.livestream.iptv.common.model.bean.FeedBackBean;
import com.zensatro.livestream.iptv.common.model.bean.LivePageData;
import com.zensatro.livestream.iptv.common.model.bean.NewLiveChannel;
import com.zensatro.livestream.iptv.common.model.repository.DataCallback;
import com.zensatro.livestream.iptv.common.model.repository.ULiveTvDataRepository;
import com.zensatro.livestream.iptv.common.util.LocalPlayHistoryManager;
import com.zensatro.livestream.iptv.live.LivePlayControlView;
import com.zensatro.livestream.iptv.live.bean.LiveDecodeItemBean;
import com.zensatro.livestream.iptv.live.bean.LiveQualityItemBean;
import com.zensatro.livestream.iptv.live.bean.LiveSettingItemBean;
import com.zensatro.livestream.iptv.live.setting.LiveSettingView;
import com.zensatro.livestream.iptv.live.timeshift.TimeShiftDialog;
import com.zensatro.livestream.iptv.widget.LiveChangeLoadingView;
import com.zensatro.livestream.iptv.widget.LiveNoVipNoPlayView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.AdConfigManager;
import app.core.Analytics;
import app.core.AppState;
import app.core.ChannelChooseDialog;
import app.core.ChannelSettingsManager;
import app.core.ChannelsDialog;
import app.core.HomeLogoutReporter;
import app.core.ImageLoader;
import app.core.JsonParser;
import app.core.LivePresenter;
import app.core.LiveViewModel;
import app.core.LogoutDialog;
import app.core.Logger;
import app.core.MainThreadExecutor;
import app.core.OnChangeListener;
import app.core.PopupManager;
import app.core.PreferenceStore2;
import app.core.QualityItem;
import app.core.RemoteKeyHandler;
import app.core.SelectableItem;
import app.core.SelfBuildChecker;
import app.core.SettingsDialog;
import app.core.ToastUtil;
import app.core.UserSession;
import app.core.ViewModelFactory;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the presenter's playback listener through attachPlayer in initPlayer, and as a
 * VIP-change listener with AppState in onCreate.
 */
public class LiveActivity extends BaseActivity implements LivePresenter.PlaybackListener, OnChangeListener {
    public TextView timeShiftBadge;
    public ChannelsDialog channelsDialog;
    public ChannelChooseDialog channelChooseDialog;
    public LivePlayControlView playControlView;
    public LogoutDialog logoutDialog;
    public RemoteKeyHandler remoteKeyHandler;
    public ImageView sourceFailView;
    public ImageView sourceFailQrView;
    public View shiftTipView;
    public TextView shiftTipText;
    public FrameLayout timeShiftTipLayout;
    public LiveNoVipNoPlayView noVipView;
    public LiveViewModel liveViewModel;
    /**
     * Set true when the time-shift tip is shown in onResumePlay and false when onHideLoading hides
     * it.
     */
    public boolean timeShiftTipShown;
    public LiveSettingView settingView;
    public LiveChangeLoadingView loadingView;
    /**
     * Both are overwritten from the intent extras "key_from" and "cid" in initPlayer, so either
     * can become null when the extra is absent.
     */
    public String fromSource = "";
    public String channelId = "";
    /**
     * Mirrors the favourite state and decides whether the settings favourite item calls
     * removeCollect or addCollect.
     */
    public boolean collected = false;
    /**
     * Name of the current stream, refreshed from the presenter's stream list in showQualityDialog
     * and onBeginLoad; "1080P" is only the value before either runs.
     */
    public String definition = "1080P";
    /**
     * True means a playback stop will not schedule a forced replay; onPlayStart clears it and a
     * successful channel switch sets it again.
     */
    public boolean readyState = true;
    /**
     * Posted on loadingView by onPlaybackStop and removed by onPlayStart, forceReplay and
     * onDestroy, so at most one replay is pending.
     */
    public Runnable forceReplayRunnable = () -> forceReplay();

    /**
     * Observer of liveViewModel.collectedState; the Boolean is unboxed, so a null value would
     * throw.
     */
    private void setCollectedState(Boolean collected) {
        this.collected = collected;
        settingView.setCollected(collected);
    }

    private void toggleCollect(Boolean isAdd) {
        // Takes the server's answer (added or removed) and shows the matching toast.
        collected = isAdd;
        ToastUtil.showToast(getString(collected
            ? com.ralredor.player.R.string.collect_success : com.ralredor.player.R.string.cancel_collect));
        settingView.setCollected(collected);
        ChannelSettingsManager.getInstance().setFavorite(true);
    }

    /**
     * Switch callback from the presenter. When the target needs VIP, playback is released and
     * onPlayStart is reused only to hide the loading view and cancel any pending replay before the
     * no-VIP overlay appears; channelId keeps the old value in that case.
     */
    private void onChannelChanged(String newChannelId, boolean needVip) {
        if (needVip) {
            stopPlayback();
            onPlayStart();
            noVipView.show();
        } else {
            channelId = newChannelId;
            noVipView.hide();
            // Marks the switch as in progress so that stops during it do not schedule a forced
            // replay; onPlayStart clears the flag.
            readyState = true;
            hideTimeShiftBadge();
            saveLiveHistory();
        }
    }

    /**
     * Self-built channels bypass both checks; any other card plays only for a logged-in user with
     * VIP access, otherwise a logout report or an event with the current channel id and name is
     * sent and nothing plays.
     */
    private void onChannelSelected(Card card) {
        if (!SelfBuildChecker.isSelfBuild("" + card.getId())) {
            if (!UserSession.getInstance().isLoggedIn()) {
                HomeLogoutReporter.INSTANCE.report(getString(com.ralredor.player.R.string.main_tab_live),
                                                   getString(com.ralredor.player.R.string.live_detail_title), this);
                return;
            } else if (!AppState.INSTANCE.isVipAllowed()) {
                AppState.INSTANCE.reportEvent("直播&直播详情页切换vip频道", channelId, LivePresenter.getInstance().getCurrentChannelInfo().getName());
                return;
            }
        }
        LivePresenter.getInstance().playChannelById(String.valueOf(card.getId()));
    }

    /**
     * Static because it touches no instance state; the item position (0, 1 or 2 from
     * showDecodeDialog) becomes the helper's default decoder.
     */
    public static void onDecodeSelected(SelectableItem item) {
        HelperAgent.setDefaultDecoder(item.getItemPosition());
        ToastUtil.showTipRes(com.ralredor.player.R.string.video_decode_switching);
    }

    private void onFeedbackSelected(FeedBackBean feedBackBean) {
        sendFeedback(feedBackBean);
    }

    /**
     * The one-element array lets the asynchronous feedback callback fill slot 0 after
     * showFeedbackDialog returns. Whatever the slot holds when this runs, null included, is passed
     * to the dialog.
     */
    private void updateFeedbackList(List[] feedbackHolder) {
        channelsDialog.setData(feedbackHolder[0], 0);
        channelsDialog.refresh();
    }

    /**
     * The popup item's index selects the presenter stream. The quality text uses definition as it
     * stands at this moment, and onBeginLoad rewrites it from the stream actually loaded.
     */
    private void onQualitySelected(SelectableItem item) {
        LiveQualityItemBean qualityBean = (LiveQualityItemBean) item;
        LivePresenter.getInstance().setStreamIndex(qualityBean.getIndex());
        settingView.setQualityText(definition);

        Map<String, Object> map = new HashMap<>();
        map.put("content_name", LivePresenter.getInstance().getCurrentChannelInfo().getName());
        map.put("display_source", fromSource);
        map.put("definition_type", qualityBean.getTitle());
        Analytics.track("channeldefinition_click", map);
    }

    /**
     * Type codes: 0 quality, 1 feedback, 2 favourite, 3 decoder. The dialog cases close the panel
     * first, and the favourite case leaves it open so setCollected can update the button in place.
     */
    private void onSettingItemClick(View view, LiveSettingItemBean item) {
        switch (item.getType()) {
            case 0:
                settingView.hideSettings();
                showQualityDialog();
                break;
            case 1:
                settingView.hideSettings();
                showFeedbackDialog();
                break;
            case 2:
                // A logged-out user gets the login prompt instead of a favourite request.
                if (!UserSession.getInstance().isLoggedIn()) {
                    showCollectDialog();
                } else if (collected) {
                    liveViewModel.removeCollect(channelId);
                } else {
                    liveViewModel.addCollect(channelId);
                }
                break;
            case 3:
                settingView.hideSettings();
                showDecodeDialog();
                break;
            default:
                break;
        }
    }

    @Override // app.core.LivePresenter.PlaybackListener
    public void onHideLoading() {
        timeShiftTipShown = false;
        // Hides the time-shift tip shown by onResumePlay.
        timeShiftTipLayout.setVisibility(View.GONE);
    }

    @Override // app.core.LivePresenter.PlaybackListener
    public void onShowControls() {
        // Clears both failure images drawn by onErrorCode.
        sourceFailView.setVisibility(View.GONE);
        sourceFailQrView.setVisibility(View.GONE);
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restricted users leave before any layout or player is set up, so no other field is
        // initialised on that path.
        if (UserSession.getInstance().isRestricted()) {
            finish();
            return;
        }
        setContentView(com.sport.streamflixtv.brave.retreat.R.layout.activity_live);
        liveViewModel = ViewModelFactory.AppFactory.getInstance(getApplication()).create(LiveViewModel.class);
        timeShiftTipLayout = findViewById(com.sport.streamflixtv.brave.retreat.R.id.fl_shift_tip);
        sourceFailView = findViewById(com.sport.streamflixtv.brave.retreat.R.id.source_fail_view);
        sourceFailQrView = findViewById(com.sport.streamflixtv.brave.retreat.R.id.source_fail_view_qr);
        shiftTipView = findViewById(com.sport.streamflixtv.brave.retreat.R.id.v_shift_tip);
        noVipView = findViewById(com.sport.streamflixtv.brave.retreat.R.id.no_vip_view);
        shiftTipText = findViewById(com.sport.streamflixtv.brave.retreat.R.id.tv_shift_tip);
        timeShiftBadge = findViewById(com.sport.streamflixtv.brave.retreat.R.id.tv_timeshift_badge);
        playControlView = findViewById(com.sport.streamflixtv.brave.retreat.R.id.pbv_playbill);
        loadingView = findViewById(com.sport.streamflixtv.brave.retreat.R.id.lclv_loading);
        settingView = findViewById(com.sport.streamflixtv.brave.retreat.R.id.setting_view);
        // Needs the views above, because initPlayer uses noVipView and playControlView and may
        // start a channel.
        initPlayer();
        settingView.setButtonClickListener((v, item) -> this.onSettingItemClick(v, item));
        liveViewModel.collectedState.observe(this, this::setCollectedState);
        liveViewModel.collectToggle.observe(this, this::toggleCollect);
        LivePresenter.getInstance().setSwitchListener((channelId, needVip) -> this.onChannelChanged(channelId, needVip));
        // Lets onChanged receive VIP changes; onDestroy unregisters it.
        AppState.INSTANCE.register(this);
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        AppState.INSTANCE.unregister(this);
        if (loadingView != null) {
            // Drops a pending forced replay so it cannot run after destruction.
            loadingView.removeCallbacks(forceReplayRunnable);
        }
        // Clears the switch listener, which holds a lambda referring to this activity.
        LivePresenter.getInstance().clearSwitchListener();
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The remote handler gets the first look at each key; it is null until initPlayer creates
        // it, and unhandled keys fall through to the default behaviour.
        if (remoteKeyHandler != null && remoteKeyHandler.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (remoteKeyHandler != null && remoteKeyHandler.handleKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        // Playback is released here and again in onStop, so leaving the screen releases the
        // presenter on both calls.
        stopPlayback();
    }

    @Override // app.core.LivePresenter.PlaybackListener
    public void onPlayFailed() {
        // Closes an open time-shift dialog when playback fails. Dismissal allows state loss
        // because the callback can arrive after the activity state is saved.
        FragmentManager manager = getSupportFragmentManager();
        Fragment existing = manager.findFragmentByTag("TimeShiftDialog");
        if (existing instanceof TimeShiftDialog) {
            ((TimeShiftDialog) existing).dismissAllowingStateLoss();
        }
    }

    @Override // app.core.LivePresenter.PlaybackListener
    public void onPlaybackStop() {
        // The loading view always appears; a replay is scheduled only while readyState is false,
        // meaning playback had started and no switch is under way. Example: playback starts, the
        // stream stalls, and forcePlayChannelById runs 5000 ms later unless onPlayStart cancels it
        // first. Removing first keeps one pending runnable.
        loadingView.showLoading();
        if (!readyState) {
            readyState = false;
            loadingView.removeCallbacks(forceReplayRunnable);
            loadingView.postDelayed(forceReplayRunnable, 5000);
        }
    }

    @Override // app.core.LivePresenter.PlaybackListener
    public void onChannelChanging(boolean isChanging) {
        // The control view shows the channel only after the change has finished, when the
        // presenter's current channel is the new one.
        if (isChanging) {
            return;
        }
        playControlView.showChannel(LivePresenter.getInstance().getCurrentChannelInfo());
    }

    @Override // app.core.LivePresenter.PlaybackListener
    public void onErrorCode(int code) {
        // The code argument is not used; only the channel kind and stored settings choose the
        // image.
        sourceFailView.setVisibility(View.VISIBLE);
        if (SelfBuildChecker.isSelfBuild(channelId)) {
            ImageLoader.loadDrawable(sourceFailView, com.sport.streamflixtv.brave.retreat.R.drawable.self_build_source_fail_bg);
            return;
        }
        // A configured URL replaces the built-in official image, and in that branch no QR image is
        // shown.
        String url = PreferenceStore2.getString("key_live_source_fail_image");
        if (TextUtils.isEmpty(url)) {
            ImageLoader.loadDrawable(sourceFailView, com.sport.streamflixtv.brave.retreat.R.drawable.official_source_fail_bg);
            // The QR image appears only for users who are neither beta nor trial users, with a
            // separate drawable for Mars users.
            if (!UserSession.getInstance().isBetaUser() && !UserSession.getInstance().isTrialUser()) {
                sourceFailQrView.setVisibility(View.VISIBLE);
                if (UserSession.getInstance().isMarsUser()) {
                    sourceFailQrView.setImageResource(com.sport.streamflixtv.brave.retreat.R.drawable.bg_tg_qr_mars);
                } else {
                    sourceFailQrView.setImageResource(com.sport.streamflixtv.brave.retreat.R.drawable.bg_tg_qr);
                }
            }
        } else {
            ImageLoader.load(sourceFailView, url);
        }
    }

    @Override // app.core.OnChangeListener
    public void onChanged(boolean isVip) {
        // Only a change to VIP runs player setup again; losing VIP changes nothing here.
        if (!isVip) {
            return;
        }
        initPlayer();
    }

    @Override // app.core.LivePresenter.PlaybackListener
    public void onPlayStart() {
        // Marks playback as started so later stops may schedule a forced replay, and cancels any
        // replay already pending.
        readyState = false;
        loadingView.removeCallbacks(forceReplayRunnable);
        loadingView.hideLoading();
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // After any playback time, back reports the time and switches to the default channel
        // instead of closing; the activity exits only when the played duration is zero or less.
        if (LivePresenter.getInstance().getPlayedDuration() > 0) {
            LivePresenter.getInstance().reportPlayTime(System.currentTimeMillis());
            LivePresenter.getInstance().playDefaultChannel();
            return;
        }
        super.onBackPressed();
    }

    public LiveSettingView getSettingView() {
        return settingView;
    }

    public void onRightKeyMenu() {
        // A visibility of 0 is View.VISIBLE: while the no-VIP overlay shows, the key only reports
        // an event with the channel name, or "" when no channel is known.
        if (noVipView.getVisibility() == 0) {
            NewLiveChannel.ChannelInfo channelInfo = LivePresenter.getInstance().getCurrentChannelInfo();
            AppState.INSTANCE.reportEvent("直播&直播详情页点击右键", channelId,
                    channelInfo == null ? "" : channelInfo.getName());
            return;
        }
        // Self-built channels get a toast instead of the settings panel.
        if (SelfBuildChecker.isSelfBuild(channelId)) {
            ToastUtil.showToastRes(com.ralredor.player.R.string.self_build_nofun);
            return;
        }
        settingView.showSettings();
    }

    public final void saveLiveHistory() {
        try {
            NewLiveChannel.ChannelInfo channelInfo = LivePresenter.getInstance().getCurrentChannelInfo();
            // History needs both a channel id and a name; a missing picture or group id is stored
            // as "". Any exception is printed and ignored.
            if (channelInfo != null && !TextUtils.isEmpty(channelInfo.getChannelId()) && !TextUtils.isEmpty(channelInfo.getName())) {
                LocalPlayHistoryManager.getInstance().addLiveHistory(channelInfo.getChannelId(),
                        channelInfo.getName(),
                        channelInfo.getPic() != null ? channelInfo.getPic() : "",
                        channelInfo.getGroupId() != null ? channelInfo.getGroupId() : "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playChannel(String channelId) {
        try {
            // For non-self-built channels the source option is enabled and channel data is
            // requested through the view model; self-built channels only send an analytics event
            // and disable the source option.
            if (!SelfBuildChecker.isSelfBuild(channelId)) {
                settingView.setSourceActive(true);
                liveViewModel.loadChannel(channelId);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("channel_name", LivePresenter.getInstance().getCurrentChannelInfo().getName());
                Analytics.track("selfchannel_click", map);
                settingView.setSourceActive(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void saveLastFullscreenChannel() {
        try {
            NewLiveChannel.ChannelInfo fullscreenChannelInfo = LivePresenter.getInstance().getCurrentChannelInfo();
            if (fullscreenChannelInfo != null) {
                LivePageData.LastPlay lastPlay = new LivePageData.LastPlay();
                // The channel id must parse as an int; for example "abc" throws
                // NumberFormatException, which the catch logs, and nothing is stored.
                lastPlay.setId(Integer.parseInt(fullscreenChannelInfo.getChannelId()));
                lastPlay.setName(fullscreenChannelInfo.getName());
                lastPlay.setImg(fullscreenChannelInfo.getPic());
                JsonParser jsonParser = new JsonParser();
                String jsonString = jsonParser.toJson(lastPlay);
                // The last full-screen channel is kept as JSON under this preference key.
                PreferenceStore2.putString("key_last_fullscreen_play_channel", jsonString);
            }
        } catch (Exception e) {
            Logger.errorWithTag("LiveActivity", "saveLastFullscreenPlayChannel error: " + e.getMessage());
        }
    }

    public boolean isSettingShowing() {
        return settingView.getVisibility() == View.VISIBLE;
    }

    /**
     * While the no-VIP overlay is visible the channel list stays closed.
     */
    public void showChannelDialog() {
        if (noVipView.getVisibility() == 0) {
            return;
        }
        if (isFinishing()) return;
        hideControls();
        // A single dialog instance is reused, so an added instance is dismissed before show to
        // avoid adding it twice.
        if (channelChooseDialog != null && channelChooseDialog.isAdded()) {
            channelChooseDialog.dismissAllowingStateLoss();
        }
        if (channelChooseDialog == null) {
            channelChooseDialog = ChannelChooseDialog.newInstance();
        }
        // The listener is set on each opening so it refers to this activity.
        channelChooseDialog.setOnChannelSelectListener(card -> this.onChannelSelected(card));
        channelChooseDialog.show(getSupportFragmentManager(), "ChannelChooseDialog");
    }

    public final void showDecodeDialog() {
        // The popup manager is a shared instance, so each dialog sets its own selection listener
        // before showing.
        PopupManager popupView = PopupManager.holder.getInstance();
        popupView.setOnItemSelected(item -> LiveActivity.onDecodeSelected(item));
        List items = new ArrayList();
        // The presenter's player position marks the checked entry and is also the initial index;
        // for example position 1 checks the second entry and focuses it.
        int index = LivePresenter.getInstance().getPlayerPosition();
        items.add(new LiveDecodeItemBean(getString(com.ralredor.player.R.string.video_decode_sys), index == 0, 0));
        items.add(new LiveDecodeItemBean(getString(com.ralredor.player.R.string.video_decode_ijly), index == 1, 1));
        items.add(new LiveDecodeItemBean(getString(com.ralredor.player.R.string.video_decode_ijkr), index == 2, 2));
        popupView.showItems(getSupportFragmentManager(), items, index);
        popupView.show();
    }

    public void showFeedbackDialog() {
        if (isFinishing()) return;
        hideControls();
        if (channelsDialog != null && channelsDialog.isAdded()) {
            channelsDialog.dismissAllowingStateLoss();
        }
        if (channelsDialog == null) {
            channelsDialog = ChannelsDialog.newInstance();
        }
        // The cached list is used when present; otherwise a request fills the holder
        // asynchronously and saves the result to the cache.
        List[] feedbackHolder = new List[]{AdConfigManager.getFeedbackCache()};
        if (feedbackHolder[0] == null) {
            ULiveTvDataRepository.getInstance().getFeedbackList(new DataCallback<List<FeedBackBean>>() {
                @Override // com.zensatro.livestream.iptv.common.model.repository.DataCallback
                public void onSuccess(List<FeedBackBean> data) {
                    feedbackHolder[0] = data;
                    AdConfigManager.saveFeedbackCache(data);
                }

                @Override // com.zensatro.livestream.iptv.common.model.repository.DataCallback
                public void onFail(int code, String msg) {
                    Logger.debugWithTag("TAG", "getFeedbackList onFail, code:   " + code + ", msg:  " + msg);
                }
            });
        }

        channelsDialog.setOnFeedbackSelectListener(feedBackBean -> this.onFeedbackSelected(feedBackBean));
        // The dialog is filled 300 ms later from the holder. A response arriving after that is
        // only cached, not shown in this dialog.
        MainThreadExecutor.getInstance().postDelayed(() -> this.updateFeedbackList(feedbackHolder), 300L);
        channelsDialog.show(getSupportFragmentManager(), "ChannelsDialog");
    }

    public final void showQualityDialog() {
        PopupManager popupView = PopupManager.holder.getInstance();
        popupView.setOnItemSelected(item -> this.onQualitySelected(item));
        // A null stream list leaves the popup empty with index 0.
        List<QualityItem> streams = LivePresenter.getInstance().getPlayableStreams();
        List items = new ArrayList();
        int curStreamIndex = 0;
        if (streams != null) {
            int selected = LivePresenter.getInstance().getCurStreamIndex();
            // The checked index is used only when in range. Example: three streams and index 1
            // mark stream 1 checked, set definition to its name and focus index 1; an index of 5
            // leaves definition unchanged and focuses 0.
            if (selected >= 0 && selected < streams.size()) {
                streams.get(selected).setChecked(true);
                definition = streams.get(selected).getName();
                curStreamIndex = selected;
            }
            for (int i = 0; i < streams.size(); i++) {
                LiveQualityItemBean item = new LiveQualityItemBean();
                QualityItem streamInfo = streams.get(i);
                // The popup index equals the list position, and onQualitySelected passes it back
                // to setStreamIndex.
                item.setIndex(i);
                item.setTitle(streamInfo.getName());
                item.setChecked(streamInfo.isChecked());
                item.setFav(streamInfo.isFavorite());
                items.add(item);
            }
        }
        popupView.showItems(getSupportFragmentManager(), items, curStreamIndex);
        popupView.show();
    }

    /**
     * Acts as a toggle: a showing dialog is dismissed and true is returned; otherwise the single
     * instance is created once and shown, and false is returned.
     */
    public boolean showCollectDialog() {
        if (logoutDialog != null && logoutDialog.isAdded()) {
            logoutDialog.dismissAllowingStateLoss();
            return true;
        }

        if (logoutDialog == null) {
            logoutDialog = LogoutDialog.newInstance();
            logoutDialog.setListener(new LogoutDialog.LogoutDialogListener() {
                @Override
                public void cancel() {
                }

                @Override
                public void onConfirm() {
                    // Confirming sends the same logout report as onChannelSelected, with the
                    // favourite title instead of the detail title.
                    HomeLogoutReporter.INSTANCE.report(getString(com.ralredor.player.R.string.main_tab_live),
                                                       getString(com.ralredor.player.R.string.live_collect_title), LiveActivity.this);
                }
            });
        }

        logoutDialog.show(getSupportFragmentManager(), "LogoutDialog");
        return false;
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        LivePresenter livePresenter = LivePresenter.getInstance();
        // Runs after every onCreate and after each return from pause or stop, so playback restarts
        // through the default channel after the release in onPause.
        livePresenter.playDefaultChannel();
        hideTimeShiftBadge();
    }

    @Override // app.core.LivePresenter.PlaybackListener
    public void onResumePlay() {
        // Shows the time-shift tip with its background, icon, text and colour; onHideLoading hides
        // it.
        timeShiftTipShown = true;
        timeShiftTipLayout.setBackgroundResource(com.sport.streamflixtv.brave.retreat.R.drawable.bg_timeshift_tip);
        shiftTipView.setBackgroundResource(com.sport.streamflixtv.brave.retreat.R.drawable.ic_timeshift_tip);
        shiftTipText.setText(com.ralredor.player.R.string.back_looking);
        shiftTipText.setTextColor(getResources().getColor(com.ralredor.player.R.color.white_80));
        timeShiftTipLayout.setVisibility(View.VISIBLE);
    }

    @Override // android.app.Activity
    public void onStop() {
        // Playback is released before the base class stops.
        stopPlayback();
        super.onStop();
    }

    public void showSettingsDialog() {
        if (isFinishing()) {
            return;
        }
        hideControls();
        FragmentManager manager = getSupportFragmentManager();
        // A settings dialog that is already resumed is not shown a second time.
        Fragment existing = manager.findFragmentByTag("SettingsDialog");
        if (existing instanceof SettingsDialog && existing.isResumed()) {
            return;
        }
        SettingsDialog.newInstance().show(manager, "SettingsDialog");
    }

    public void showTimeShiftDialog() {
        if (isFinishing()) {
            return;
        }
        hideControls();
        FragmentManager manager = getSupportFragmentManager();
        // Same guard as the settings dialog; an analytics event with the channel name follows each
        // new showing.
        Fragment existing = manager.findFragmentByTag("TimeShiftDialog");
        if (existing instanceof TimeShiftDialog && existing.isResumed()) {
            return;
        }
        TimeShiftDialog.newInstance().show(manager, "TimeShiftDialog");
        Map<String, Object> map = new HashMap<>();
        map.put("channel_name", LivePresenter.getInstance().getCurrentChannelInfo().getName());
        Analytics.track("epg_display", map);
    }

    public void hideControls() {
        playControlView.hide();
    }

    public final void initChannel() {
        // When the presenter rejects the id, a toast appears and the activity finishes; the source
        // label is passed to the presenter in either case.
        boolean inited = LivePresenter.getInstance().playChannelById(channelId);
        LivePresenter.getInstance().setToastMessage(fromSource);
        if (!inited) {
            ToastUtil.showToastRes(com.ralredor.player.R.string.live_Invalid_tips);
            finish();
            return;
        }
    }

    public final void stopPlayback() {
        // Releases the shared player; onResume and onChanged start it again.
        LivePresenter.getInstance().release();
    }

    public final void hideTimeShiftBadge() {
        // The badge may still be null when callbacks arrive before onCreate has bound it.
        if (timeShiftBadge == null) return;
        timeShiftBadge.setVisibility(View.GONE);
    }

    public final void initPlayer() {
        // Values come from the intent each time, so a VIP upgrade through onChanged repeats the
        // same channel request.
        channelId = getIntent().getStringExtra("cid");
        fromSource = getIntent().getStringExtra("key_from");
        // Created once, so repeated setup keeps one handler bound to the control view.
        if (remoteKeyHandler == null) {
            remoteKeyHandler = new RemoteKeyHandler(this, playControlView);
        }
        // Without VIP only self-built channels pass; for any other channel the overlay appears and
        // no player is attached.
        if(!AppState.INSTANCE.isVipAllowed() && !SelfBuildChecker.isSelfBuild(channelId)) {
            noVipView.show();
            return;
        }
        LivePresenter.getInstance().attachPlayer(this, findViewById(com.sport.streamflixtv.brave.retreat.R.id.fl_player));

        // With a channel id the presenter plays it directly, then channel data is requested.
        if (!TextUtils.isEmpty(channelId)) {
            initChannel();
            playChannel(channelId);
            return;
        }
        if (getIntent() == null) {
            LivePresenter.getInstance().playDefaultChannel();
        } else {
            initChannel();
        }
        playChannel(channelId);
    }

    @Override // app.core.LivePresenter.PlaybackListener
    public void onPrepared() {
        playChannel(channelId);
        hideTimeShiftBadge();
    }

    @Override // app.core.LivePresenter.PlaybackListener
    public void onBeginLoad() {
        try {
            // The stream name at the current index becomes the quality text. An out-of-range
            // index, like any other exception here, is swallowed, and in that case the last
            // channel is not saved.
            List<QualityItem> streams = LivePresenter.getInstance().getPlayableStreams();
            if (streams != null) {
                definition = streams.get(LivePresenter.getInstance().getCurStreamIndex()).getName();
                settingView.setQualityText(definition);
            }

            saveLastFullscreenChannel();
        } catch (Exception e) {
        }
        hideTimeShiftBadge();
    }

    public final void forceReplay() {
        // Removes the runnable first, since forceReplay can also be called directly, then plays
        // channelId again.
        loadingView.removeCallbacks(forceReplayRunnable);
        LivePresenter.getInstance().forcePlayChannelById(channelId);
    }

    public void sendFeedback(FeedBackBean feedBackBean) {
        // The body carries the feedback type, the current stream index and the channel id as an
        // int; a JSONException is printed and the object sent as it stands.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", feedBackBean.getId());
            jsonObject.put("streamId", LivePresenter.getInstance().getCurStreamIndex());
            jsonObject.put("channelId", Integer.parseInt(LivePresenter.getInstance().getCurrentChannelInfo().getChannelId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, jsonObject.toString());
        ULiveTvDataRepository.getInstance().feedback(body, new DataCallback<Object>() {
            @Override // com.zensatro.livestream.iptv.common.model.repository.DataCallback
            public void onSuccess(Object data) {
                // Success shows a toast and logs the channel and error name; failure is silent.
                ToastUtil.showToastRes(com.ralredor.player.R.string.feedback_success);
                Map<String, Object> map = new HashMap<>();
                map.put("content_name", LivePresenter.getInstance().getCurrentChannelInfo().getName());
                map.put("feed_error", feedBackBean.getName());
                Analytics.track("channel_feedback", map);
            }

            @Override // com.zensatro.livestream.iptv.common.model.repository.DataCallback
            public void onFail(int code, String msg) {
            }
        });
    }
}
