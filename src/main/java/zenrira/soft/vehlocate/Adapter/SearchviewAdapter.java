/*
 * Shows vehicle numbers in a list and narrows them by text. The constructor keeps the caller's
 * list for display and copies all its items into a second list. filter clears the displayed list,
 * refills it from that copy and notifies the list view to redraw.
 */
package zenrira.soft.vehlocate.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zenrira.soft.vehlocate.Model.VehicleNo;
import zenrira.soft.vehlocate.R;

public class SearchviewAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    private List<VehicleNo> vehicle_List = null;
    /**
     * Snapshot taken at construction; filter always rebuilds the displayed list from it, so later
     * additions to the displayed list are not in it.
     */
    private ArrayList<VehicleNo> arraylist;


    public SearchviewAdapter(Context context, List<VehicleNo> arrListVehicleNo) {

	mContext = context;
	// The displayed list is the caller's own object, so filter changes the caller's list in place.
	this.vehicle_List = arrListVehicleNo;
	inflater = LayoutInflater.from(mContext);
	this.arraylist = new ArrayList<VehicleNo>();
	this.arraylist.addAll(vehicle_List);

    }

    public class ViewHolder {
	TextView name;
    }

    @Override
    public int getCount() {
	return vehicle_List.size();
    }

    @Override
    public VehicleNo getItem(int position) {
	return vehicle_List.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
	final ViewHolder holder;
	if (view == null) {
	    holder = new ViewHolder();
	    view = inflater.inflate(R.layout.listview_item, null);
	    // Locate the TextViews in listview_item.xml
	    holder.name = (TextView) view.findViewById(R.id.name);
	    view.setTag(holder);
	} else {
	    holder = (ViewHolder) view.getTag();
	}
	// Set the results into TextViews
	holder.name.setText(vehicle_List.get(position).getVehicleNo());
	return view;
    }

    // Keeps only vehicle numbers containing the text; empty text restores the full list
    public void filter(String charText) {
	// Both the query and each vehicle number are lowercased with the default locale, so "ab"
	// matches "XAB12".
	charText = charText.toLowerCase(Locale.getDefault());
	vehicle_List.clear();
	if (charText.length() == 0) {
	    vehicle_List.addAll(arraylist);
	} else {
	    for (VehicleNo vehicleNo : arraylist) {
		if (vehicleNo.getVehicleNo().toLowerCase(Locale.getDefault()).contains(charText)) {
		    vehicle_List.add(vehicleNo);
		}
	    }
	}
	// Makes the list view redraw with the new count and items.
	notifyDataSetChanged();
    }
}
