/*
 * Builds and binds the live page's header row, which holds a continue button, a channel strip, a
 * recent-play strip and a player area with a looping local preview video. createViewHolder
 * inflates the layout. bindViewHolder then fills it from a LiveHeaderType. For non-VIP users it
 * shows an image whose URL comes from preferences, styles the button for login or VIP purchase,
 * and stops before any player work. For VIP users it binds the recent list, starts the preview,
 * and, when the last-played channel has a positive id, attaches the shared LivePresenter player
 * and plays that channel. Key and board listeners move focus between the button, the channel list
 * and the recent list, and switch whether the recent grid may take focus. As a PlaybackListener it
 * hides the preview when live playback starts and restarts it when playback stops, reading view
 * fields that only a bind sets.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.player.R;
import com.zensatro.livestream.iptv.common.bean.Card;
import com.zensatro.livestream.iptv.common.model.bean.LivePageData;
import com.zensatro.livestream.iptv.common.rv.UtvHorizontalGridView1;
import com.zensatro.livestream.iptv.common.view.ColorButton;
import com.zensatro.livestream.iptv.entity.LiveHeaderType;
import com.tv.core.play.VideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance keeps the views of the holder it bound last, so after several binds the fields
 * point at the latest holder.
 */
public class LiveHeaderPresenter extends ViewHolderBase implements LivePresenter.PlaybackListener {

    /**
     * Set from the parent in createViewHolder only while still null, and read by bindViewHolder
     * and playPreview, so a holder must be created before any bind.
     */
    public Context context;
    public FrameLayout playerContainer;
    public VideoView previewVideo;
    public ColorButton continueButton;
    public UtvHorizontalGridView1 recentPlayGrid;
    public ViewPositionListener navigationListener;
    public Callback clickListener;
    public FocusListener focusListener;
    /**
     * Latest holder passed to bindViewHolder; setLastPlayName writes into its title.
     */
    public HeaderHolder holder;
    /**
     * Comes from the bound header data (possibly null) and is replaced in restoreLastPlay by a
     * saved record with a positive id; ENTER on the continue button plays it.
     */
    public LivePageData.LastPlay lastPlay;
    /**
     * First entry of the most recent non-empty list given to bindRecentList.
     */
    public LivePageData.RecentPlay recentPlay;
    public UtvHorizontalGridView1 channelGrid;

    public interface FocusListener {
        void onFocus(View view);
    }

    /**
     * Both listeners are looked up when events fire. navigationListener is also handed to the
     * channel grid during binding, so it must be set before bindViewHolder for the grid to receive
     * it.
     */
    public void setListeners(ViewPositionListener navigationListener, Callback clickListener) {
        this.navigationListener = navigationListener;
        this.clickListener = clickListener;
    }

    public void setFocusListener(FocusListener listener) {
        this.focusListener = listener;
    }

    /**
     * Non-static inner class, so its click lambdas read the presenter's current clickListener and
     * write the presenter's recentPlay field.
     */
    public class HeaderHolder extends BaseViewHolder {

        public View leftMask;
        public ImageView noVipView;
        public FrameLayout playerFrame;
        public VideoView fakeVideo;
        public ColorButton continueButtonView;
        public TextView topTitle;
        public TextView groupTitle;
        public UtvHorizontalGridView1 recentPlayList;
        public TextView lastWatchLabel;
        public Group recentPlaySection;
        public UtvHorizontalGridView1 channelList;
        /**
         * Per-holder flag so rebinding the same holder does not stack extra padding listeners on
         * the channel list.
         */
        private boolean channelSelectListenerAdded;

