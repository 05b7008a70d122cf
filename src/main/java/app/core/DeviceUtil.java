/*
 * Gathers device and app facts and derives a hashed unique id from them. The facts are the Android
 * ID, brand, screen size, OS and app versions, and a root heuristic. getUniqueId tries the serial
 * number when AuthManager enables it, falls back to getDeviceId, and hashes the result with md5.
 * Static fields carry state across calls: deviceId caches the Android ID behind the sentinel
 * "123a", and deviceMd5 with deviceMd5Source remember the last hash and its input.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtil {
    /**
     * Holds the sentinel "123a" until getDeviceId reads a non-empty ANDROID_ID; while it is still
     * the sentinel, every call queries Settings again.
     */
    public static String deviceId = "123a";
    /**
     * Last digest from md5 as lowercase hex, valid only for the input in deviceMd5Source; empty
     * means nothing is cached yet.
     */
    public static String deviceMd5 = "";
    private static String deviceMd5Source = "";

    /**
     * 设备id
     */
    public static String getDeviceId(Context context) {
        if (!deviceId.equals("123a")) {
            return deviceId;
        }
        try {

            // An empty or missing ANDROID_ID leaves the sentinel in place, so the caller receives
            // "123a" rather than an empty string.
            if (!TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            Logger.logVerbose("通过接口生成设备UUID=" + deviceId);
        } catch (Exception e) {
        }
        return deviceId;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static int getScreenHeight(Context context) {
        return ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getHeight();
    }

    public static int getScreenWidth(Context context) {
        return ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getWidth();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The API level, e.g. "29". */
    public static String getOsVersionCode() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getUniqueId(Context context) {
        try {
            String uniqueId = "";
            // 开关打开时才尝试设备序列号，否则使用 Android ID
            if (AuthManager.getInstance().isSerialNumberEnabled()) {
                // 优先级1: 设备序列号
                String serial = SerialNumberUtil.getSerialProperty();
                // Whitespace-only values count as absent, so a serial of "  " falls through to the
                // command lookup.
                if (!TextUtils.isEmpty(serial) && !serial.trim().isEmpty()) {
                    uniqueId = serial.trim();
                } else {
                    // The command result is rejected when it is empty or equals either of the two
                    // literal failure messages; otherwise it is trimmed and used.
                    String commandSerial = SerialNumberUtil.getSerialFromCommand();
                    // 过滤掉错误信息
                    if (!TextUtils.isEmpty(commandSerial) &&
                        !"未找到序列号".equals(commandSerial) &&
                        !"Failed to execute command".equals(commandSerial)) {
                        uniqueId = commandSerial.trim();
                    } else {
                        uniqueId = "";
                    }
                }
            }
            // 优先级2: 使用 Android ID (Settings.Secure.ANDROID_ID, MD5加密)
            if (TextUtils.isEmpty(uniqueId)) {
                // If no Android ID was found this yields "123a", which is non-empty and so gets
                // hashed like a real id.
                uniqueId = getDeviceId(context);
            }
            if (!TextUtils.isEmpty(uniqueId)) {
                // md5 returns its cached hash only while the same string is passed.
                uniqueId = md5(uniqueId);
            }
            return uniqueId;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 1;
        }
    }

    public static String getVersionName(Context context) {
        try {
            // Concatenating with "" turns a null versionName into the text "null".
            return "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static void hideKeyboard(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(),
                0);
    }

    /**
     * Returns true if an su file exists in any of the eight listed directories; the loop checks
     * all of them without stopping early.
     */
    public static boolean isRooted() {
        boolean su = false;
        for (String str : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/"}) {
            if (new File(str + "su").exists()) {
                su = true;
            }
        }
        return su;
    }

    public static void showKeyboard(final Context context, final EditText editText) {
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one; focus and the keyboard request run 300 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                editText.requestFocus();
                editText.setSelection(editText.getText().toString().length());
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 2);
            }
        }, 300);
    }

    public static String md5(String str) {
        // A different input recomputes the hash and replaces the single cached pair, so
        // alternating between two strings never hits the cache.
        if (!TextUtils.isEmpty(deviceMd5) && str.equals(deviceMd5Source)) {
            return deviceMd5;
        }
        byte[] b;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            b = md.digest(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5Utils", "", e);
            return "";
        } catch (UnsupportedEncodingException e) {
            Log.e("MD5Utils", "", e);
            return "";
        }
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Masking turns the signed byte into 0..255, e.g. -1 becomes 255 and prints as "ff".
            int v = b[i] & 255;
            // Pads single-digit values so every byte takes two characters, e.g. 10 gives "0a"
            // rather than "a", and 16 bytes give 32 characters.
            if (v < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(v));
        }
        String md5 = sb.toString();
        Log.v("DeviceUtil", "通过md5生成设备md5_UUID:" + md5);
        // The cache is updated only after a successful digest; the failure paths above return ""
        // and leave it untouched.
        deviceMd5Source = str;
        deviceMd5 = md5;
        return md5;
    }
}
