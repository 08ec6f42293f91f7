package bralelio.vgyug.vyrq.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Name of the network the phone is on, for the home screen (casting needs the receiver's LAN).
 */
public class NetworkNameProvider {
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    /**
     * The Wi-Fi SSID without quotes when the system gives it (it needs location permission on new
     * systems, which the app does not ask for), else the active network's type, else "未连接".
     */
    public static String getNetworkName(Context context) {
        // The application context keeps the Wi-Fi service from holding on to an activity.
        Context app = context.getApplicationContext();
        String ssid = ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
        // The system quotes SSIDs it can read as UTF-8 and gives others unquoted.
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // The system reports this placeholder when it will not reveal the SSID or is not on Wi-Fi.
        if (!UNKNOWN_SSID.equals(ssid)) {
            return ssid;
        }
        NetworkInfo info = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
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
}