        @SuppressLint("RestrictedApi")
        public HeaderHolder(View itemView) {
            super(itemView);
            leftMask = itemView.findViewById(com.sport.streamflixtv.brave.retreat.R.id.left_mask);
            noVipView = itemView.findViewById(com.sport.streamflixtv.brave.retreat.R.id.no_vip_view);
            playerFrame = itemView.findViewById(com.sport.streamflixtv.brave.retreat.R.id.fl_player);
            fakeVideo = itemView.findViewById(com.sport.streamflixtv.brave.retreat.R.id.fake_video);
            continueButtonView = itemView.findViewById(com.sport.streamflixtv.brave.retreat.R.id.btn_continue_play);
            topTitle = itemView.findViewById(com.sport.streamflixtv.brave.retreat.R.id.top_title);
            recentPlayList = itemView.findViewById(com.sport.streamflixtv.brave.retreat.R.id.recent_play_list);
            channelList = itemView.findViewById(com.sport.streamflixtv.brave.retreat.R.id.channel_list);
            groupTitle = itemView.findViewById(com.sport.streamflixtv.brave.retreat.R.id.top_group);
            lastWatchLabel = itemView.findViewById(com.sport.streamflixtv.brave.retreat.R.id.top_last_watch);
            recentPlaySection = itemView.findViewById(com.sport.streamflixtv.brave.retreat.R.id.recent_play);
            // Recent-list spacing is set once per holder here, while the channel list's spacing is
            // reapplied on every bind.
            recentPlayList.setHorizontalSpacing((int) itemView.getResources().getDimension(R.dimen.p_10));
        }

        /**
         * A null or empty list returns before touching the view, so whatever adapter the channel
         * list had stays in place. Otherwise each call installs a fresh adapter pair that wraps a
         * ChannelCardPresenter.
         */
        public final void bindChannels(List<Card> channels, String groupName) {
            if (channels == null || channels.size() == 0) {
                return;
            }
            HistoryAdapter historyAdapter = new HistoryAdapter(new ChannelCardPresenter());
            ClickableItemAdapter channelAdapter = new ClickableItemAdapter(historyAdapter) {
                @Override
                public OnItemClickListener getOnItemClickListener() {
                    // A click reports the Card to clickListener, then tracks "channel_click" with
                    // the group and channel names; with no clickListener, nothing happens and
                    // nothing is tracked.
                    return (view, holder, item) -> {
                        if (clickListener != null) {
                            clickListener.onChannelClick((Card) item);
                            Map<String, Object> params = new HashMap<>();
                            params.put("group_name", groupName);
                            params.put("channel_name", ((Card) item).getName());
                            Analytics.track("channel_click", params);
                        }

                    };
                }
            };
            channelList.setAdapter(channelAdapter);
            // Items are added after the adapter is attached, inserted at index 0 in list order.
            historyAdapter.addAll(0, channels);
            if (channelSelectListenerAdded) {
                return;
            }
            channelSelectListenerAdded = true;
            channelList.addOnChildSelectedListener(new OnChildSelectedListener() {
                @Override
                public void onChildSelected(RecyclerView parent, RecyclerView.ViewHolder view, int position, int subposition) {
                    OnChildSelectedListener.super.onChildSelected(parent, view, position, subposition);
                    // Focus on the first card adds a start padding of
                    // ScreenUtils.getStartOffset(), and any other position clears it: moving from
                    // item 0 to item 1 drops the left padding to 0.
                    if (position == 0) {
                        channelList.setPadding(ScreenUtils.getStartOffset(), 0, 0, 0);
                    } else {
                        channelList.setPadding(0, 0, 0, 0);
                    }
                }
            });
        }

        public final void bindRecentList(List<LivePageData.RecentPlay> recentPlays) {
            // Null or empty hides the whole recent section and leaves recentPlay unchanged.
            if (recentPlays == null || recentPlays.size() == 0) {
                recentPlaySection.setVisibility(View.GONE);
                return;
            }
            recentPlaySection.setVisibility(View.VISIBLE);
            recentPlay = recentPlays.get(0);
            HistoryAdapter historyAdapter = new HistoryAdapter(new RecentPlayPresenter());
            ClickableItemAdapter recentAdapter = new ClickableItemAdapter(historyAdapter) {
                @Override
                public OnItemClickListener getOnItemClickListener() {
                    // Same click pattern as the channel list, but the RecentPlay item is reported
                    // and tracked as "recent_play" with only the channel name.
                    return (view, holder, item) -> {
                        if (clickListener != null) {
                            clickListener.onChannelClick((LivePageData.RecentPlay) item);
                            Map<String, Object> params = new HashMap<>();
                            params.put("channel_name", ((LivePageData.RecentPlay) item).getName());
                            Analytics.track("recent_play", params);
                        }
                    };
                }
            };
            recentPlayList.setAdapter(recentAdapter);
            historyAdapter.addAll(0, recentPlays);
        }
    }

