/*
 * Shows the fixed No Internet Connection dialog with one OK button that only dismisses it. The
 * tests find this dialog by its title when the device is offline.
 */
package zenrira.soft.vehlocate.Util;

import android.app.AlertDialog;
import android.content.Context;

public class NetworkCheckDialog {

    public static void showConnectionTimeOut(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }

}
