package app.core;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The device serial number (ro.serialno), read as a system property or from getprop's output.
 */
public class SerialNumberUtil {

    /** "" when the property is unset or unreadable. */
    public static String getSerialProperty() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, "ro.serialno", "");
        } catch (Exception e) {
            return "";
        }
    }

    /** "未找到序列号" when getprop prints nothing, "Failed to execute command" when it cannot run. */
    public static String getSerialFromCommand() {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"getprop", "ro.serialno"});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line = reader.readLine();
                return line == null || line.trim().isEmpty() ? "未找到序列号" : line.trim();
            } finally {
                process.destroy();
            }
        } catch (Exception e) {
            return "Failed to execute command";
        }
    }
}
