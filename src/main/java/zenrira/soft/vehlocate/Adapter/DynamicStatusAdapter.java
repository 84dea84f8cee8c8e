/*
 * Binds vehicle status records, each a string map, to rows showing status, GPS, user, location,
 * speed, ignition, time, driver and fuel, with an optional live-video button. getView inflates a
 * row once with a cached ViewHolder, then on every bind applies a client-name preference and fills
 * the row from the record at that position. Exceptions during binding are logged and stop the rest
 * of that row from being filled. The button stores the row's vehicle number and live address in
 * preferences before starting the player activity and finishing the current one.
 */
package zenrira.soft.vehlocate.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import zenrira.soft.vehlocate.NodePlayerActivity;
import zenrira.soft.vehlocate.R;
import zenrira.soft.vehlocate.Util.PreferenceConnector;

public class DynamicStatusAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    HashMap<String, String> listStatus = new HashMap<String, String>();
    ArrayList<HashMap<String, String>> arralistStatus = new ArrayList<HashMap<String, String>>();
    private int newPosition;
    Typeface textFonts;
    /**
     * Reread from preferences on each getView call, so a change takes effect on the next row
     * bound.
     */
    String CLIENTNAME;

    public DynamicStatusAdapter(Context context, ArrayList<HashMap<String, String>> arrliststatus) {
	this.context = context;
	inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	this.arralistStatus = arrliststatus;
	textFonts = Typeface.createFromAsset(context.getAssets(), "MYRIADPRO-REGULAR.OTF");
    }

    @Override
    public int getCount() {
	return arralistStatus.size();
    }

    @Override
    public Object getItem(int position) {
	return position;
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
	try {
	    ViewHolder holder;
	    if (view == null) {
		// Passing parent with false applies the parent's layout parameters to the row without
		// attaching it; the list view attaches it itself.
		view = inflater.inflate(R.layout.list_item_dynamic_status, parent, false);

		holder = new ViewHolder();
		holder.txtStatus = (TextView) view.findViewById(R.id.txtStatus);
		holder.txtGps = (TextView) view.findViewById(R.id.txtGPS);
		holder.txtVehcileNO = (TextView) view.findViewById(R.id.txtVehicleNO);
		holder.txtUserName = (TextView) view.findViewById(R.id.txtUserName);
		holder.txtLocation = (TextView) view.findViewById(R.id.txtLocation);
		holder.txtSpeed = (TextView) view.findViewById(R.id.txtSpeed);
		holder.txtIgnition = (TextView) view.findViewById(R.id.txtIgnition);
		holder.txtTrackTime = (TextView) view.findViewById(R.id.txtTrackTime);
		holder.txtCount = (TextView) view.findViewById(R.id.txtCount);
		holder.imgUserName = (ImageView) view.findViewById(R.id.imgUserName);
		holder.btn_videoit = (Button) view.findViewById(R.id.btn_videoit);

		holder.txtFuelLevel = (TextView) view.findViewById(R.id.txtFuelLevel);
		holder.txtDrivername = (TextView) view.findViewById(R.id.txtDrivername);

		holder.layout_fuel = (LinearLayout) view.findViewById(R.id.layout_fuel);				
		holder.layout_driver = (LinearLayout) view.findViewById(R.id.layout_driver);				

		holder.txtStatus.setTypeface(textFonts, Typeface.NORMAL);
		holder.txtGps.setTypeface(textFonts, Typeface.NORMAL);
		holder.txtVehcileNO.setTypeface(textFonts, Typeface.NORMAL);
		holder.txtUserName.setTypeface(textFonts, Typeface.NORMAL);
		holder.txtLocation.setTypeface(textFonts, Typeface.NORMAL);
		holder.txtSpeed.setTypeface(textFonts, Typeface.NORMAL);
		holder.txtIgnition.setTypeface(textFonts, Typeface.NORMAL);
		holder.txtTrackTime.setTypeface(textFonts, Typeface.NORMAL);
		holder.txtCount.setTypeface(textFonts, Typeface.NORMAL);
		view.setTag(holder);

	    } else {
		holder = (ViewHolder) view.getTag();
	    }

	    CLIENTNAME = PreferenceConnector.readString(context, "CLIENTNAME", "");

	    // When the stored client name matches one of three names, ignoring case, the user-name
	    // icon and text are hidden; nothing in this method makes them visible again on a recycled
	    // row.
	    if (CLIENTNAME.toLowerCase().equals("truckfms")
		    || CLIENTNAME.toLowerCase().equals("ybsfms")
		    || CLIENTNAME.toLowerCase().equals("stsfms")) {
		holder.imgUserName.setVisibility(View.GONE);
		holder.txtUserName.setVisibility(View.GONE);
	    }

	    listStatus = arralistStatus.get(position);

	    newPosition = position;

	    // Rows are numbered from one, so position 0 shows "1".
	    holder.txtCount.setText((newPosition + 1) + "");
	    holder.txtStatus.setText(listStatus.get("vehiclestatus"));
	    holder.txtVehcileNO.setText(listStatus.get("vehicleno"));

	    // GPS shows "ON" only when the trimmed value equals that exact file name, and "OFF" for
	    // any other text.
	    if (listStatus.get("gpsstatus").trim().equals("GpsValid.gif")) {
		holder.txtGps.setText("ON");

	    } else {
		holder.txtGps.setText("OFF");

	    }

	    // An empty user name shows a placeholder dash instead.
	    if (listStatus.get("username").length() == 0) {
		holder.txtUserName.setText("  -");

	    } else {
		holder.txtUserName.setText(listStatus.get("username"));

	    }

	    holder.txtLocation.setText(listStatus.get("location"));
	    holder.txtSpeed.setText(listStatus.get("speed"));
	    holder.txtIgnition.setText(listStatus.get("ignition"));
	    holder.txtTrackTime.setText(listStatus.get("tracktime"));

	    // The flag must parse as an integer: 1 shows the button, any other number hides it but
	    // keeps its space, and non-numeric text throws, so the driver, fuel and click setup below
	    // are skipped for that row.
	    if (Integer.parseInt(listStatus.get("videoit")) == 1) {
		holder.btn_videoit.setVisibility(View.VISIBLE);
	    } else {
		holder.btn_videoit.setVisibility(View.INVISIBLE);
	    }

	    // The value must be present because isEmpty runs first; an empty value or the text "null"
	    // hides the driver section, and the fuel check below follows the same rule.
	    if(!listStatus.get("drivername").isEmpty() && !listStatus.get("drivername").equals("null")
		    && listStatus.get("drivername") != null ){
		holder.layout_driver.setVisibility(View.VISIBLE);
		holder.txtDrivername.setText(listStatus.get("drivername"));
	    } else {
		holder.layout_driver.setVisibility(View.GONE);
	    }


	    if(!listStatus.get("fuellevel").isEmpty() && !listStatus.get("fuellevel").equals("null")
		    && listStatus.get("fuellevel") != null ){
		holder.layout_fuel.setVisibility(View.VISIBLE);
		holder.txtFuelLevel.setText(listStatus.get("fuellevel"));
	    } else {
		holder.layout_fuel.setVisibility(View.GONE);
	    }


	    holder.btn_videoit.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    // Logs the whole record list at error level on every click.
		    Log.e("arrkrish", arralistStatus.toString());
		    Activity activity = (Activity)context;
		    Intent intent = new Intent(context,NodePlayerActivity.class);
		    // The vehicle number and live address are read from the list by the captured position
		    // and stored in preferences under these keys rather than put into the intent.
		    PreferenceConnector.writeString(context, "VIDDEOVEHICLENO", arralistStatus.get(position).get("vehicleno"));
		    PreferenceConnector.writeString(context, "URLLIVEIPADDRESS",arralistStatus.get(position).get("urlliveipaddress"));

		    activity.startActivity(intent);
		    activity.finish();
		    activity.overridePendingTransition(R.anim.slide_rightin,R.anim.slide_left_out);

		}
	    });

	} catch (Exception e) {
	    // Only the exception's text is logged; the partly filled view is still returned.
	    Log.e("DynamicStatusAdapter", e.toString());
	}

	return view;
    }

    public class ViewHolder {
	TextView txtStatus, txtGps, txtVehcileNO, txtUserName, txtLocation, txtSpeed, txtIgnition, txtTrackTime,
	    txtCount, txtFuelLevel, txtDrivername;
	ImageView imgUserName;
	Button btn_videoit;
	LinearLayout layout_driver, layout_fuel;
    }

}
