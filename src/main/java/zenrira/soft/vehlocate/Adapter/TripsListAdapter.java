/*
 * Binds a list of trip records, each a string map, to the rows of a list view, showing start and
 * off times, from and to places and distance. The constructor keeps the caller's list and loads
 * one font for the rows. getCount reports the list size, and getView either builds or recycles a
 * row for each position. A ViewHolder stored as the view's tag means the layout is inflated and
 * its views looked up once per row view, not once per bind.
 */
package zenrira.soft.vehlocate.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import zenrira.soft.vehlocate.R;

public class TripsListAdapter extends BaseAdapter
{
    Context context;
    /**
     * Holds the map of whichever row getView bound last; each call replaces it, so it is scratch
     * state rather than a per-row store.
     */
    HashMap<String,String>listTrips=new HashMap<String,String>();
    private LayoutInflater inflater;
    ArrayList<HashMap<String,String>> arralistTrips=new ArrayList<HashMap<String,String>>();
    Typeface textFonts;

    public TripsListAdapter(Context con,ArrayList<HashMap<String,String>> _data)
    {
        this.context = con;
        this.inflater =  (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is kept by reference, so the caller's later changes show up once the list view
        // is refreshed.
        this.arralistTrips=_data;
        textFonts = Typeface.createFromAsset(con.getAssets(), "MYRIADPRO-REGULAR.OTF");

    }

    @Override
    public int getCount() {
        return arralistTrips.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        try {
            if(convertView==null)
            {
                convertView = inflater.inflate(R.layout.trips_list_item, parent, false);
                holder = new ViewHolder();
                holder.txtStartDate = (TextView) convertView.findViewById(R.id.txtStartDate);
                holder.txtFromPlace = (TextView) convertView.findViewById(R.id.txtFromPlace);
                holder.txtDistance = (TextView) convertView.findViewById(R.id.txtDistance);
                holder.txtOffDate = (TextView) convertView.findViewById(R.id.txtOffDate);
                holder.txtToPlace = (TextView) convertView.findViewById(R.id.txtToPlace);

                // Start and off times are drawn bold and the other three texts normal, all in the
                // asset font.
                holder.txtStartDate.setTypeface(textFonts,Typeface.BOLD);
                holder.txtFromPlace.setTypeface(textFonts,Typeface.NORMAL);
                holder.txtDistance.setTypeface(textFonts,Typeface.NORMAL);
                holder.txtOffDate.setTypeface(textFonts,Typeface.BOLD);
                holder.txtToPlace.setTypeface(textFonts,Typeface.NORMAL);

                convertView.setTag(holder);
            }
            else {
                // A recycled view already carries its holder and font settings, so only the texts
                // below need setting.
                holder = (ViewHolder) convertView.getTag();
            }

            listTrips = arralistTrips.get(position);
            holder.txtStartDate.setText(listTrips.get("ignitionstartdatetime"));
            holder.txtFromPlace.setText(listTrips.get("fromplace"));
            // Distance gets two leading spaces and a " Kms" suffix, so a value of "12.5" shows as
            // "  12.5 Kms".
            holder.txtDistance.setText("  "+listTrips.get("travelleddist")+" Kms");
            holder.txtOffDate.setText(listTrips.get("ignitionoffdatetime"));
            holder.txtToPlace.setText(listTrips.get("toplace"));
        }
        catch (Exception e)
        {
            // Errors are only logged, and the row view is still returned as far as it was built.
            Log.e("TripsListAdapter",e.toString());
        }

        return convertView;

    }

    public class ViewHolder
    {
        TextView txtStartDate;
        TextView txtFromPlace;
        TextView txtDistance;
        TextView txtOffDate;
        TextView txtToPlace;
    }
}
