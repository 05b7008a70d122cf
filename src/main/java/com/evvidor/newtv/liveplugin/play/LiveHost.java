/*
 * Reflective bridge to a host-side class whose name arrives at init. Each method calls a static
 * method of that class by name through ReflectInvoker, passing a null target and boxed arguments.
 * init must run first to load the class. The class is loaded at most once, and a failed load
 * leaves the field null so a later init tries again. switchDecoderType and setVideoPath report
 * success as a boolean, while the other calls only log failures. No exception escapes any method,
 * because each one catches Throwable.
 */
package com.evvidor.newtv.liveplugin.play;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.Collections;
import java.util.Map;

import app.core.LiveLogger;
import app.core.ReflectInvoker;

@Keep
@SuppressWarnings("unused")
public class LiveHost {

    private static final String TAG = "LiveHost";
    /**
     * Host class loaded through the caller's class loader; it stays null until a load succeeds.
     */
    private static Class sClazz;

    /**
     * Shared zero-length argument array for host methods that take no parameters.
     */
    private static final Object[] EMPTY_PARAM = {};

    public static void init(Context context, String className) {


        if (null == sClazz) {
            try {
                sClazz = context.getClassLoader().loadClass(className);
            } catch (Throwable e) {
                LiveLogger.logException(TAG, "init", e);
            }
        }

    }

    public static boolean switchDecoderType(int newType) {
        try {
            // newType is autoboxed to an Integer inside the argument array.
            ReflectInvoker.invoke(null, sClazz, "switchDecoderType", new Object[]{newType});
            return true;
        } catch (Throwable e) {
            // When the caught exception carries a RuntimeException cause, that cause is logged in
            // its place; otherwise the exception itself is logged. Either way the method returns
            // false.
            Throwable cause = e.getCause();
            if (null != cause && cause instanceof RuntimeException) {
                LiveLogger.logFailure(TAG, "switchDecoderType failed with runtime exception", cause);
            } else {
                LiveLogger.logFailure(TAG, "switchDecoderType failed", e);
            }
            return false;
        }
    }


    public static boolean setVideoPath(final String path, Map<String, String> requestHeaders) {
        try {

            Map<String, String> finalHeaders = requestHeaders;
            // A null header map is replaced with an empty map, so the host always receives a
            // non-null map.
            if (null == finalHeaders) {
                finalHeaders = Collections.emptyMap();
            }
            ReflectInvoker.invoke(null, sClazz, "setVideoPath", new Object[]{path, finalHeaders});
            return true;
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (null != cause && cause instanceof RuntimeException) {
                LiveLogger.logFailure(TAG, "setVideoPath failed with runtime exception", cause);
            } else {
                LiveLogger.logFailure(TAG, "setVideoPath failed", e);
            }
            return false;
        }
    }


    public static void onPlay() {
        try {
            ReflectInvoker.invoke(null, sClazz, "onPlay", EMPTY_PARAM);
        } catch (Throwable e) {
            LiveLogger.logException(TAG, "onPlay", e);
        }
    }


    public static void stopPlayback() {
        try {
            ReflectInvoker.invoke(null, sClazz, "stopPlayback", EMPTY_PARAM);
        } catch (Throwable e) {
            LiveLogger.logException(TAG, "stopPlayback", e);
        }
    }


    public static void seekTo(int seekTo) {
        try {
            ReflectInvoker.invoke(null, sClazz, "seekTo", new Object[]{seekTo});
        } catch (Throwable e) {
            LiveLogger.logException(TAG, "seekTo", e);
        }
    }

    public static void setDecoderType(int decoderType) {
        try {
            ReflectInvoker.invoke(null, sClazz, "setDecoderType", new Object[]{decoderType});
        } catch (Throwable e) {
            LiveLogger.logException(TAG, "setDecoderType", e);
        }
    }

    public static void onChannelInvalid(int channelId) {
        try {
            ReflectInvoker.invoke(null, sClazz, "onChannelInvalid", new Object[]{channelId});
        } catch (Throwable e) {
            LiveLogger.logException(TAG, "onChannelInvalid", e);
        }
    }

    public static void onChannelShiftFail() {
        try {
            // Passes a fresh empty array, which has the same effect as EMPTY_PARAM.
            ReflectInvoker.invoke(null, sClazz, "onChannelShiftFail", new Object[]{});
        } catch (Throwable e) {
            LiveLogger.logException(TAG, "onChannelShiftFail", e);
        }
    }


    public static void onBufferStart() {
        try {
            ReflectInvoker.invoke(null, sClazz, "onBufferStart", EMPTY_PARAM);
        } catch (Throwable e) {
            LiveLogger.logException(TAG, "onBufferStart", e);
        }
    }


    public static void onBufferEnd() {
        try {
            ReflectInvoker.invoke(null, sClazz, "onBufferEnd", EMPTY_PARAM);
        } catch (Throwable e) {
            LiveLogger.logException(TAG, "onBufferEnd", e);
        }
    }


}
