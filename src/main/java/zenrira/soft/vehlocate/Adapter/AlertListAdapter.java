/*
 * Binds a list of alert or tracking records, each a string map, to reusable row views and lets a
 * row open a video player for its recordings. getView inflates a row once, caches its child views
 * in a ViewHolder stored as the view's tag, then fills text, icons and visibility from the map at
 * the requested position. Rows whose map holds an "alertdatetime" key are drawn as alerts, and
 * other rows use the datetime, ignition and speed keys. The video button's listener rereads the
 * record from the list when clicked, starts the player and finishes the current activity.
 */
package zenrira.soft.vehlocate.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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

import zenrira.soft.vehlocate.AlertsVideoPlayerActivity;
import zenrira.soft.vehlocate.R;

public class AlertListAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;
	/**
	 * Scratch reference to the record being bound; each getView call overwrites it, and the click
	 * listener reads from the list instead.
	 */
	HashMap<String, String> listAlerts = new HashMap<String, String>();
	/**
	 * The constructor keeps the caller's list itself rather than a copy, so rows reflect later
	 * changes to it once the list view redraws.
	 */
	ArrayList<HashMap<String, String>> arralistRecentAlerts = new ArrayList<HashMap<String, String>>();
	/**
	 * Last position bound, used only to number the row, so position 0 is shown as "1".
	 */
	private int newPosition;
	Typeface textFonts;

	public AlertListAdapter(Context context, ArrayList<HashMap<String, String>> arralistAlerts) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		this.arralistRecentAlerts = arralistAlerts;
		// The font is loaded from assets once per adapter and shared by every row's text views.
		textFonts = Typeface.createFromAsset(context.getAssets(), "MYRIADPRO-REGULAR.OTF");
	}

	@Override
	public int getCount() {
		return arralistRecentAlerts.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the record map, so callers wanting the data must
		// index the list.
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
			// A null view means no recycled row is available, so the layout is inflated and its
			// children are looked up once; recycled rows reuse the holder kept in the tag.
			if (view == null) {
				view = inflater.inflate(R.layout.list_item_alert_type, null);

				holder = new ViewHolder();
				holder.txtVehicleNO = (TextView) view.findViewById(R.id.txtVehicleNO);
				holder.txtDateTime = (TextView) view.findViewById(R.id.txtDateTime);
				holder.txtAlert = (TextView) view.findViewById(R.id.txtAlert);
				holder.txtSpeed = (TextView) view.findViewById(R.id.txtSpeed);

				
				holder.txtLocation = (TextView) view.findViewById(R.id.txtLocation);

				holder.txtFuelLevel = (TextView) view.findViewById(R.id.txtFuelLevel);
				holder.txtDrivername = (TextView) view.findViewById(R.id.txtDrivername);
				
				holder.imgAlertType = (ImageView) view.findViewById(R.id.imgAlertType);
				holder.imgVehicleNo = (ImageView) view.findViewById(R.id.imgVehicleNo);
				holder.txtCount = (TextView)view.findViewById(R.id.txtCount);
				holder.txtCount1 = (TextView)view.findViewById(R.id.txtCount1);
				
				holder.btn_videoit = (Button)view.findViewById(R.id.btn_videoit);	
				holder.layout_fuel = (LinearLayout)view.findViewById(R.id.layout_fuel);				
				holder.layout_driver = (LinearLayout)view.findViewById(R.id.layout_driver);				
				
				
				holder.txtVehicleNO.setTypeface(textFonts, Typeface.NORMAL);
				holder.txtDateTime.setTypeface(textFonts, Typeface.NORMAL);
				holder.txtAlert.setTypeface(textFonts, Typeface.BOLD);
				holder.txtSpeed.setTypeface(textFonts, Typeface.NORMAL);

				
				holder.txtLocation.setTypeface(textFonts, Typeface.NORMAL);
				holder.txtCount.setTypeface(textFonts, Typeface.NORMAL);
				holder.txtCount1.setTypeface(textFonts, Typeface.NORMAL);
				
				holder.txtDrivername.setTypeface(textFonts, Typeface.NORMAL);
				holder.txtFuelLevel.setTypeface(textFonts, Typeface.NORMAL);
				
				
				// INVISIBLE keeps the button's space in the row, unlike the GONE used for the
				// driver and fuel sections.
				holder.btn_videoit.setVisibility(View.INVISIBLE);
				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}

			listAlerts = arralistRecentAlerts.get(position);

			newPosition = position;

			// The video button is shown when any channel has a recorded file
			if (listAlerts.get("ch1filename") != null && !listAlerts.get("ch1filename").isEmpty()
					&& !listAlerts.get("ch1filename").equals("null") || 
					
					listAlerts.get("ch2filename") != null && !listAlerts.get("ch2filename").isEmpty()
					&& !listAlerts.get("ch2filename").equals("null") || 
					
					listAlerts.get("ch3filename") != null && !listAlerts.get("ch3filename").isEmpty()
					&& !listAlerts.get("ch3filename").equals("null") ||
					
					
					listAlerts.get("ch4filename") != null && !listAlerts.get("ch4filename").isEmpty()
					&& !listAlerts.get("ch4filename").equals("null") ){
				// Reached when at least one channel key is non-null, non-empty and not the text
				// "null"; && binds tighter than ||, so each channel's three tests form one group.
				holder.btn_videoit.setVisibility(View.VISIBLE);
			} else {
				holder.btn_videoit.setVisibility(View.INVISIBLE);
			}
			
			
			// The driver and fuel sections appear only when the value is present, non-empty and
			// not the literal text "null"; otherwise GONE removes them, which also resets a
			// recycled row.
			if(listAlerts.get("drivername") != null && !listAlerts.get("drivername").isEmpty()
					&& !listAlerts.get("drivername").equals("null") ){
				holder.layout_driver.setVisibility(View.VISIBLE);
				holder.txtDrivername.setText(listAlerts.get("drivername"));
			} else {
				holder.layout_driver.setVisibility(View.GONE);
			}
			
			
			if(listAlerts.get("fuellevel") != null && !listAlerts.get("fuellevel").isEmpty()
					&& !listAlerts.get("fuellevel").equals("null") ){
				holder.layout_fuel.setVisibility(View.VISIBLE);
				holder.txtFuelLevel.setText(listAlerts.get("fuellevel"));
			} else {
				holder.layout_fuel.setVisibility(View.GONE);
			}

			
			
			holder.txtVehicleNO.setText(listAlerts.get("vehicleno"));
			
			// A record with an "alertdatetime" key is shown as an alert with its type, alert time
			// and raw speed; any other record shows its datetime, its ignition value and a speed
			// with a unit.
			if (listAlerts.containsKey("alertdatetime")) {
				holder.txtDateTime.setText(listAlerts.get("alertdatetime"));
				holder.txtAlert.setText(listAlerts.get("alerttype"));
				holder.txtSpeed.setText(listAlerts.get("speed"));
				holder.txtCount1.setText((newPosition + 1) + "");
				holder.txtCount.setVisibility(View.GONE);
				holder.imgAlertType.setVisibility(View.VISIBLE);
				holder.imgAlertType.setBackgroundResource(R.drawable.vehicle_new);
				holder.imgVehicleNo.setBackgroundResource(R.drawable.alerttype);
				
			} else {
				holder.txtCount.setVisibility(View.GONE);
				holder.imgAlertType.setVisibility(View.VISIBLE);
				holder.imgAlertType.setBackgroundResource(R.drawable.vehicle_new);
				// A speed of "40" shows as "40Km/hr" here, while the alert branch shows it
				// unchanged.
				holder.txtSpeed.setText(listAlerts.get("speed") + "Km/hr");
				holder.txtDateTime.setText(listAlerts.get("datetime"));
				holder.txtAlert.setText(listAlerts.get("ignition"));
				holder.txtCount1.setVisibility(View.VISIBLE);
				holder.txtCount1.setText((newPosition + 1) + "");
			}
			
			holder.txtLocation.setText(listAlerts.get("location"));
			// Each bind replaces the recycled button's previous listener, so a click always uses
			// the position captured for this row.
			holder.btn_videoit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The cast requires the adapter's context to be an Activity, and the listener
					// runs outside getView's try block.
					Activity activity = (Activity)context;
					Intent intent = new Intent(context, AlertsVideoPlayerActivity.class);
					
					intent.putExtra("Vehicleno", arralistRecentAlerts.get(position).get("vehicleno"));
					// The player receives the alert type under "ignition" and the alert time under
					// "datetime".
					intent.putExtra("ignition", arralistRecentAlerts.get(position).get("alerttype"));
					intent.putExtra("datetime", arralistRecentAlerts.get(position).get("alertdatetime"));
					intent.putExtra("speed", arralistRecentAlerts.get(position).get("speed"));
					intent.putExtra("location", arralistRecentAlerts.get(position).get("location"));
					intent.putExtra("videofile1", arralistRecentAlerts.get(position).get("ch1filename"));
					intent.putExtra("videofile2", arralistRecentAlerts.get(position).get("ch2filename"));
					intent.putExtra("videofile3", arralistRecentAlerts.get(position).get("ch3filename"));
					intent.putExtra("videofile4", arralistRecentAlerts.get(position).get("ch4filename"));
					
					
					// The current activity is finished after starting the player, and the slide
					// animation is set after both calls so it covers this transition.
					activity.startActivity(intent);
					activity.finish();
					activity.overridePendingTransition(R.anim.slide_rightin,R.anim.slide_left_out);

				}
			});

		} catch (Exception e) {

		}

		// Any exception during binding is swallowed silently, leaving the rest of that row unset,
		// and the view is still returned.
		return view;
	}

	/**
	 * Caches a row's child views so recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder {

		ImageView imgAlertType, imgVehicleNo, imgDrivername, imgFuel, imgVideo;
		TextView txtVehicleNO, txtDateTime, txtAlert, txtSpeed, txtLocation,  txtCount,txtCount1, txtFuelLevel, txtDrivername;
		LinearLayout layout_driver, layout_fuel;
		Button btn_videoit;
	}
}