    @Override
    public void bindViewHolder(BaseViewHolder viewHolder, Object item) {
        // The holder is stored before any other step so later calls such as setLastPlayName can
        // reach it.
        HeaderHolder boundHolder = (HeaderHolder) viewHolder;
        holder = boundHolder;
        LiveHeaderType headerType = (LiveHeaderType) item;
        // Both the group and its channel list must be non-null; otherwise the group title and
        // channel list keep their previous content.
        if (headerType.getChannelGroups() != null && headerType.getChannelGroups().getChannels() != null) {
            holder.groupTitle.setText(headerType.getChannelGroups().getName());
            holder.bindChannels(headerType.getChannelGroups().getChannels(), headerType.getChannelGroups().getName());
        }
        // Overwritten on every bind, even with null, which disables ENTER playback and the
        // auto-play below.
        lastPlay = headerType.getLastPlay();
        channelGrid = holder.channelList;
        channelGrid.setBoardListener(navigationListener);
        channelGrid.setHorizontalSpacing((int) context.getResources().getDimension(R.dimen.p_20));
        // The focused card aligns to the grid's low edge plus ScreenUtils.getStartOffset() pixels,
        // with the item anchored at its own 0%, matching the padding the first card receives.
        channelGrid.setWindowAlignment(HorizontalGridView.WINDOW_ALIGN_LOW_EDGE);
        channelGrid.setWindowAlignmentOffsetPercent(0f);
        channelGrid.setWindowAlignmentOffset(ScreenUtils.getStartOffset());
        channelGrid.setItemAlignmentOffsetPercent(0f);
        continueButton = holder.continueButtonView;
        // Focus changes go to onButtonFocusChange, and key events go to onButtonKey with the
        // holder captured for focus moves.
        continueButton.setOnFocusChangeListener((v, hasFocus)
                -> onButtonFocusChange(v, hasFocus));
        continueButton.setOnKeyListener((v, keyCode, event) -> onButtonKey(boundHolder, v, keyCode, event));
        // The VIP check runs on every bind, so the same holder can switch between the two layouts
        // when it is rebound.
        if (!AppState.INSTANCE.isVip()) {
            // 未登录和会员过期时都显示noVipView
            holder.noVipView.setVisibility(View.VISIBLE);
            loadNoVipImage(holder.noVipView);
            // The recent section, mask and preview are hidden, and playPreview is never called on
            // this path.
            holder.recentPlaySection.setVisibility(View.GONE);
            holder.leftMask.setVisibility(View.GONE);
            holder.fakeVideo.setVisibility(View.GONE);
            // 根据是否登录设置按钮文本
            if (AuthManager.getInstance().isLoggedIn()) {
                // 已登录
                continueButton.setIconFocusColor(ResUtilsKt.getColor(R.color.color_7C3C19));
                // A logged-in user sees one of two purchase texts, chosen by whether the VIP
                // status has expired.
                if (AuthManager.getInstance().isVipExpired()) {
                    continueButton.setText(context.getString(R.string.open2_vip));
                } else {
                    continueButton.setText(context.getString(R.string.open_vip));
                }
                continueButton.setTextColor(ResUtilsKt.getColorStateList(com.sport.streamflixtv.brave.retreat.R.color.selector_common_vip_button_text_color));
                continueButton.setBackgroundResource(com.sport.streamflixtv.brave.retreat.R.drawable.selector_common_vip_button_bg);
            } else {
                // 未登录，显示"立即登录"
                continueButton.setIconFocusColor(Color.WHITE);
                continueButton.setText(context.getString(R.string.login_now));
                continueButton.setTextColor(ResUtilsKt.getColorStateList(com.sport.streamflixtv.brave.retreat.R.color.selector_common_login_button_text_color));
                continueButton.setBackgroundResource(com.sport.streamflixtv.brave.retreat.R.drawable.selector_common_login_button_bg);
            }
            return; // 未登录或会员过期时，不显示播放器和预览视频
        }
        // The VIP path reapplies the normal button style, text and icon color because the same
        // button may carry login or purchase styling from an earlier non-VIP bind.
        continueButton.setIconFocusColor(ResUtilsKt.getColor(R.color.color_1a1a1a));
        continueButton.setBackgroundResource(com.sport.streamflixtv.brave.retreat.R.drawable.selector_common_button_bg);
        continueButton.setText(context.getString(R.string.continue_watch));
        continueButton.setTextColor(ResUtilsKt.getColorStateList(com.sport.streamflixtv.brave.retreat.R.color.selector_common_button_text_color));
        holder.leftMask.setVisibility(View.VISIBLE);
        // 会员时隐藏noVipView
        holder.noVipView.setVisibility(View.GONE);
        // Called before recentPlayGrid is assigned, and may hide the section when the recent list
        // is empty.
        holder.bindRecentList(headerType.getRecentPlayList());
        recentPlayGrid = holder.recentPlayList;
        // Must come after recentPlayGrid is assigned, since setGridFocusEnabled returns early on
        // null. It blocks the recent grid so that D-pad RIGHT from the button is the way in.
        setGridFocusEnabled(false);
        playerContainer = holder.playerFrame;
        previewVideo = holder.fakeVideo;
        // The recent grid's board listener returns focus to the button on LEFT.
        recentPlayGrid.setBoardListener(((direction, view) -> onRecentGridKey(boundHolder, direction, view)));
        if (lastPlay != null) {
            holder.topTitle.setText(lastPlay.getName());
        }
        // Request focus on build
        if (continueButton != null) {
            // Posted so focus is requested after the view is attached and laid out, not during
            // binding.
            continueButton.post(() -> focusButtonPosted());
        }
        holder.fakeVideo.setVisibility(View.VISIBLE);
        // The preview starts before any live channel, and onPlayStart hides it once live playback
        // begins.
        playPreview(holder.fakeVideo);
        // If last played channel exists, attach player and play immediately
        if (lastPlay != null && lastPlay.getId() > 0) {
            LivePresenter.getInstance().attachPlayer(this, holder.playerFrame);
            LivePresenter.getInstance().playChannelById(String.valueOf(lastPlay.getId()));
        }
    }

