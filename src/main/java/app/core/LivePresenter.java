/*
 * Coordinates live and time-shifted channel playback: it keeps the channel groups and the current
 * group, channel and shift, drives a PlayController, and reports timing and errors to the upload
 * repository and analytics. Requests go through playChannelWithSeek, which records the target and
 * posts a delayed message; the main-thread PlayHandler then calls playCurrentChannel to start the
 * stream, so a burst of requests within 400 ms plays only the last one. Controller callbacks set
 * playState and the timestamps that reportPlayRecord and playTimeRunnable read. attachPlayer must
 * run before playing, and detachPlayer clears the controller.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.evvidor.newtv.liveplugin.HelperAgent;
import com.ralredor.player.R;
import com.zensatro.livestream.iptv.common.model.bean.NewLiveChannel;
import com.zensatro.livestream.iptv.common.model.bean.NewLiveChannel.ChannelInfo;
import com.zensatro.livestream.iptv.common.model.repository.DataCallback;
import com.zensatro.livestream.iptv.common.model.repository.ULiveTvDataRepository;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播播放业务层
 */
public class LivePresenter {

    /**
     * The delayed play is queued, handled and cancelled under this code.
     */
    private static final int MSG_DELAY_PLAY = 0x7d;

    /**
     * Shared presenter. The constructor is still public, and any other instance shares only the
     * static channel fields with this one.
     */
    public static final LivePresenter INSTANCE = new LivePresenter();


    // 直播列表
    public List<NewLiveChannel> channelGroups;
    /**
     * These three are static, so every instance shares them. findChannelById and the next/previous
     * methods keep the two indices in step with currentChannel.
     */
    public static int currentGroupIndex = -1;
    public static int currentChannelIndex = -1;
    public static ChannelInfo currentChannel;
    /**
     * Start time passed to playWithPosition by playCurrentChannel; 0 means live.
     */
    public long resumePosition;
    // 播放的延迟
    public long shiftOffset;
    /**
     * 播放器控制回调
     */
    public PlaybackListener playerListener;
    public PlayController playController;
    public ChannelSwitchListener switchListener;
    public long loadStartTime;//开始加载
    public long loadEndTime;//加载结束
    public long switchStartTime;//切台
    public long seekTime;//卡顿开始
    public long pauseStartTime;
    public long playStartTime;//开始播放
    public long playEndTime;//结束播放
    public long stopTime;//暂停开始
    public String toastMessage;//播放toast消息
    public PlayHandler handler;//播放处理
    /**
     * Set by the controller callbacks and play requests: 1 on a new play request, 2 playing, 3
     * loading after a stall, 4 paused, 5 load failed, 6 prepared.
     */
    public int playState = 1;//播放状态

    public long lastTickTime;

    /**
     * Counted up by onLoading. It is reset on each channel switch and on release, after the count
     * has been reported.
     */
    public int frozenCount = 0;//卡顿次数

    public LivePresenter() {
        handler = new PlayHandler(this);
    }

    public static LivePresenter getInstance() {
        return INSTANCE;
    }

    /**
     * Uses live streams when shiftOffset is 0 and shift streams otherwise, keeping only the "hd"
     * list. Returns null, not an empty list, when there is no map or no hd entry.
     */
    public List<QualityItem> getPlayableStreams() {
        Map<String, List<String>> streams = shiftOffset == 0 ? HelperAgent.getCurLiveStreams() : HelperAgent.getCurShiftStreams();
        List<QualityItem> items = null;
        if (streams != null && !streams.isEmpty()) {
            List<String> hdUrls = streams.get("hd");
            if (hdUrls != null && !hdUrls.isEmpty()) {
                items = new ArrayList<>(hdUrls.size());

                for (String url : hdUrls) {
                    items.add(new QualityItem(url));
                }
            }
        }

        return items;
    }

    public PlayController getPlayController() {
        return playController;
    }

    public void setChannelGroups(List<NewLiveChannel> channelGroups) {
        this.channelGroups = channelGroups;
    }

