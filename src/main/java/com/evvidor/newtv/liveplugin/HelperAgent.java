/*
 * Static entry point that the host calls into. startUp stores the application, domain and debug
 * flag, prepares the services and the host callback class, and creates one LivePlayController. The
 * playback, stream and decoder methods then forward to that controller. All state is held in
 * static fields, so the process has one shared agent. Each forwarding method checks the controller
 * first, so a call made before startUp or after shutDown does nothing or returns a fallback: null,
 * 0, -1 or false. EPG lookups go straight to EpgProvider with the stored application.
 */
package com.evvidor.newtv.liveplugin;

import android.app.Application;
import android.util.Log;

import androidx.annotation.Keep;

import com.evvidor.newtv.liveplugin.play.LiveHost;

import java.util.List;
import java.util.Map;

import app.core.Bootstrapper;
import app.core.EpgProvider;
import app.core.LivePlayController;
import app.core.LiveLogger;
import app.core.ParamStore;
import app.core.ServiceManager;

@Keep
@SuppressWarnings("unused")
public class HelperAgent {

    private static Application sApplication;
    private static String sDomain;
    private static boolean sDebug;
    private static boolean sProxyBlock = true;
    private static LivePlayController sPlayController;

    /**
     * Returned by getCurStreamIndex when no controller exists, so callers can tell "no index"
     * apart from any real index of 0 or more.
     */
    private static final int UNKNOWN_VALUE = -1;

    /**
     * 初始化插件：保存宿主信息、加载宿主回调类并创建播放控制器。
     */
    public static void startUp(Application application, String className, String domain, boolean debug) {
        sApplication = application;
        sDomain = domain;
        // The debug flag sets both the log level and the proxy flag: debug true stores proxy block
        // false, and debug false stores true.
        setDebug(debug);
        setProxyBlock(!debug);

        ServiceManager.getInstance().init(application);
        // The host class named by className is loaded before the controller is created and before
        // Bootstrapper starts.
        LiveHost.init(application, className);
        sPlayController = new LivePlayController(application);
        Bootstrapper.getInstance().start();
    }

    /**
     * Shuts the controller down and then drops it, so later forwarding calls hit the null checks
     * and fall back. Application and domain stay stored, and a new startUp creates a fresh
     * controller.
     */
    public static void shutDown() {
        if (null != sPlayController) {
            sPlayController.shutDown();
            sPlayController = null;
        }
    }


    public static Application getApplication() {
        return sApplication;
    }


    public static String getDomain() {
        return sDomain;
    }


    /**
     * Delegates to ParamStore; no field here changes and the controller is not involved.
     */
    public static void addParams(String key, String value) {
        ParamStore.addParam(key, value);
    }

    public static void initParams(Map<String, String> params) {
        ParamStore.initParams(params);
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
        // 调试时输出 DEBUG 级别日志，否则只输出 WARN 及以上
        if (debug) {
            LiveLogger.setLogLevel(Log.DEBUG);
        } else {
            LiveLogger.setLogLevel(Log.WARN);
        }
    }

    public static boolean isNeedRefreshRender() {
        return true;
    }

    public static boolean isProxyBlock() {
        return false;
    }

    public static void setProxyBlock(boolean proxyBlock) {
        sProxyBlock = proxyBlock;
    }

    /**
     * 播放直播频道
     * @param url 播放地址
     */
    public static void playLiveChannel(String url) {
        if (null != sPlayController) {
            sPlayController.playChannel(url);
        }
    }

    public static String getCurrentUrl() {
        if (null != sPlayController) {
            return sPlayController.getPlayUrl();
        } else {
            return null;
        }
    }

    public static void playTimeShiftChannel(String liveUrl, long startTime) {
        if (null != sPlayController) {
            sPlayController.playChannelAtShift(liveUrl, startTime);
        }
    }

    public static void setDefaultDecoder(int decoder) {
        if (null != sPlayController) {
            sPlayController.setDefaultDecoder(decoder);
        }
    }

    public static void clearDefaultDecoder() {
        if (null != sPlayController) {
            sPlayController.clearDefaultDecoder();
        }
    }

    /**
     * Falls back to 0 when there is no controller.
     */
    public static int getDefaultDecoder() {
        if (null != sPlayController) {
            return sPlayController.getDefaultDecoder();
        } else {
            return 0;
        }
    }


    /**
     * Returns null without a controller; otherwise returns the controller's map as it is, with no
     * copy made here.
     */
    public static Map<String, List<String>> getCurLiveStreams() {
        if (null != sPlayController) {
            return sPlayController.getCurLiveStreams();
        } else {
            return null;
        }
    }

    public static void setCurStreamIndex(int streamIndex) {
        if (null != sPlayController) {
            sPlayController.selectStream(streamIndex);
        }
    }

    public static Map<String, List<String>> getCurShiftStreams() {
        if (null != sPlayController) {
            return sPlayController.getCurShiftStreams();
        } else {
            return null;
        }
    }

    public static int getCurStreamIndex() {
        if (null != sPlayController) {
            return sPlayController.getCurStreamIndex();
        } else {
            return UNKNOWN_VALUE;
        }
    }



    public static void onCompletion() {
        if (null != sPlayController) {
            sPlayController.onCompletion();
        }
    }

    /**
     * Thanks to the short-circuit this reports false when there is no controller; otherwise the
     * controller's answer is passed back.
     */
    public static boolean onError(int what, int extra) {
        return null != sPlayController && sPlayController.onError(what, extra);
    }

    public static boolean onInfo(int what, int extra) {
        return null != sPlayController && sPlayController.onInfo(what, extra);
    }


    public static void onPrepared() {
        if (null != sPlayController) {
            sPlayController.onPrepared();
        }
    }

    public static void stopPlay() {
        if (null != sPlayController) {
            sPlayController.stopPlay();
        }
    }

    /**
     * Uses the application saved by startUp; before startUp that argument is null.
     */
    public static String getEpg(String channelCode, String day) {
        return EpgProvider.getInstance().getEpg(sApplication, channelCode, day);
    }

}
