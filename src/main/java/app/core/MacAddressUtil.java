package app.core;

import android.content.Context;

import java.net.NetworkInterface;

/**
 * MAC addresses of the Wi-Fi (wlan0) and Ethernet (eth0) interfaces as "aa:bb:cc:dd:ee:ff"; ""
 * when the interface is missing or the system hides its address.
 */
public class MacAddressUtil {

    public static String getWlanMac(Context context) {
        return macOf("wlan0");
    }

    public static String getEthMac() {
        return macOf("eth0");
    }

    private static String macOf(String name) {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(name);
            byte[] address = networkInterface == null ? null : networkInterface.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                mac.append(mac.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return mac.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
