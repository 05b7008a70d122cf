/*
 * Builds the map of request header values, kept in one static map. The first call fills it with
 * fixed client values, app version, channel, hardware and network identifiers, token and locale.
 * Later calls refresh only the token and locale and return the same map instance. getLocale turns
 * a saved language setting or the current locale into zh, zh-TW, en or id, and encodeValue
 * URL-encodes values as UTF-8.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RequestHeaders {

    /**
     * The map itself is returned to callers, so they hold the live shared instance rather than a
     * snapshot.
     */
    public static Map<String, String> cachedHeaders = new HashMap<>();

    public static synchronized Map<String, String> buildHeaders(Context context) {
        // A non-empty map means the first fill happened. Only token and locale are rewritten here,
        // so a token or language change reaches later requests, while every other value keeps what
        // the first call read.
        if (cachedHeaders.size() > 0) {
            cachedHeaders.put("token", AuthManager.getInstance().getToken());
            cachedHeaders.put("locale", getLocale(context));
            return cachedHeaders;
        }
        cachedHeaders.put("User-Agent", "hr/Client_1.0(Android)");
        cachedHeaders.put("Connection", "close");
        cachedHeaders.put("generation", "com.zensatro.livestream.iptv");
        cachedHeaders.put("appId", AuthManager.getAppId());
        cachedHeaders.put("appVersionCode", DeviceUtil.getVersionCode(context) + "");
        cachedHeaders.put("appVersionName", DeviceUtil.getVersionName(context));
        cachedHeaders.put("osVersionCode", DeviceUtil.getOsVersionCode());
        cachedHeaders.put("platform", "1");
        cachedHeaders.put("marketChannelName", AuthManager.getInstance().getChannel());
        cachedHeaders.put("areaCode", "unknown");
        cachedHeaders.put("countryCode", "unknown");
        cachedHeaders.put("cityCode", "unknown");
        String deviceId, hwWlanMac, hwEthMac;
        // On vendor devices the vendor device ID is preferred, with DeviceUtil used when it is
        // empty. Both MAC addresses then come from VendorDeviceInfo instead of MacAddressUtil.
        if (AuthManager.getInstance().isVendorDevice()) {
            String sn = VendorDeviceInfo.getDeviceId();
            if (!TextUtils.isEmpty(sn)) {
                deviceId = encodeValue(sn);
            } else {
                deviceId = encodeValue(DeviceUtil.getDeviceId(context));
            }
            hwWlanMac = VendorDeviceInfo.getWlanMac(context);
            hwEthMac = VendorDeviceInfo.getEthMac();
        } else {
            deviceId = encodeValue(DeviceUtil.getDeviceId(context));
            hwWlanMac = MacAddressUtil.getWlanMac(context);
            hwEthMac = MacAddressUtil.getEthMac();
        }
        cachedHeaders.put("hwEthMac", hwEthMac);
        cachedHeaders.put("hwWlanMac", hwWlanMac);
        cachedHeaders.put("hwDevice", encodeValue(Build.DEVICE));
        cachedHeaders.put("hwBrand", encodeValue(Build.BRAND));
        cachedHeaders.put("hwModel", encodeValue(Build.MODEL));
        cachedHeaders.put("hwHardware", encodeValue(Build.HARDWARE));
        cachedHeaders.put("token", AuthManager.getInstance().getToken());
        // The same encoded ID fills both deviceId and hwUuid.
        cachedHeaders.put("deviceId", deviceId);
        cachedHeaders.put("hwUuid", deviceId);
        cachedHeaders.put("device-type", "1");
        cachedHeaders.put("Accept-Language", encodeValue(ThirdPartyInit.getLanguage()));
        cachedHeaders.put("locale", getLocale(context));
        cachedHeaders.put("appChannel", AuthManager.getInstance().getChannel());
        cachedHeaders.put("yxId", AuthManager.getInstance().getYxId());
        cachedHeaders.put("pkgName", AuthManager.getInstance().getPkgName());
        return cachedHeaders;
    }

    /**
     * 获取当前语言环境
     */
    public static String getLocale(Context context) {
        // "zh" is returned whenever no later rule matches or an exception is caught.
        String localeValue = "zh"; // 默认值
        try {
            AccountPreferenceStore preferenceStore = new AccountPreferenceStore(context);
            // 首先检查用户是否有保存的语言设置
            String savedLanguage = preferenceStore.getString("user_language_setting", "");
            // A saved setting overrides the device locale: only "zh-rTW" maps to "zh-TW", and any
            // other non-empty value gives "zh".
            if (!TextUtils.isEmpty(savedLanguage)) {
                // 使用用户保存的语言设置
                if ("zh-rTW".equals(savedLanguage)) {
                    return "zh-TW";
                } else {
                    return "zh"; // 简体中文
                }
            }

            // 如果没有保存的用户语言设置，使用当前语言环境
            Locale currentLocale = LocaleManager.getLocale();
            if (currentLocale != null) {
                String language = currentLocale.getLanguage();
                String country = currentLocale.getCountry();

                if ("zh".equals(language)) {
                    // Country TW, or any locale string containing TW, counts as Traditional. For
                    // example zh_TW gives "zh-TW", zh_CN gives "zh", and a language such as fr
                    // keeps the default.
                    if ("TW".equals(country) || currentLocale.toString().contains("TW")) {
                        localeValue = "zh-TW"; // 繁体中文
                    } else {
                        localeValue = "zh"; // 简体中文
                    }
                } else if ("en".equals(language)) {
                    localeValue = "en"; // 英文
                } else if ("id".equals(language)) {
                    localeValue = "id"; // 印尼语
                }
            }
        } catch (Exception e) {
            AppLogger.log("getLocaleValue error: " + e.getMessage());
        }
        return localeValue;
    }

    public static String encodeValue(String value) {
        // Null or empty input gives "" without encoding; otherwise spaces become plus signs, so
        // "Android TV" becomes "Android+TV".
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            // If encoding throws, the value becomes "en" instead of the input.
            return "en";
        }
    }
}
