/*
 * Shows a one-button alert dialog and offers a receiver that opens LocateVehicle with a message
 * forwarded from a broadcast.
 */
package zenrira.soft.vehlocate.Util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import zenrira.soft.vehlocate.LocateVehicle;

public class Utility {


    public void sweetmessage(Context context, String title) {
        final SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        pDialog.setContentText(title);
        pDialog.setConfirmText("OK");
        pDialog.setCanceledOnTouchOutside(false);
        // OK only dismisses the dialog, and outside touches are ignored, so the user must tap OK
        // to close it.
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                pDialog.dismissWithAnimation();
            }
        });
        pDialog.show();
    }

    /**
     * Copies the messagearray extra onto a new LocateVehicle intent; when the broadcast lacks it,
     * null is forwarded.
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            String messageBody = intent.getStringExtra("messagearray");
            Intent refresh = new Intent(mContext, LocateVehicle.class);
            // NEW_TASK is needed because the receiving context may not be an Activity, and
            // starting an activity from such a context without it fails.
            refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            refresh.putExtra("messagearray", messageBody);
            mContext.startActivity(refresh);
        }
    };

}
