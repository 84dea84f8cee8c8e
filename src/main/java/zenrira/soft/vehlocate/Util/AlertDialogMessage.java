/*
 * Shows a message in a plain dialog whose only OK button just dismisses it. The context must be
 * able to host a window, such as an Activity.
 */
package zenrira.soft.vehlocate.Util;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogMessage {

    public static void showAlertDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

}
