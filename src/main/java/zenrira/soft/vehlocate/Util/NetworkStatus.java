/*
 * Reports connectivity as the string On or Off rather than as a boolean, so callers compare text.
 */
package zenrira.soft.vehlocate.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {

    public static String isInternetPresent(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        // A missing connectivity manager and no active network both yield Off.
        return info != null && info.isConnected() ? "On" : "Off";
    }

}
