/*
 * Tracks the device's network class as an integer code and pushes changes to weakly held
 * listeners. The constructor registers a ConnectivityReceiver, and each broadcast runs
 * detectNetworkType, which maps the connection type and mobile subtype to a code and passes it to
 * setNetworkType. On SDK 31+ a detected 5 goes to TelephonyHelper instead, so DisplayInfoCallback
 * can set 10 or 5. setNetworkType stores the code under lock and notifies only on change, and
 * getInstance shares one monitor.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkTypeMonitor {

    public interface TypeListener {
        void onTypeChanged(int networkType);
    }

    public static NetworkTypeMonitor instance;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held weakly, so callers must keep their own reference or the entry is pruned. Each loop
     * below may remove entries mid-iteration because copy-on-write iterators walk a snapshot.
     */
    public final CopyOnWriteArrayList<WeakReference<TypeListener>> listeners = new CopyOnWriteArrayList<>();
    /**
     * Guards networkType only; listener callbacks run outside it.
     */
    public final Object lock = new Object();

    public int networkType = 0;

    /**
     * Synchronized so concurrent first calls build only one monitor; later calls ignore the
     * context argument.
     */
    public static synchronized NetworkTypeMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkTypeMonitor(context);
        }
        return instance;
    }

    public NetworkTypeMonitor(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(new ConnectivityReceiver(), filter);
    }

    public int getCurrentType() {
        synchronized (lock) {
            return networkType;
        }
    }

    /**
     * Prunes cleared references, then posts a main-thread callback with the current code, so a new
     * listener learns the state without waiting for a change.
     */
    public void addListener(TypeListener listener) {
        removeDeadListeners();
        listeners.add(new WeakReference<>(listener));
        mainHandler.post(() -> notifyListener(listener));
    }

    public final void removeDeadListeners() {
        for (WeakReference<TypeListener> ref : listeners) {
            if (ref.get() == null) {
                listeners.remove(ref);
            }
        }
    }

    private void notifyListener(TypeListener listener) {
        listener.onTypeChanged(getCurrentType());
    }

    /**
     * Compares and stores under the lock, then notifies on the caller's thread after releasing it.
     * Repeating the stored code does nothing: with 2 stored, setNetworkType(2) calls no listener.
     */
    public final void setNetworkType(int type) {
        synchronized (lock) {
            if (networkType == type) return;
            networkType = type;
        }

        for (WeakReference<TypeListener> ref : listeners) {
            TypeListener listener = ref.get();
            if (listener != null) {
                listener.onTypeChanged(type);
            } else {
                listeners.remove(ref);
            }
        }
    }

    public final class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int detected = getNetworkType(context);
            // on API 31+ a type of 5 is refined through the telephony display info
            if (AndroidUtil.SDK_INT >= 31 && detected == 5) {
                // Nothing is stored here; the code comes later from the display callback or its
                // fallback.
                TelephonyHelper.registerDisplayListener(context, NetworkTypeMonitor.this);
            } else {
                updateType(NetworkTypeMonitor.this, detected);
            }
        }
    }

    public static int getNetworkType(Context context) {
        return detectNetworkType(context);
    }

    public static void updateType(NetworkTypeMonitor monitor, int type) {
        monitor.setNetworkType(type);
    }

    /**
     * Returns 0 when the service is missing or getActiveNetworkInfo throws SecurityException, and
     * 1 when nothing is connected. Otherwise the code comes from the connection type: mobile types
     * defer to getSubtypeType, and unlisted types give 8.
     */
    public static int detectNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return 0;
        }

        NetworkInfo networkInfo;
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return 0;
        }

        // no active connection
        if (networkInfo == null || !networkInfo.isConnected()) {
            return 1;
        }

        int type = networkInfo.getType();
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                return 2;

            case ConnectivityManager.TYPE_WIMAX:
                return 5;

            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                return getSubtypeType(networkInfo);

            case ConnectivityManager.TYPE_ETHERNET:
                return 7;

            default:
                return 8;
        }
    }

    /**
     * GPRS and EDGE give 3, the listed UMTS, CDMA, EVDO, HSPA and similar subtypes give 4, and LTE
     * gives 5. IWLAN shares 2 with Wi-Fi, and unlisted subtypes give 6.
     */
    public static int getSubtypeType(NetworkInfo networkInfo) {
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return 3;

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 4;

            case TelephonyManager.NETWORK_TYPE_LTE:
                return 5;

            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 2;

            case 20: // NR
                return AndroidUtil.SDK_INT >= 29 ? 9 : 0;

            default:
                return 6;
        }
    }

    public static final class TelephonyHelper {

        /**
         * A RuntimeException from the TelephonyManager lookup or the callback registration falls
         * back to 5, the code the receiver detected.
         */
        public static void registerDisplayListener(
                Context context, NetworkTypeMonitor monitor) {
            try {
                TelephonyManager tm = TelephonyUtil.checkNotNull(
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                DisplayInfoCallback callback = new DisplayInfoCallback(monitor);
                tm.registerTelephonyCallback(context.getMainExecutor(), callback);
                // unregister immediately after registering
                tm.unregisterTelephonyCallback(callback);
            } catch (RuntimeException e) {
                // fall back to the type detected by ConnectivityManager
                updateType(monitor, 5);
            }
        }

        public static final class DisplayInfoCallback
                extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {

            public final NetworkTypeMonitor owner;

            public DisplayInfoCallback(NetworkTypeMonitor monitor) {
                this.owner = monitor;
            }

            @Override
            public void onDisplayInfoChanged(TelephonyDisplayInfo info) {
                // Only the three NR overrides yield 10; any other override, including none, yields
                // 5, so plain LTE stays at 5.
                switch (info.getOverrideNetworkType()) {
                    case TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA:
                    case TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE:
                    case TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED:
                        updateType(owner, 10);
                        break;
                    default:
                        updateType(owner, 5);
                }
            }
        }
    }
}
