package app.core;

/**
 * Identity of a vendor (partner) box: its serial number stands for the device id; its MAC
 * addresses are read as on any device (MacAddressUtil).
 */
public class VendorDeviceInfo extends MacAddressUtil {
    public static String getDeviceId() {
        return SerialNumberUtil.getSerialProperty();
    }
}
