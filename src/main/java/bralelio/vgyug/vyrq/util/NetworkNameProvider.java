package bralelio.vgyug.vyrq.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Name of the network the phone is on, for the home screen (casting needs the receiver's LAN).
 */
public class NetworkNameProvider {
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    /**
     * The Wi-Fi SSID without quotes when the system gives it (it needs location permission on new
     * systems), else the active network's type, else "未连接". Never throws.
     */
    public static String getNetworkName(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        NetworkInfo info = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                info = cm.getActiveNetworkInfo();
            }
        } catch (RuntimeException e) {
            // no ACCESS_NETWORK_STATE
        }
        if (info != null && !info.isConnected()) {
            return "未连接";
        }
        String ssid = wifiName(app);
        if (ssid != null) {
            return ssid;
        }
        if (info == null) {
            return "未连接";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WLAN";
            case ConnectivityManager.TYPE_MOBILE:
                return "移动数据";
            default:
                return info.getTypeName();
        }
    }

    private static String wifiName(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wm == null || !wm.isWifiEnabled()) {
                return null;
            }
            WifiInfo wifiInfo = wm.getConnectionInfo();
            if (wifiInfo == null) {
                return null;
            }
            String ssid = wifiInfo.getSSID();
            if (ssid == null) {
                return null;
            }
            if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            if (ssid.isEmpty() || UNKNOWN_SSID.equals(ssid) || "0x".equals(ssid)) {
                return null;
            }
            return ssid;
        } catch (RuntimeException e) {
            // no ACCESS_WIFI_STATE
            return null;
        }
    }
}
