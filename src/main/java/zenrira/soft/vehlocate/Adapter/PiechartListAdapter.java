/*
 * Binds status records, each a string map, to read-only rows showing vehicle number, location,
 * speed, ignition, time and optional driver and fuel sections. getView inflates a row once, caches
 * its views in a ViewHolder stored as the tag, and refills all text on each bind from the record
 * at that position. Rows have no click handling, and a binding exception is logged and leaves the
 * rest of that row unset.
 */
package zenrira.soft.vehlocate.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import zenrira.soft.vehlocate.R;

public class PiechartListAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    HashMap<String, String> listStatus = new HashMap<String, String>();
    ArrayList<HashMap<String, String>> arralistStatus = new ArrayList<HashMap<String, String>>();
    /**
     * Holds the last bound position, used only to number rows from one.
     */
    private int newPosition;
    Typeface textFonts;
    String CLIENTNAME;

    public PiechartListAdapter(Context context, ArrayList<HashMap<String, String>> arralistStatus) {
	this.context = context;
	inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	this.arralistStatus = arralistStatus;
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
		// attaching it.
		view = inflater.inflate(R.layout.list_item_pielist, parent, false);

		holder = new ViewHolder();
		holder.txtAlert = (TextView) view.findViewById(R.id.txtAlert);
		holder.txtVehcileNO = (TextView) view.findViewById(R.id.txtVehicleNO);
		holder.txtLocation = (TextView) view.findViewById(R.id.txtLocation);
		holder.txtSpeed = (TextView) view.findViewById(R.id.txtSpeed);
		holder.txtDateTime = (TextView) view.findViewById(R.id.txtDateTime);
		holder.txtCount = (TextView) view.findViewById(R.id.txtCount);
		
		holder.txtFuelLevel = (TextView) view.findViewById(R.id.txtFuelLevel);
		holder.txtDrivername = (TextView) view.findViewById(R.id.txtDrivername);
		
		holder.layout_fuel = (LinearLayout) view.findViewById(R.id.layout_fuel);				
		holder.layout_driver = (LinearLayout) view.findViewById(R.id.layout_driver);	
		

	
		holder.txtVehcileNO.setTypeface(textFonts, Typeface.NORMAL);
		holder.txtLocation.setTypeface(textFonts, Typeface.NORMAL);
		holder.txtSpeed.setTypeface(textFonts, Typeface.NORMAL);
		holder.txtAlert.setTypeface(textFonts, Typeface.NORMAL);
		holder.txtDateTime.setTypeface(textFonts, Typeface.NORMAL);
		holder.txtCount.setTypeface(textFonts, Typeface.NORMAL);
		
		holder.txtDrivername.setTypeface(textFonts, Typeface.NORMAL);
		holder.txtFuelLevel.setTypeface(textFonts, Typeface.NORMAL);
		view.setTag(holder);

	    } else {
		holder = (ViewHolder) view.getTag();
	    }

	    listStatus = arralistStatus.get(position);

	    this.newPosition = position;

	    // Position 3 is shown as row "4".
	    holder.txtCount.setText((this.newPosition + 1) + "");
	    holder.txtVehcileNO.setText(listStatus.get("vehicleno"));
	    holder.txtLocation.setText(listStatus.get("location"));
	    // The speed gets a unit suffix, so "60" shows as "60Km/hr".
	    holder.txtSpeed.setText(listStatus.get("speed") + "Km/hr");
	    // The ignition value is shown in the alert text view.
	    holder.txtAlert.setText(listStatus.get("ignition"));
	    holder.txtDateTime.setText(listStatus.get("datetime"));
	    
	    
	    // isEmpty runs first, so the driver and fuel keys must exist in every record; a missing
	    // key throws and is caught below, leaving both sections as the recycled view had them.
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
	    
	    

	} catch (Exception e) {
	    // Uses the same log tag as DynamicStatusAdapter, so its messages appear under that name.
	    Log.e("DynamicStatusAdapter", e.toString());
	}

	return view;
    }

    public class ViewHolder {
	TextView txtAlert, txtGps, txtVehcileNO, txtUserName, txtLocation, txtSpeed, txtIgnition, txtDateTime,
	    txtCount, txtFuelLevel, txtDrivername;
	ImageView imgUserName;
	LinearLayout layout_driver, layout_fuel;
    }

}
