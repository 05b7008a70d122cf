package app.core;

/**
 * 媒体渲染器接口
 * 定义状态管理、媒体时钟、流控制等行为
 */
public interface MediaRenderer extends PlayerMessaging.PlayerCallback {
    /**
     * 释放渲染器资源
     */
    void release();

    /**
     * 获取渲染器当前状态
     * @return 渲染器状态值
     */
    int getState();

    /**
     * 获取渲染器名称
     * @return 渲染器名称
     */
    String getName();

    /**
     * 获取支持的轨道类型
     * @return 轨道类型
     */
    int getTrackType();

    /**
     * 获取媒体时钟
     * @return 媒体时钟
     */
    PlaybackClock getMediaClock();

    /**
     * 设置播放速度
     * @param currentSpeedHint 当前播放速度
     * @param targetSpeedHint 目标播放速度
     * @throws RendererException 执行异常
     */
    void setPlaybackSpeed(float currentSpeedHint, float targetSpeedHint)
            throws RendererException;

    /**
     * 启用渲染器
     * 
     * @param configuration 渲染器配置
     * @param formats 轨道格式数组
     * @param stream 样本流
     * @param positionUs 播放位置，单位微秒
     * @param joining 是否加入播放
     * @param mayRenderStartOfStream 是否允许渲染流的开始部分
     * @param startPositionUs 开始位置，单位微秒
     * @param offsetUs 时间戳偏移，单位微秒
     * @throws RendererException 渲染异常
     */
    void enable(RendererConfig configuration, TrackFormat[] formats,
            StreamSource stream, long positionUs,
            boolean joining, boolean mayRenderStartOfStream, long startPositionUs,
            long offsetUs) throws RendererException;

    /**
     * 渲染
     * 
     * @param positionUs 当前位置，单位微秒
     * @param elapsedRealtimeUs 系统时间，单位微秒
     * @throws RendererException 渲染异常
     */
    void render(long positionUs, long elapsedRealtimeUs) throws RendererException;

    /**
     * 启动渲染器
     */
    void start();

    /**
     * 停止渲染器
     */
    void stop();

    /**
     * 禁用渲染器
     */
    void disable();

    /**
     * 重置渲染器
     */
    void reset();

    /**
     * 返回渲染器是否就绪
     * 
     * @return 是否就绪
     */
    boolean isReady();

    /**
     * 获取读取位置
     * 
     * @return 读取位置，单位微秒
     */
    long getReadingPositionUs();

    /**
     * 获取样本流
     */
    StreamSource getStream();

    /**
     * 抛出样本流的错误（如果有）
     */
    void maybeThrowStreamError() throws PlayerComponent.ComponentException, StreamException;

    /**
     * 更改渲染器的位置
     * 
     * @param positionUs 新的位置，单位微秒
     * @throws RendererException 渲染异常
     */
    void resetPosition(long positionUs) throws RendererException;

    /**
     * 返回样本流是否已读到结尾
     * 
     * @return 是否已读到结尾
     */
    boolean hasReadStreamToEnd();

    /**
     * 获取渲染器特性
     * 
     * @return 渲染器特性
     */
    RendererFeatures getFeatures();

    /**
     * 标记当前样本流为最后一个
     */
    void setCurrentStreamFinal();

    /**
     * 返回渲染器是否已结束
     */
    boolean isEnded();

    /**
     * 返回当前样本流是否为最后一个
     */
    boolean isCurrentStreamFinal();

    /**
     * 初始化渲染器
     * 
     * @param index 渲染器序号
     * @param player 播放器标识
     */
    void init(int index, PlayerHandle player);

    /**
     * 替换样本流
     * 
     * @param formats 新的格式数组
     * @param stream 新的样本流
     * @param formatOffsetUs 开始位置，单位微秒
     * @param offsetUs 时间戳偏移，单位微秒
     */
    void replaceStream(TrackFormat[] formats, StreamSource stream,
            long formatOffsetUs, long offsetUs);

    /**
     * 状态监听器接口
     */
    public interface Listener {
        /**
         * 渲染器进入休眠
         */
        public void onSleep();
        
        /**
         * 渲染器被唤醒
         */
        public void onWakeup();
    }
}
