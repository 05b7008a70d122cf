/*
 * Plays one channel at a time, live or time-shifted, by passing messages between two handlers.
 * Loading the stream list and resolving a link run on the PlayControl background thread through
 * PlayHandler, while starting the player, timeouts, stream switches and invalid notices run on the
 * main looper through MainHandler. A request flows through playChannelAtShift, loadStreams,
 * parseLink, onPlayUrlReady and startPlay. Player errors, completion and timeouts go through
 * scheduleNextStream to switchToNextStream, which rotates through the streams until a retry limit
 * posts an invalid notice. Both threads share the public fields, and stale work is dropped by
 * rechecking the channel id and indexes.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evvidor.newtv.liveplugin.play.LiveHost;
import com.evvidor.newtv.liveplugin.play.stream.data.StreamItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LivePlayController {

    /**
     * Codes 0 and 1 are handled by PlayHandler on the background thread; the codes from 100 up are
     * handled by MainHandler on the main looper.
     */
    private static final int MSG_INDEX_PLAY = 0;
    private static final int MSG_INDEX_PARSE = 1;
    private static final int MSG_NEED_SELECT = 100;
    private static final int MSG_PARSE_TIMEOUT = 101;
    private static final int MSG_STARTPLAY = 102;
    private static final int MSG_PREPARE_TIMEOUT = 103;
    private static final int MSG_BUFFER_TIMEOUT = 104;
    private static final int MSG_NEED_SWITCH = 105;

    /**
     * Delays in milliseconds: 15 s for the player to report playback after a link is set or the
     * decoder is switched, 10 s for buffering to end, and 100 ms before switching to the next
     * stream.
     */
    private static final long PREPARE_TIMEOUT = 15 * 1000;
    private static final long BUFFER_TIMEOUT = 10 * 1000;
    private static final long RESCHEDULE_DELAY = 100;

    public int decoderType;
    /**
     * Index where the current rotation through the streams started; switchToNextStream counts a
     * retry each time it wraps back to this index.
     */
    public int streamInitIndex;
    /**
     * Index of the stream now being resolved or played; parseLink rejects it unless it lies
     * between 0 and streams.size() - 1.
     */
    public int streamUsingIndex;
    public int retryCount;
    /**
     * Resolved link handed to the player, null until onPlayUrlReady runs; setDefaultDecoder treats
     * null as not yet playing.
     */
    public String playUrl;
    public String curChannelId;
    public List<StreamItem> streams;
    /**
     * -1 means live; a positive value is the shift start in milliseconds, turned into seconds for
     * the ts parameter in parseLink and used by onChannelInvalid to pick the shift failure notice.
     */
    public long shiftStartTime = -1L;

    public final Context context;
    public final StreamLoader streamLoader;
    public final MainHandler mainHandler;
    public final PlayHandler playHandler;
    public final PlaybackState playbackState;

    public LivePlayController(Context context) {
        this.context = context;
        streamLoader = new StreamLoader(context);

        mainHandler = new MainHandler(this);
        // The background thread keeps running until shutDown quits its looper.
        HandlerThread playControlThread = new HandlerThread("PlayControl");
        playControlThread.start();
        playHandler = new PlayHandler(this, playControlThread.getLooper());

        playbackState = new PlaybackState();
    }

    /**
     * 播放指定的频道。只支持现场，不支持窗口期。<br>
     * 若播放的频道与当前在播的频道相同，仍然会放。
     *
     * @param channelId 要播放的频道id。
     */
    public void playChannel(String channelId){
        //-1表示直播。
        playChannelAtShift(channelId, -1);
    }

    /**
     * 播放指定的频道。<br>
     * 若播放的频道与当前在播的频道相同，仍然会放。
     *
     * @param channelId 要播放的频道id。
     * @param startTime 时移窗口期段的“时”/“分”时间戳
     */
    public synchronized void playChannelAtShift(String channelId, long startTime) {

        LiveLogger.info("LivePlayController", "playChannel: " + channelId + ", " + startTime);

        // The reset must come before the new id and start time are stored, because it sets
        // shiftStartTime back to -1 and cancels messages still queued for the previous channel.
        resetChannel();

        curChannelId = channelId;
        shiftStartTime = startTime;

        Message requestLoadStreams = Message.obtain();
        requestLoadStreams.what = MSG_INDEX_PLAY;
        requestLoadStreams.obj = curChannelId;
        // Loading runs on the background thread; loadStreams ignores this request if a later
        // playChannelAtShift call has already changed curChannelId.
        playHandler.sendMessage(requestLoadStreams);
    }

    /**
     * 重置当前在播频道的所有状态。
     */
    public final void resetChannel() {
        LiveLogger.info("LivePlayController", "resetChannel开始 - 当前mCurShiftStartTime: " + shiftStartTime);

        // Dropping every queued message on both handlers keeps old parse requests and stream
        // switches from acting on the next channel.
        cancelPendingMessages();

        //结束当前有可能存在的超时时间判定，上面已做。
        //尽可能释放资源。
        LiveHost.stopPlayback();

        // The stream list and counters are cleared but curChannelId is kept, so isChannelChanged
        // still matches messages for the same id.
        playUrl = null;
        streams = null;
        streamInitIndex = 0;
        streamUsingIndex = 0;
        retryCount = 0;
        // 重置mCurShiftStartTime为-1(UNKNOWN_VALUE)，确保isLive()返回true
        shiftStartTime = -1;

        LiveLogger.info("LivePlayController", "resetChannel完成 - mCurShiftStartTime已重置为: " + shiftStartTime);
    }

    /**
     * 播放的频道无效。
     */
    public final void postChannelInvalid(int code) {
        // Clearing pending work first stops a queued switch or timeout from restarting playback
        // after the notice; MainHandler turns a code of zero or less into 1000 before calling
        // onChannelInvalid.
        cancelPendingMessages();

        Message message = Message.obtain();
        message.what = MSG_NEED_SELECT;
        message.arg1 = code;
        mainHandler.sendMessage(message);
    }

    /**
     * 请求解析当前流的播放链接。
     *
     * @param channelId 要播放的频道id。
     */
    public final void requestParseLink(String channelId) {
        Message requestParseLink = Message.obtain();
        requestParseLink.what = MSG_INDEX_PARSE;
        requestParseLink.obj = channelId;
        playHandler.sendMessage(requestParseLink);
    }

    /**
     * 设置当前播放的流索引。
     *
     * @param index 流索引。
     */
    public void selectStream(int index) {

        LiveLogger.info("LivePlayController", "setCurStreamIndex: " + index);

        // An out-of-range index, or an empty or null stream list, posts code 1002 instead of
        // switching.
        if (isStreamIndexInvalid(index)) {
            postChannelInvalid(1002);
            return;
        }

        // Choosing the stream already in use does nothing.
        if (streamUsingIndex == index) return;

        stopPlay();
        // Both indexes take the new value and the retry count restarts, so later failures rotate
        // from the chosen stream and it gets two full rounds before code 1003.
        streamInitIndex = index;
        streamUsingIndex = index;
        retryCount = 0;
        requestParseLink(curChannelId);
    }

    /**
     * 设置播放器的默认解码器。
     * 根据给定的类型切换默认的解码器，并保存好。
     *
     * @param decoderType 解码器类型常量
     */
    public void setDefaultDecoder(final int decoderType) {

        LiveLogger.info("LivePlayController", "setDefaultDecoder: " + decoderType + ", " + this.decoderType);

        // Unsupported types are ignored without saving; an unchanged type is saved again without
        // touching the player.
        if (!DecoderConfig.getInstance().isSupported(decoderType)) return;
        if (this.decoderType == decoderType) {
            //已是当前解码器，仍然保存一下。
            DecoderConfig.getInstance().saveDecoder(decoderType);
            return;
        }

        // The old type is kept so the catch block can restore it when setting or switching fails.
        final int oldDecoderType = this.decoderType;
        this.decoderType = decoderType;
        try {

            if (playUrl == null) {
                //尚未播放时直接设置即可。播放时会再设置一次。
                LiveHost.setDecoderType(decoderType);
            } else {

                //重置切换解码器超时
                cancelPendingMessages();
                // cancelPendingMessages also removed any running prepare or buffer timeout, so a
                // fresh 15 s prepare timeout is armed; if the player never reports playback,
                // MainHandler calls scheduleNextStream with reason 5.
                mainHandler.sendMessageDelayed(mainHandler.obtainMessage(MSG_PREPARE_TIMEOUT, curChannelId), PREPARE_TIMEOUT);

                boolean result = LiveHost.switchDecoderType(this.decoderType);
                // A false result is turned into an exception so that it takes the same revert path
                // as a thrown error.
                if (!result) {
                    throw new RuntimeException("switchDecoderType returned false");
                }
            }

            // The choice is saved only after the player accepted it.
            DecoderConfig.getInstance().saveDecoder(decoderType);
        } catch (Exception exception) {
            //设置失败，还原原来的解码器。
            LiveLogger.error("LivePlayController", "setDefaultDecoder failed, revert to old decoder", exception);

            this.decoderType = oldDecoderType;
            // During playback the channel is reset and playback stopped; no invalid notice is
            // posted on this path.
            if (playUrl != null) {
                try {
                    resetChannel();
                } catch (Exception e) {
                    LiveLogger.error("LivePlayController", "resetChannel failed after decoder switch error", e);
                }
            }
        }
    }

    /**
     * 关闭。
     */
    public void shutDown() {

        LiveLogger.info("LivePlayController", "shutDown");

        // After the play looper quits, messages sent to playHandler are no longer delivered, so
        // this controller cannot load or resolve another channel.
        resetChannel();
        ServiceManager.getInstance().release();
        playHandler.getLooper().quit();
    }

    /**
     * 通知播放器开始播放。
     */
    public final void startPlay(final String channelId) {

        // A start message queued for a channel that has since been replaced is dropped.
        if (isChannelChanged(channelId)) return;

        LiveLogger.info("LivePlayController", "startPlay: " + channelId);
        // resetChannel clears the shift start; the invalid notice must still tell a failed shift.
        final long failedShift = shiftStartTime;

        try {
            //重置准备好超时
            Message message = Message.obtain();
            message.what = MSG_PREPARE_TIMEOUT;
            message.obj = channelId;
            // The prepare timeout is armed before the player is configured; onPlay removes it, and
            // otherwise MainHandler calls scheduleNextStream with reason 5.
            mainHandler.sendMessageDelayed(message, PREPARE_TIMEOUT);

            //初始化播放器，插上播放地址。
            decoderType = DecoderConfig.getInstance().getDecoder();
            // Channels that SelfBuildChecker accepts always use decoder type 1; others use the
            // saved decoder.
            if (SelfBuildChecker.isSelfBuild(channelId)) {
                decoderType = 1;
            } else {
                decoderType = DecoderConfig.getInstance().getDecoder();
            }
            LiveHost.setDecoderType(decoderType);

            // A rejected path does not try the next stream: the channel is reset and code 1001 is
            // posted at once.
            if (!LiveHost.setVideoPath(playUrl, null)) {
                LiveLogger.error("LivePlayController", "startPlay: setVideoPath failed, reset channel");
                cancelPendingMessages();
                try {
                    //直接重置频道并通知不能播放。
                    resetChannel();
                } catch (Exception e) {
                    LiveLogger.error("LivePlayController", "resetChannel failed after setVideoPath error", e);
                }
                // The value is put back before posting, because postChannelInvalid only queues the
                // notice and onChannelInvalid reads shiftStartTime later, when it runs.
                shiftStartTime = failedShift;
                postChannelInvalid(1001);
            }

        } catch (Exception exception) {
            LiveLogger.error("LivePlayController", "startPlay failed", exception);
            cancelPendingMessages();
            try {
                //直接重置频道并通知不能播放。
                resetChannel();
            } catch (Exception e) {
                LiveLogger.error("LivePlayController", "resetChannel failed after startPlay error", e);
            }
            // Any exception while configuring the player gets the same restore and 1001 notice as
            // a rejected path.
            shiftStartTime = failedShift;
            postChannelInvalid(1001);
        }
    }

    /**
     * 通知播放链接已准备好。
     *
     * @param channelId 频道id
     * @param playUrl   播放地址
     */
    public final void onPlayUrlReady(final String playUrl, final String channelId) {

        // Called from parseLink on the background thread; the link is stored before startPlay is
        // queued so that startPlay reads it on the main looper.
        this.playUrl = playUrl;

        // The link arrived in time, so the 5 s parse timeout is removed before it can trigger a
        // stream switch.
        mainHandler.removeMessages(MSG_PARSE_TIMEOUT);
        Message message = Message.obtain();
        message.what = MSG_STARTPLAY;
        message.obj = channelId;
        mainHandler.sendMessage(message);
    }

    /**
     * 停止播放。
     */
    public void stopPlay() {

        LiveLogger.info("LivePlayController", "stopPlay");

        // Unlike resetChannel, this keeps the stream list, indexes and channel id so playback can
        // continue on another stream of the same channel.
        cancelPendingMessages();

        LiveHost.stopPlayback();
        RequestRegistry.reset();
        ServiceManager.getInstance().stop();
    }

    /**
     * 清除默认解码器设置。
     */
    public void clearDefaultDecoder() {
        LiveLogger.info("LivePlayController", "clearDefaultDecoder");

        DecoderConfig.getInstance().clear();
    }

    public final void cancelPendingMessages() {
        // A null token removes every callback and message of each handler, including all timeouts.
        mainHandler.removeCallbacksAndMessages(null);
        playHandler.removeCallbacksAndMessages(null);
    }

    public Map<String, List<String>> getCurLiveStreams() {

        LiveLogger.info("LivePlayController", "getCurLiveStreams");

        // Returns null when there are no streams or the controller is in shift mode; otherwise the
        // map has one entry, key "hd", holding each stream's getHd value in list order.
        if (streams == null || streams.isEmpty() || !isLive()) {
            return null;
        }

        Map<String, List<String>> temp = new HashMap<>();
        List<String> temp_children = new ArrayList<>(streams.size());
        for (StreamItem stream : streams) {
            temp_children.add(stream.getHd());
        }
        temp.put("hd", temp_children);

        return temp;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public Map<String, List<String>> getCurShiftStreams() {

        LiveLogger.info("LivePlayController", "getCurShiftStreams");

        // Mirrors getCurLiveStreams: it builds the same "hd" map, but only while shiftStartTime is
        // not -1.
        if (streams == null || streams.isEmpty()) {
            return null;
        }

        if (isLive()) {
            return null;
        }

        Map<String, List<String>> temp = new HashMap<>();
        List<String> temp_children = new ArrayList<>(streams.size());
        for (StreamItem stream : streams) {
            temp_children.add(stream.getHd());
        }
        temp.put("hd", temp_children);

        return temp;
    }

    public int getCurStreamIndex() {

        LiveLogger.info("LivePlayController", "getCurStreamIndex: " + streamUsingIndex);

        return streamUsingIndex;
    }

    public int getDefaultDecoder() {
        int decoderType = DecoderConfig.getInstance().getDecoder();
        LiveLogger.info("LivePlayController", "getDefaultDecoder: " + decoderType);
        return decoderType;
    }

    public final boolean isChannelChanged(String channelId) {
        // TextUtils.equals treats two nulls as equal, so a null id matches a controller that has
        // never played.
        return !TextUtils.equals(curChannelId, channelId);
    }

    // 判断当前是否是直播（非时移）状态
    public final boolean isLive() {
        boolean isLive = shiftStartTime == -1;
        LiveLogger.info("LivePlayController", "isLive()检查 - mCurShiftStartTime: " + shiftStartTime +
            ", UNKNOWN_VALUE: -1, 结果(isLive): " + isLive);
        return isLive;
    }

    public final boolean isStreamIndexInvalid(int index) {
        try {
            if (streams == null || streams.isEmpty()) return true;
            // Valid indexes run from 0 to size - 1; with three streams, both 3 and -1 are invalid.
            // Any exception also counts as invalid.
            return index < 0 || index > streams.size() - 1;
        } catch (Throwable e) {
        }

        return true;
    }

    public final void loadStreams(String channelId) {
        LiveLogger.info("LivePlayController", "loadStreams 开始 - channelId: " + channelId + ", mCurChannelId: " + curChannelId);

        LiveLogger.info("LivePlayController", "loadStreams - isLive: " + isLive() + ", mCurShiftStartTime: " + shiftStartTime);

        // This runs on the background thread, so a newer playChannelAtShift may already have
        // replaced curChannelId.
        boolean isChannelChanged = isChannelChanged(channelId);
        LiveLogger.info("LivePlayController", "loadStreams - isChannelChanged: " + isChannelChanged);

        if (isChannelChanged) {
            LiveLogger.info("LivePlayController", "loadStreams - 频道已变更，直接返回");
            return;
        }

        LiveLogger.info("LivePlayController", "loadStreams - 开始加载流数据，策略: 1, channelId: " + curChannelId + ", isLive: " + isLive());

        final LoadResult loadRet;
        try {
            // The loader is called on the background thread with strategy 1 and the live flag from
            // isLive().
            loadRet = streamLoader.load(1, curChannelId, isLive());
            LiveLogger.info("LivePlayController", "loadStreams - loadRet: " + (loadRet != null ? "非空" : "null"));

            if (loadRet == null) {
                //当前没有可以播放的流，通知频道无效。
                LiveLogger.warn("LivePlayController", "loadStreams - 加载结果为空，发送无效消息");
                postChannelInvalid(1001);
                return;
            }

            LiveLogger.info("LivePlayController", "loadStreams - 数据来源类型: " + loadRet.getSource() + " (0=DATA_SERVER, 1=DATA_CACHE)");
            LiveLogger.info("LivePlayController", "loadStreams - 返回的channelId: " + loadRet.getChannelId());

            // The new list replaces any earlier one; a null or empty list is only logged here, and
            // parseLink later rejects it with code 1002.
            streams = loadRet.getStreams();
            LiveLogger.info("LivePlayController", "loadStreams - 流列表大小: " + (streams != null ? streams.size() : "null"));

            if (streams != null && !streams.isEmpty()) {
                String jsonStr = new JsonParser().toJson(streams);
                LiveLogger.info("LivePlayController", "loadStreams - 流列表详情: " + jsonStr);
                for (int i = 0; i < streams.size(); i++) {
                    StreamItem item = streams.get(i);
                    LiveLogger.info("LivePlayController", "loadStreams - 流[" + i + "]: name=" + item.getName() + ", url=" + item.getUrl() + ", isDefault=" + item.isDefault());
                }
            } else {
                LiveLogger.warn("LivePlayController", "loadStreams - 流列表为空或null");
            }

            // 关键日志：记录索引计算过程
            LiveLogger.info("LivePlayController", "loadStreams - 索引计算: savedIndex=-1" +
                ", defaultIndex=-1" +
                ", UNKNOWN_VALUE=-1" +
                ", INIT_VALUE=0");

            //使用初始值。
            streamUsingIndex = streamInitIndex = 0;
            // Every load starts from the first stream, so an earlier selection does not carry
            // over.
            LiveLogger.info("LivePlayController", "loadStreams - 使用初始值索引: 0");

            LiveLogger.info("LivePlayController", "loadStreams - 最终索引设置: mCurStreamInitIndex=" + streamInitIndex +
                ", mCurStreamUsingIndex=" + streamUsingIndex);

            LiveLogger.info("LivePlayController", "loadStreams - 发送解析消息");
            // Parsing is queued as a separate message on the same background thread, behind any
            // other pending work.
            requestParseLink(channelId);
            LiveLogger.info("LivePlayController", "loadStreams - 完成");
        } catch (Throwable throwable) {
            LiveLogger.warn("LivePlayController", "loadStreams - 发生异常", throwable);
            LiveLogger.warn("LivePlayController", "loadStreams - 异常详情: " + throwable.getMessage());
            throwable.printStackTrace();
            //当前没有可以播放的流，通知频道无效。
            postChannelInvalid(1001);
        }
    }

    public final void switchToNextStream(String channelId) {

        // A switch queued for an old channel is ignored.
        if (isChannelChanged(channelId)) return;

        if (streams == null || streams.isEmpty()) {
            postChannelInvalid(1001);
        } else {
            // Example with three streams starting at 0: failures move the index to 1, 2, 0 (retry
            // 1), 1 and 2. The next wrap to 0 makes the retry count 2 and posts code 1003, after
            // six attempts in all.
            ++streamUsingIndex;
            if (streamUsingIndex >= streams.size()) {
                streamUsingIndex = 0;
            }
            if (streamUsingIndex == streamInitIndex) {
                ++retryCount;
                if (retryCount >= 2) {
                    postChannelInvalid(1003);
                    return;
                }
            }

            // Resolving runs again on the background thread, for the new index.
            requestParseLink(curChannelId);
        }
    }

    /**
     * 安排切换流。当无法播放、播放出错的时候自动切换流。
     *
     * @param channelId 频道id
     * @param reason 出错原因。为了记录更详细的日志。
     */
    public final void scheduleNextStream(String channelId, int reason) {

        // Reason codes: 0 completion, 1 player error, 2 no URL, 3 empty resolved link, 4 parse
        // timeout, 5 prepare timeout, 6 buffer timeout.
        if (isChannelChanged(channelId)) return;

        LiveLogger.info("LivePlayController", "nextStream: " + reason + ", " + channelId + ", " + streamUsingIndex + ", " + streamInitIndex + ", " + retryCount);

        // Cancelling first merges several failures reported close together into a single switch
        // and drops the timeouts of the failed attempt.
        cancelPendingMessages();

        //延迟切换到下一个流。
        final Message requestSwitch = Message.obtain();
        requestSwitch.what = MSG_NEED_SWITCH;
        requestSwitch.obj = channelId;
        // The 100 ms delay runs on the main looper; switchToNextStream then checks the channel id
        // again.
        mainHandler.sendMessageDelayed(requestSwitch, RESCHEDULE_DELAY);
    }

    /**
     * 通知频道无效。
     */
    public final void onChannelInvalid(int what) {

        LiveLogger.info("LivePlayController", "onChannelInvalid: " + what + ", " + shiftStartTime);

        // Only a positive start time counts as shift; both -1 and 0 get the live notice.
        if (shiftStartTime > 0) {
            //为时移时间段的处理。
            LiveHost.onChannelShiftFail();
        } else {
            //为现场直播处理。
            LiveHost.onChannelInvalid(what);
        }
    }

    /*
     * Player listeners.
     */

    public void onCompletion() {

        LiveLogger.info("LivePlayController", "onCompletion");

        // Timeouts are dropped before rescheduling; scheduleNextStream would also clear them
        // through cancelPendingMessages.
        mainHandler.removeMessages(MSG_PREPARE_TIMEOUT);
        mainHandler.removeMessages(MSG_BUFFER_TIMEOUT);
        scheduleNextStream(curChannelId, 0);
    }

    public boolean onError(int what, int extra) {

        LiveLogger.info("LivePlayController", String.format("onError: %s(%s)", what, extra));

        mainHandler.removeMessages(MSG_PREPARE_TIMEOUT);
        mainHandler.removeMessages(MSG_BUFFER_TIMEOUT);
        scheduleNextStream(curChannelId, 1);

        return true;
    }

    public boolean onInfo(int what, int extra) {

        LiveLogger.info("LivePlayController", String.format("onInfo: %s(%s)", what, extra));

        switch (what) {
            // 视频开始渲染
            case 3:
                final Bootstrapper bootstrapper = Bootstrapper.getInstance();
                // If the bootstrapper is already playing, the first rendered frame counts as
                // playback; otherwise only decoder type 0 starts the bootstrapper here.
                if (bootstrapper.isPlaying()) {
                    onPlay();
                } else if (decoderType == 0) {
                    bootstrapper.start();
                }
                break;
            // 开始缓冲
            case 701:
                // Each buffering start arms a 10 s timeout that switches streams with reason 6
                // unless a buffering end or onPlay removes it first.
                mainHandler.sendEmptyMessageDelayed(MSG_BUFFER_TIMEOUT, BUFFER_TIMEOUT);
                LiveHost.onBufferStart();
                break;
            // 缓冲结束
            case 702:
                mainHandler.removeMessages(MSG_BUFFER_TIMEOUT);
                LiveHost.onBufferEnd();
                break;
        }

        return true;
    }

    public final void onPlay() {
        LiveLogger.info("LivePlayController", "onPlay");

        LiveHost.onPlay();

        // Playback has begun, so neither timeout should switch streams any more.
        mainHandler.removeMessages(MSG_PREPARE_TIMEOUT);
        mainHandler.removeMessages(MSG_BUFFER_TIMEOUT);
    }

    public void onPrepared() {

        LiveLogger.info("LivePlayController", "onPrepared");

        final Bootstrapper bootstrapper = Bootstrapper.getInstance();
        // When the bootstrapper is not playing, prepared is enough to report playback; otherwise
        // onInfo waits for the first rendered frame.
        if (!bootstrapper.isPlaying()) {
            onPlay();
        }
    }

    /*
     * Link parsing.
     */

    public final void parseLink(final String channelId) {

        // Runs on the background thread and drops a request for a channel that is no longer
        // current.
        if (isChannelChanged(channelId)) return;

        // Snapshot of the rotation state, compared again after resolving to detect a switch or
        // selection made in the meantime.
        int curStreamUsingIndex = streamUsingIndex;
        int curStreamInitIndex = streamInitIndex;
        int retryCount = this.retryCount;

        // Clearing pending messages here also drops any older parse timeout before a new one is
        // armed.
        cancelPendingMessages();
        LiveLogger.info("LivePlayController", "parseLink: " + channelId + ", " + curStreamUsingIndex + ", " + curStreamInitIndex + ", " + retryCount);
        if (isStreamIndexInvalid(curStreamUsingIndex)) {
            postChannelInvalid(1002);
            return;
        }

        final List<StreamItem> curStreams = streams;
        // The index check above already rules out an empty list, so in practice this rejects a
        // null entry, with code 1001.
        if (curStreams == null || curStreams.isEmpty() || curStreams.get(curStreamUsingIndex) == null) {
            postChannelInvalid(1001);
            return;
        }

        String tempUrl = curStreams.get(curStreamUsingIndex).getUrl();

        // A stream without a URL is skipped with reason 2 instead of ending the channel.
        if (tempUrl == null) {
            scheduleNextStream(channelId, 2);
            return;
        }
        // 追加token参数
        if (tempUrl.contains("?")) {
            // A URL that already has a query gets "&token=", otherwise "?token=" starts one, so
            // later parameters can always be joined with "&".
            tempUrl = tempUrl + "&token=" + UserSession.getInstance().getToken();
        } else {
            tempUrl = tempUrl + "?token=" + UserSession.getInstance().getToken();
        }

        //解析频道播放链接。可能耗时。
        final Message timeoutMessage = Message.obtain();
        timeoutMessage.what = MSG_PARSE_TIMEOUT;
        timeoutMessage.obj = channelId;
        // The resolver call below is synchronous; if it takes more than 5 s, the main looper
        // schedules a switch with reason 4 while it is still running.
        mainHandler.sendMessageDelayed(timeoutMessage, 5000);

        Spider spider = SpiderFactory.create(tempUrl);
        // When no spider is returned, parseLink stays null and the stream is skipped with reason
        // 3.
        String parseLink = null;
        if (spider != null) {
            // 添加时间戳检查
            LiveLogger.info("LivePlayController", "parseLink中检查mCurShiftStartTime - 当前值: " + shiftStartTime +
                " (UNKNOWN_VALUE=-1, 0=NO_SHIFT_INTERVAL)");

            // 详细记录时间戳状态
            String timeStatus;
            if (shiftStartTime == -1) {
                timeStatus = "UNKNOWN_VALUE(-1)";
            } else if (shiftStartTime == 0) {
                timeStatus = "0(可能是NO_SHIFT_INTERVAL)";
            } else {
                timeStatus = "时间戳=" + shiftStartTime + " (" + new Date(shiftStartTime) + ")";
            }
            LiveLogger.info("LivePlayController", "parseLink - mCurShiftStartTime详情: " + timeStatus);

            // 详细记录条件判断的每个部分
            String spiderClassName = spider.getClass().getSimpleName();
            boolean isInstanceOf = spider instanceof RequestRegistry;
            LiveLogger.info("LivePlayController", "parseLink - spider类型: " + spiderClassName + ", 是否为SceSpider: " + isInstanceOf);

            boolean shiftTimeValid = shiftStartTime > 0;
            LiveLogger.info("LivePlayController", "parseLink - 条件判断详情: mCurShiftStartTime > 0 = " + shiftTimeValid +
                ", spider instanceof SceSpider = " + isInstanceOf +
                ", 组合条件结果 = " + (shiftTimeValid && isInstanceOf));

            // ts is added only for a positive shift start and a spider that is a RequestRegistry;
            // the token step already placed "?", so "&" is correct.
            if (shiftStartTime > 0 && spider instanceof RequestRegistry) {
                // 添加ts参数
                long tsValue = shiftStartTime / 1000; // 转换为秒
                String beforeAdd = tempUrl + "&ts=";
                tempUrl = beforeAdd + String.valueOf(tsValue);
                LiveLogger.info("LivePlayController", "parseLink - 进入时移条件，添加ts参数 - mCurShiftStartTime: " + shiftStartTime + ", ts值(秒): " + tsValue + ", streamLink: " + tempUrl.replaceAll("token=[^&]*", "token=***"));
            } else {
                // 未进入时移条件，记录具体原因
                String reason = "";
                if (shiftStartTime <= 0) {
                    reason += "mCurShiftStartTime=" + shiftStartTime + " (需要>0)";
                }
                if (!(spider instanceof RequestRegistry)) {
                    if (!reason.isEmpty()) reason += ", ";
                    reason += "spider类型=" + spider.getClass().getSimpleName() + " (需要SceSpider)";
                }
                LiveLogger.info("LivePlayController", "parseLink - 未进入时移条件 - " + reason);
            }

            parseLink = spider.resolve(context, tempUrl);
        }

        // 检查状态是否被改变
        if (isChannelChanged(channelId) || curStreamUsingIndex != streamUsingIndex ||
            curStreamInitIndex != streamInitIndex ||
            retryCount != this.retryCount) {
            return;
        }

        // The token value is masked before the link is logged.
        LiveLogger.info("LivePlayController", "parseLink: " + tempUrl.replaceAll("token=[^&]*", "token=***") + ", " + parseLink);

        // An empty resolved link moves on to the next stream with reason 3.
        if (StringUtils.isEmpty(parseLink)) {
            scheduleNextStream(channelId, 3);
            return;
        }

        // Hands the link over to the main looper, where startPlay runs.
        onPlayUrlReady(parseLink, channelId);
    }

    /**
     * Runs loadStreams and parseLink on the PlayControl thread. The weak reference lets the
     * controller be collected, and messages that arrive after that are ignored.
     */
    public static class PlayHandler extends Handler {
        public final WeakReference<LivePlayController> controller;

        public PlayHandler(LivePlayController controller, Looper looper) {
            super(looper);
            this.controller = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message message) {
            LivePlayController controller = this.controller.get();
            if (controller == null) return;

            switch (message.what) {
                case MSG_INDEX_PLAY:
                    controller.loadStreams((String) message.obj);
                    break;
                case MSG_INDEX_PARSE:
                    controller.parseLink((String) message.obj);
                    break;
            }
        }
    }

    /**
     * Runs on the main looper and routes switches, start requests, timeouts and invalid notices to
     * the controller, giving each timeout its own reason code.
     */
    public static class MainHandler extends Handler {
        public final WeakReference<LivePlayController> controller;

        public MainHandler(LivePlayController controller) {
            super(Looper.getMainLooper());
            this.controller = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message message) {
            LivePlayController controller = this.controller.get();
            if (controller == null) return;

            switch (message.what) {
                case MSG_NEED_SWITCH:
                    controller.switchToNextStream((String) message.obj);
                    break;
                case MSG_NEED_SELECT:
                    int reason = message.arg1;
                    // A code of zero or less becomes 1000.
                    if (reason <= 0) reason = 1000;
                    controller.onChannelInvalid(reason);
                    break;
                case MSG_STARTPLAY:
                    controller.startPlay((String) message.obj);
                    break;
                case MSG_PREPARE_TIMEOUT:
                    controller.scheduleNextStream((String) message.obj, 5);
                    break;
                case MSG_PARSE_TIMEOUT:
                    controller.scheduleNextStream((String) message.obj, 4);
                    break;
                case MSG_BUFFER_TIMEOUT:
                    // The buffer timeout is sent without a channel id, so the current channel is
                    // used.
                    controller.scheduleNextStream(controller.curChannelId, 6);
                    break;
            }
        }
    }
}