    public final void loadNoVipImage(ImageView noVipView) {
        String imageUrl = PreferenceStore2.getString("key_vod_need_vip_image");
        // The old drawable is cleared first so a previous image does not stay visible when the URL
        // is empty or still loading.
        noVipView.setImageDrawable(null);
        if (TextUtils.isEmpty(imageUrl)) {
            // An empty or missing URL gives a fixed background color and no image; otherwise the
            // background is set to 0 and the image loads from the URL.
            noVipView.setBackgroundColor(0x66000000);
        } else {
            noVipView.setBackgroundColor(0);
            ImageLoader.load(noVipView, imageUrl);
        }
    }

    private void focusButtonPosted() {
        continueButton.requestFocus();
    }

    /**
     * D-pad handling for the continue button. Every event but BACK returns true, including key-up
     * and unlisted keys, so none reach default focus search. LEFT without a navigationListener is
     * consumed and does nothing.
     */
    private boolean onButtonKey(HeaderHolder hold, View view, int keyCode, KeyEvent event) {
        // BACK alone is left unconsumed so it reaches the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Only key-down triggers actions; the matching key-up still falls to the final return
        // true.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (navigationListener != null) {
                    navigationListener.onItemClick(View.FOCUS_LEFT, view);
                    return true;
                }
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                hold.channelList.requestFocus();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // RIGHT enters the recent grid only while it is visible. setGridFocusEnabled(true)
                // also requests focus there; if the grid is not visible, the press is swallowed.
                if (hold.recentPlayList.getVisibility() == View.VISIBLE) {
                    setGridFocusEnabled(true);
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // VIP status is checked again at press time, so a button bound as VIP still opens
                // the VIP page if status has since changed.
                if (AppState.INSTANCE.isVip()) {
                    // Both clickListener and lastPlay are needed; without them the press is
                    // consumed with no effect.
                    if (clickListener != null && lastPlay != null) {
                        clickListener.onChannelClick(lastPlay);
                        Map<String, Object> params = new HashMap<>();
                        params.put("channel_name", lastPlay.getName());
                        Analytics.track("last_play", params);
                    }
                } else {
                    // Non-VIP users get the VIP page opened with a fixed string argument.
                    AppState.INSTANCE.openVipPage("直播&直播首页");
                }
                return true;
            }
        }
        return true;
    }

    private void onRecentGridKey(HeaderHolder hold, int direction, View view) {
        // Only LEFT is handled. Focus moves to the button first, then the grid is blocked again,
        // so the next entry needs another RIGHT.
        if (direction == View.FOCUS_LEFT) {
            hold.continueButtonView.requestFocus();
            setGridFocusEnabled(false);
        }
    }

    /**
     * Runs on both gaining and losing focus and always reports continueButton, ignoring v and
     * hasFocus.
     */
    private void onButtonFocusChange(View v, boolean hasFocus) {
        if (focusListener != null) {
            focusListener.onFocus(continueButton);
        }
    }


    public HorizontalGridView getRecentGrid() {
        return recentPlayGrid;
    }

    /**
     * Returns early with no recent grid, which is the case before any VIP bind.
     */
    public void setGridFocusEnabled(boolean focusable) {
        if (recentPlayGrid == null) {
            return;
        }
        if (focusable) {
            // Enabling makes the grid and its children focusable and moves focus into it right
            // away.
            recentPlayGrid.setFocusable(true);
            recentPlayGrid.setFocusableInTouchMode(true);
            recentPlayGrid.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            recentPlayGrid.requestFocus();
        } else {
            // Disabling blocks the grid's children from focus without moving focus anywhere.
            recentPlayGrid.setFocusable(false);
            recentPlayGrid.setFocusableInTouchMode(false);
            recentPlayGrid.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    public void refreshLive() {
        // Only releases the shared player; nothing is rebound or replayed here.
        LivePresenter.getInstance().release();

    }

    public void focusButtonLater() {
        if (continueButton != null) {
            // Posted to run on the button's next message-loop pass; continueButton is also set in
            // createViewHolder, so this works before the first bind.
            continueButton.post(() -> focusButton());
        }
    }

    private void focusButton() {
        continueButton.requestFocus();
    }

    public final LivePageData.LastPlay loadLastFullscreenPlay() {
        try {
            // The saved value is JSON parsed into LastPlay. An empty string, a missing key or any
            // parse exception yields null.
            String json = PreferenceStore2.getString("key_last_fullscreen_play_channel");
            if (!StringUtils.isEmpty(json)) {
                return new JsonParser().fromJson(json, LivePageData.LastPlay.class);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public void restoreLastPlay() {
        // Non-VIP users and presenters without a player container, meaning no VIP bind yet, get no
        // playback.
        if (!AppState.INSTANCE.isVip()) {
            return;
        }
        // 检查播放器容器是否已初始化
        if (playerContainer == null) {
            return;
        }

        LivePageData.LastPlay targetLastPlay = null;

        // 尝试从 PreferenceStore2 读取上次播放的节目
        LivePageData.LastPlay savedPlay = loadLastFullscreenPlay();
        // A saved record with a positive id wins and also updates lastPlay and the title.
        // Otherwise the bound lastPlay is used if its id is positive: a saved id of 0 with a
        // lastPlay id of 12 plays "12".
        if (savedPlay != null && savedPlay.getId() > 0) {
            targetLastPlay = savedPlay;
            // 更新 lastPlay 和 UI
            lastPlay = savedPlay;
            setLastPlayName(targetLastPlay);
        } else if (lastPlay != null && lastPlay.getId() > 0) {
            // 如果有 lastPlay 但没有保存的记录，使用 lastPlay
            targetLastPlay = lastPlay;
        }

        if (targetLastPlay == null) {
            return;
        }

        // 附加播放器并播放上次的节目
        LivePresenter.getInstance().attachPlayer(this, playerContainer);
        LivePresenter.getInstance().playChannelById(String.valueOf(targetLastPlay.getId()));
    }

    public final void setLastPlayName(LivePageData.LastPlay lastPlayData) {
        // Silently skips when there is no bound holder, no data or no title view.
        if (holder != null && lastPlayData != null && holder.topTitle != null) {
            holder.topTitle.setText(lastPlayData.getName());
        }
    }

    public final void playPreview(VideoView view) {
        // The preview path comes from StoragePermissionHelper. When it is empty, permission is
        // requested and the view is neither started nor hidden.
        String url = StoragePermissionHelper.getInstance().getVideoPath(context);
        if (TextUtils.isEmpty(url)) {
            StoragePermissionHelper.getInstance().requestPermission(context);
            return;
        }
        // Looping is set before the path, then playback starts immediately.
        view.setLoop(true);
        view.setVideoPath(url);
        view.start();
    }

    public void setPlayerVisible(boolean visible) {
        // A no-op for non-VIP users or before a VIP bind has set playerContainer.
        if (!AppState.INSTANCE.isVip()) {
            return;
        }
        if (playerContainer == null) {
            return;
        }
        if (visible) {
            playerContainer.setVisibility(View.VISIBLE);
        } else {
            // Hiding uses INVISIBLE, so the container keeps its layout space, and it also stops
            // the preview. Showing does not restart the preview.
            playerContainer.setVisibility(View.INVISIBLE);
            hidePreview();
        }
    }

    public void hidePreview() {
        // Hides the preview and stops its playback.
        if (previewVideo != null) {
            previewVideo.setVisibility(View.GONE);
            previewVideo.stopPlayback();
        }
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent) {
        // Only the first parent's context is kept, and later holders reuse it.
        if (context == null) {
            context = parent.getContext();
        }

        View view = LayoutInflater.from(context).inflate(com.sport.streamflixtv.brave.retreat.R.layout.cell_live_header, parent, false);
        HeaderHolder holder = new HeaderHolder(view);
        // Assigned here so focusButtonLater has a button even before bindViewHolder runs.
        continueButton = holder.continueButtonView;
        holder.continueButtonView.post(() -> focusHolderButton(holder));
        return holder;
    }

    private static void focusHolderButton(HeaderHolder holder) {
        holder.continueButtonView.requestFocus();
    }

    @Override
    public void unbindViewHolder(BaseViewHolder viewHolder) {

    }

    @Override
    public void onBeginLoad() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onPlayStart() {
        // Only hides the preview view; unlike hidePreview, its playback is not stopped.
        previewVideo.setVisibility(View.GONE);
    }

    @Override
    public void onPlayFailed() {

    }

    @Override
    public void onChannelChanging(boolean isChanging) {

    }

    @Override
    public void onErrorCode(int errorCode) {

    }

    @Override
    public void onResumePlay() {

    }

    @Override
    public void onPlaybackStop() {
        // The preview is made visible even when playPreview found no path and only requested
        // permission.
        playPreview(previewVideo);
        previewVideo.setVisibility(View.VISIBLE);

    }

    @Override
    public void onShowControls() {

    }

    @Override
    public void onHideLoading() {

    }
}