    /**
     * Replaces any earlier listener and controller. The callbacks below call playerListener
     * directly, so it must stay set while the controller reports events.
     */
    public void attachPlayer(PlaybackListener listener, ViewGroup renderView) {
        //保存直播播放回调
        playerListener = listener;
        // The controller is built from the context held by AuthManager and renders into
        // renderView.
        playController = new PlayController(AuthManager.getInstance().getContext(), renderView);
        playController.setPlayControllerListener(new PlayController.PlayControllerListener() {
            @Override
            public void onStartPlay() {
                // A start while paused (state 4) re-enters pause instead of showing playback.
                if (playState == 4) {
                    enterPauseState();
                } else {
                    playerListener.onBeginLoad();
                    playState = 2;
                }
                if (shiftOffset > 0L) {
                    playerListener.onResumePlay();
                }
                playerListener.onPlayStart();
                playerListener.onShowControls();
                // These timestamps mark the start of play time for reportPlayRecord and for the
                // ten-second check in playTimeRunnable.
                switchStartTime = System.currentTimeMillis();
                playStartTime = System.currentTimeMillis();
                loadEndTime = System.currentTimeMillis();
                HandlerUtil.remove(playTimeRunnable);//避免重复注入
                HandlerUtil.postDelayed(playTimeRunnable, 1000);//启动定时器
            }

            @Override
            public void onResumePlay() {
                if (playState == 4) {
                    enterPauseState();
                } else {
                    playState = 2;
                }
                pauseStartTime = System.currentTimeMillis();
                PlayerStatsReporter.getInstance().onResume();
                playerListener.onPlayStart();
            }

            @Override
            public void onPauseStream() {
                //加载圈
                playerListener.onHideLoading();
            }

            @Override
            public void onLoading() {
                // A stall counts a freeze for the next report, pauses the stats and stops the
                // ten-second timer until onStartPlay restarts it.
                playState = 3;
                frozenCount ++;
                seekTime = System.currentTimeMillis();
                PlayerStatsReporter reporter = PlayerStatsReporter.getInstance();
                reporter.onPause();
                playerListener.onPlaybackStop();
                HandlerUtil.remove(playTimeRunnable);//停止定时器
            }

            @Override
            public void onLoadFailed() {
                //播放失败
                playState = 5;
                playerListener.onHideLoading();
            }

            @Override
            public void onPrepared() {
                playState = 6;
                if (currentChannel != null) {
                    PlayerStatsReporter reporter = PlayerStatsReporter.getInstance();
                    // The stats position provider always reports 0.
                    reporter.setPositionProvider(new PlayerStatsReporter.PositionProvider() {
                        @Override
                        public long getCurrentPosition() {
                            return 0;
                        }
                    });
                    reporter.reportPlayStart(currentChannel.getName(), true);
                }
                playerListener.onPrepared();
            }
        });
        playController.setPlayErrorListener(new PlayController.PlayErrorListener() {
            @Override
            public void onPlayError(int errorCode) {
                playerListener.onPlayStart();
                playerListener.onErrorCode(errorCode);
                // Both timestamps are reset before the failed record is reported, so its load_time
                // is computed from these fresh values.
                loadStartTime = System.currentTimeMillis();
                switchStartTime = System.currentTimeMillis();
                reportPlayRecord(false);//播放失败的记录上报, 没有播放成功
                String name = currentChannel != null ? currentChannel.getName() : "";
                PlayerStatsReporter reporter = PlayerStatsReporter.getInstance();
                reporter.reportPlayError(errorCode, "Channel invalid: " + errorCode, name);
                // The stats error is reported even without a channel. The upload and analytics
                // event below need the channel's name, so they are skipped then.
                if (currentChannel == null) {
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("name", currentChannel.getName());
                    json.put("code", String.valueOf(errorCode));
                    json.put("url", HelperAgent.getCurrentUrl());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Upload results are ignored in both callbacks.
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
                ULiveTvDataRepository.getInstance().uploadPlayError(body, new DataCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                    }

                    @Override
                    public void onFail(int code, String e) {
                    }
                });

                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("channel_name", currentChannel.getName());
                eventMap.put("source_link", HelperAgent.getCurrentUrl());
                Analytics2.trackEvent("source_fail", eventMap);
            }

            @Override
            public void onFallbackToDefault() {
                // Falls back to the current channel, or to the first channel of the first group
                // when none is set.
                playDefaultChannel();
                playerListener.onPlayFailed();
                ToastUtil.showToast(R.string.live_back_look_fail);
            }
        });
    }

    /**
     * True when AppState reports not playable and the channel is not self-built.
     * playChannelWithSeek treats true as restricted and does not play.
     */
    public final boolean canPlayChannel(String channelId) {
        return !AppState.instance.isPlayable() && !SelfBuildChecker.isSelfBuild(channelId);
    }

    /**
     * 直播进入暂停状态
     */
    public void enterPauseState() {
        //记录播放状态
        playState = 4;
        // stopTime lets getPlayedDuration add the time spent paused; playChannelWithSeek resets it
        // to 0.
        stopTime = System.currentTimeMillis();
        playController.pause();
    }

    /**
     * 根据实体播放某个频道的直播源
     *
     * @param channel 需要播放的频道
     * @return 是否播放成功
     */
    public final boolean playChannelInfo(ChannelInfo channel) {
        return playChannelWithSeek(channel, 0, false);
    }

    /**
     * 根据实体播放某个频道的直播源
     *
     * @param channelInfo  需要播放的频道
     * @param startTime    设定的播放时间
     * @param isPlayedPlay 该频道是否已经在播放了，如果true：立即重新播放
     * @return 是否播放成功
     */
    public final synchronized boolean playChannelWithSeek(ChannelInfo channelInfo, long startTime, boolean isPlayedPlay) {
        // Runs under the presenter's monitor, so two callers cannot interleave the state updates
        // below. stopTime is cleared because a new play ends any pause.
        stopTime = 0L;
        loadStartTime = System.currentTimeMillis();

        AppLog.logDebug("LivePresent", "playChannel: " + channelInfo + "mPlayController" + playController);
        if (channelInfo == null || playController == null) return false;

        long showTime = System.currentTimeMillis();
        // A nonzero startTime becomes an offset behind now: a startTime 60 000 ms ago gives
        // shiftLength 60 000, while 0 means live.
        long shiftLength = startTime == 0 ? 0 : showTime - startTime;
        //是否为同一频道
        boolean isSameChannel = currentChannel == channelInfo && !isPlayedPlay;
        // If the channel is the same, already playing or loading, and the offset matches, there is
        // nothing to restart, so it returns true without rescheduling. isPlayedPlay true skips
        // this check and forces a restart.
        if (isSameChannel && (playState == 2 || playState == 3)) {
            if (shiftOffset == shiftLength) {
                return true;
            }
        }

        // State is updated before the notifications, so listeners see the new channel and offset.
        playState = 1;
        shiftOffset = shiftLength;
        currentChannel = channelInfo;

        PlaybackListener pl = playerListener;
        if (!isSameChannel && pl != null) {
            pl.onChannelChanging(isPlayedPlay);
        }

        String channelId = currentChannel.getChannelId();
        //受限的频道只通知监听，不播放
        if (canPlayChannel(channelId)) {
            // A restricted channel is reported with true and the method returns false; a playable
            // one is reported with false below.
            notifySwitchListener(channelId, true);
            return false;
        }

        notifySwitchListener(channelId, false);
        resumePosition = startTime;
        // Cancelling the pending message first means only the last request in a 400 ms window
        // reaches playCurrentChannel.
        handler.removeMessages(MSG_DELAY_PLAY);
        handler.sendEmptyMessageDelayed(MSG_DELAY_PLAY, 400);
        return true;
    }

    public boolean playChannelById(String channelId) {
        // findChannelById also moves the group and channel indices to the match. A null result
        // makes playChannelInfo return false.
        ChannelInfo channelInfo = findChannelById(channelId);
        return playChannelInfo(channelInfo);
    }

    /**
     * Runs from PlayHandler on the main thread. It stops the current stream before starting the
     * new one at resumePosition.
     */
    public final void playCurrentChannel() {
        if (playerListener == null || playController == null || currentChannel == null) {
            return;
        }

        HelperAgent.stopPlay();
        playerListener.onPlaybackStop();
        playerListener.onShowControls();
        playController.playWithPosition(currentChannel.getChannelId(), resumePosition);
    }

    public boolean forcePlayChannelById(String channelId) {
        ChannelInfo channelInfo = findChannelById(channelId);
        return playChannelWithSeek(channelInfo, 0, true);
    }


    /**
     * Uses the first channel of the first group when nothing has been played. Otherwise it replays
     * currentChannel, which returns without restarting if that channel is already playing live.
     */
    public void playDefaultChannel() {
        if (currentChannel == null) {
            currentGroupIndex = 0;
            currentChannelIndex = 0;
            if (channelGroups == null) {
                return;
            }
            //播放频道直播内容
            playChannelInfo(channelGroups.get(0).getChannels().get(currentChannelIndex));
        } else {
            playChannelInfo(currentChannel);
        }
    }

    /**
     * 播放当前某个时间点的
     *
     * @param startTime 播放位置
     */
    public void playAtPosition(long startTime) {
        //播放频道直播内容
        playChannelWithSeek(currentChannel, startTime, false);
    }

    /**
     * The outgoing channel is reported before the switch because reportPlayRecord reads
     * currentChannel, which playChannelInfo replaces only at the end; frozenCount is cleared after
     * that report. At the last channel of a group it moves to the first channel of the next group,
     * and at the very end it only shows a toast.
     */
    public void playNextChannel() {
        int channelSize = channelGroups.get(currentGroupIndex).getChannels().size();
        if (currentChannelIndex < channelSize - 1) {
            //分组中还有下一个频道，播放下一个频道
            currentChannelIndex++;
            playEndTime = System.currentTimeMillis();
            // switchStartTime is refreshed only when playback is not in state 2.
            if (playState != 2) {
                switchStartTime = System.currentTimeMillis();
            }
            reportPlayRecord(true);
            toastMessage = AuthManager.getInstance().getContext().getString(R.string.switch_channel);
            frozenCount = 0;
            ChannelInfo info = channelGroups.get(currentGroupIndex).getChannels().get(currentChannelIndex);
            playChannelInfo(info);
        } else {
            if (currentGroupIndex < channelGroups.size() - 1) {
                //播放下一个分组
                currentGroupIndex++;
                currentChannelIndex = 0;
                playEndTime = System.currentTimeMillis();
                if (playState != 2) {
                    switchStartTime = System.currentTimeMillis();
                }
                reportPlayRecord(true);
                toastMessage = AuthManager.getInstance().getContext().getString(R.string.switch_channel);
                frozenCount = 0;
                List<ChannelInfo> channelInfos = channelGroups.get(currentGroupIndex).getChannels();
                //播放频道直播内容
                playChannelInfo(channelInfos.get(currentChannelIndex));
            } else {
                ToastUtil.showToast(R.string.liva_switch_already_last);
            }
        }
    }

    /**
     * Mirror of playNextChannel: before the first channel of a group it moves to the last channel
     * of the previous group, and at the first channel of the first group it only shows a toast.
     */
    public void playPreviousChannel() {
        if (currentChannelIndex <= 0) {
            // 播放前一个分组最后一个
            if (currentGroupIndex <= 0) {
                //到达第一页面，不再发换台
                ToastUtil.showToast(R.string.liva_switch_already_first);
                return;
            }

            currentGroupIndex -= 1;
            List<ChannelInfo> channelInfos = channelGroups.get(currentGroupIndex).getChannels();
            currentChannelIndex = channelInfos.size() - 1;
            playEndTime = System.currentTimeMillis();
            if (playState != 2) {
                switchStartTime = System.currentTimeMillis();
            }
            reportPlayRecord(true);
            toastMessage = AuthManager.getInstance().getContext().getString(R.string.switch_channel);
            frozenCount = 0;
            //播放频道直播内容
            playChannelInfo(channelInfos.get(currentChannelIndex));
        } else {
            //播放上一个频道
            currentChannelIndex -= 1;
            playEndTime = System.currentTimeMillis();
            if (playState != 2) {
                switchStartTime = System.currentTimeMillis();
            }
            reportPlayRecord(true);
            toastMessage = AuthManager.getInstance().getContext().getString(R.string.switch_channel);
            frozenCount = 0;
            ChannelInfo info = channelGroups.get(currentGroupIndex).getChannels().get(currentChannelIndex);
            playChannelInfo(info);
        }
    }

    /**
     * Uses the given value as the end time, so the reported duration is lastUpdatePosition minus
     * playStartTime.
     */
    public void reportPlayTime(long lastUpdatePosition) {
        playEndTime = lastUpdatePosition;
        reportPlayRecord(true);
    }

    public void clearSwitchListener() {
        switchListener = null;
    }

    /**
     * Example: shiftOffset 60 000 and a pause that began 5 000 ms ago give a played duration of 65
     * 000, so play restarts 65 000 ms behind now.
     */
    public void resumeAtCurrentPosition() {
        playAtPosition(System.currentTimeMillis() - getPlayedDuration());
    }

    public void setDisplayMode(int displayMode) {
        playController.setDisplayMode(displayMode);
    }

    public void setSwitchListener(ChannelSwitchListener l) {
        switchListener = l;
    }

    public void setToastMessage(String message) {
        toastMessage = message;
    }

    public void setAspectRatio(int aspectRatio) {
        playController.setAspectRatio(aspectRatio);
    }

    /**
     * Tells the view that playback stopped before HelperAgent changes the stream index.
     */
    public void setStreamIndex(int streamIndex) {
        if (playerListener != null) {
            playerListener.onPlaybackStop();
        }
        HelperAgent.setCurStreamIndex(streamIndex);
    }

    /**
     * Cancels the pending delayed play and the timer before stopping. Any exception is caught and
     * discarded, and the steps after the one that threw do not run.
     */
    public void release() {
        try {
            handler.removeMessages(MSG_DELAY_PLAY);
            HandlerUtil.remove(playTimeRunnable);
            HelperAgent.stopPlay();
            playEndTime = System.currentTimeMillis();
            reportPlayRecord(true);
            frozenCount = 0;
            PlayerStatsReporter.getInstance().reportPlayStop();
            if (playController != null) {
                playController.release();
            }
        } catch (Exception e) {
        }
    }

    /**
     * With isSuccess the record is uploaded to two endpoints with the same body. The analytics
     * event is sent in both cases, under playback when shifted and channel_play when live.
     */
    public void reportPlayRecord(boolean isSuccess) {
        if (currentChannel == null) {
            return;
        }

        if (isSuccess) {
            JSONObject jsonObj = new JSONObject();
            String channelId = currentChannel.getChannelId();
            try {
                jsonObj.put("id", Integer.parseInt(channelId));
                jsonObj.put("img", currentChannel.getPic());
                jsonObj.put("name", currentChannel.getName());
                // Whole seconds rounded up: 12 500 ms of play gives 13.
                jsonObj.put("playProgress", (int) Math.ceil((playEndTime - playStartTime) / 1000.0f));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObj.toString());
            ULiveTvDataRepository.getInstance().uploadLiveRecord(body, new DataCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onFail(int code, String e) {
                }
            });
            ULiveTvDataRepository.getInstance().uploadRecord(body, new DataCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onFail(int code, String e) {
                }
            });
        }


        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("channel_name", currentChannel.getName());
        eventMap.put("frozen", String.valueOf(frozenCount));
        eventMap.put("self_build", String.valueOf(SelfBuildChecker.isSelfBuild(currentChannel.getChannelId())));
        if (isSuccess) {
            // Math.ceil returns a double, so these values read like "13.0", unlike the int in the
            // JSON record.
            eventMap.put("play_time", String.valueOf(Math.ceil((playEndTime - playStartTime) / 1000.0f)));
            eventMap.put("load_time", String.valueOf(Math.ceil((switchStartTime - loadStartTime) / 1000.0f)));
        } else {
            // On failure load_time is the whole seconds with a localised suffix appended, and
            // play_time is 0.
            eventMap.put("load_time", (int) Math.ceil((switchStartTime - loadStartTime) / 1000.0f) + AuthManager.getInstance().getContext().getString(R.string.play_failed_suffix));
            eventMap.put("play_time", "0");
        }

        if (shiftOffset > 0L) {
            Analytics2.trackEvent("playback", eventMap);
        } else {
            Analytics2.trackEvent("channel_play", eventMap);
        }
    }


    public static class PlayHandler extends Handler {
        public final WeakReference<LivePresenter> ownerRef;

        public PlayHandler(LivePresenter presenter) {
            // Bound to the main looper so playCurrentChannel runs on the UI thread. The weak
            // reference keeps a queued message from holding the presenter alive.
            super(Looper.getMainLooper());
            this.ownerRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            LivePresenter presenter = ownerRef.get();
            if (presenter == null) {
                return;
            }

            int what = msg.what;
            if (what == MSG_DELAY_PLAY) {
                presenter.playCurrentChannel();
            }

        }
    }

    public Runnable playTimeRunnable = new Runnable() {
        @Override
        public void run() {
            lastTickTime = System.currentTimeMillis();
            // Integer division: a tick 9 999 ms after loadEndTime gives 9 and reposts, while one
            // at 10 000 ms gives 10, fires the channel_eplay event and stops.
            if ((lastTickTime - loadEndTime) / 1000 >= 10) {
                HandlerUtil.remove(playTimeRunnable);
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("content_name", currentChannel.getName());
                Analytics2.trackEvent("channel_eplay", eventMap);
            } else {
                HandlerUtil.postDelayed(this, 1000);
            }
        }
    };

    /**
     * The field is read once into a local, so the null check and the call use the same listener.
     */
    public final void notifySwitchListener(String channelId, boolean isPlay) {
        ChannelSwitchListener sl = switchListener;
        if (sl != null) {
            sl.onChannelSwitch(channelId, isPlay);
        }

    }

    /**
     * Only the attached listener can detach, so an older listener cannot clear a newer attachment.
     * The controller is dropped here but not released.
     */
    public void detachPlayer(PlaybackListener l) {
        if (playerListener == l) {
            handler.removeMessages(MSG_DELAY_PLAY);
            playerListener = null;
            playController = null;
        }
    }

    /**
     * Requires an attached controller, as do getPlayerPosition, setDisplayMode and setAspectRatio;
     * playController is null before attachPlayer and after detachPlayer.
     */
    public int getPlayerState() {
        return playController.getPlayerState();
    }

    /**
     * Returns the first match in group order and, as a side effect, stores its group and channel
     * positions. An empty id or no groups give null without touching the indices.
     */
    public final ChannelInfo findChannelById(String channelId) {
        if (StringUtils.isEmpty(channelId)) {
            return null;
        }

        if (channelGroups == null || channelGroups.isEmpty()) {
            return null;
        }

        int len = channelGroups.size();
        for (int i = 0; i < len; ++ i) {
            List<ChannelInfo> channels = channelGroups.get(i).getChannels();
            int count = channels.size();
            for (int j = 0; j < count; ++ j) {
                ChannelInfo channel = channels.get(j);
                if (channelId.equals(channel.getChannelId())) {
                    currentGroupIndex = i;
                    currentChannelIndex = j;
                    return channel;
                }
            }
        }

        return null;
    }

    public List<NewLiveChannel> getChannelGroups() {
        return channelGroups;
    }

    public ChannelInfo getCurrentChannelInfo() {
        return currentChannel;
    }

    public int getPlayerPosition() {
        return playController.getPlayerPosition();
    }

    /**
     * While paused, the time since stopTime is added to the shift; stopTime 0 means not paused.
     */
    public long getPlayedDuration() {
        if (stopTime > 0) {
            return shiftOffset + System.currentTimeMillis() - stopTime;
        }
        return shiftOffset;
    }

    public int getCurStreamIndex() {
        return HelperAgent.getCurStreamIndex();
    }

    /**
     * Receives the channel id with true for a restricted channel and false when play is scheduled.
     */
    public interface ChannelSwitchListener {
        void onChannelSwitch(String channelId, boolean isPlay);
    }

    public interface PlaybackListener {
        void onBeginLoad();
        void onShowControls();
        void onPlaybackStop();
        void onHideLoading();
        void onPlayStart();
        void onResumePlay();
        void onChannelChanging(boolean isPlayedPlay);
        void onPlayFailed();
        void onPrepared();
        void onErrorCode(int code);
    }
}
