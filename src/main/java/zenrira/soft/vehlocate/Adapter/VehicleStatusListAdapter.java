/*
 * Shows one row per vehicle status entry, each a string map giving a status name, a count and a
 * color. getView inflates a list item layout for a new row, or reuses a recycled one through the
 * ViewHolder kept as its tag, then writes the entry into it. The constructor loads one font that
 * the text views of every row share.
 */
package zenrira.soft.vehlocate.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import zenrira.soft.vehlocate.R;

public class VehicleStatusListAdapter extends BaseAdapter
{
    Context context;
    /**
     * Overwritten with the current row's map on each getView call.
     */
    HashMap<String,String> vehi_status=new HashMap<String,String>();

     ArrayList<HashMap<String,String>> data;
    Typeface textFonts;

    public  VehicleStatusListAdapter(Context context, ArrayList<HashMap<String,String>> vehi_list)
    {
        this.context=context;
        this.data=vehi_list;
        textFonts = Typeface.createFromAsset(context.getAssets(), "MYRIADPRO-REGULAR.OTF");

    }

    public class ViewHolder
    {
        public TextView lstTxtStatus;
        public TextView lstTxtNoOfVehicle;
        /**
         * Its background color is set per row from the entry's color value, so it serves as a
         * color swatch.
         */
        public Button btnListColor;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;


        try{
            if(convertView==null)
            {
                // The inflater is taken from the stored context each time a new row has to be
                // built.
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.graph_list_items,parent,false);

                holder=new ViewHolder();
                holder.lstTxtStatus=(TextView)convertView.findViewById(R.id.lstTxtStatus);
                holder.lstTxtNoOfVehicle=(TextView) convertView.findViewById(R.id.lstTxtNoOfVehicle);
                holder.btnListColor=(Button) convertView.findViewById(R.id.btnListColor);

                holder.lstTxtStatus.setTypeface(textFonts,Typeface.NORMAL);
                holder.lstTxtNoOfVehicle.setTypeface(textFonts,Typeface.NORMAL);
                convertView.setTag(holder);
            }
            else
            {
                holder=(ViewHolder) convertView.getTag();
            }
            vehi_status = data.get(position);

            // The keys read are statusNames, value and color; the count arrives as a string and is
            // shown as is.
            holder.lstTxtStatus.setText(vehi_status.get("statusNames"));
            holder.lstTxtNoOfVehicle.setText(vehi_status.get("value"));
            // Color.parseColor accepts forms such as "#FF0000". A null or unrecognised value
            // throws, the catch below logs it after both texts are set, and the swatch keeps its
            // previous color.
            holder.btnListColor.setBackgroundColor(Color.parseColor(vehi_status.get("color")));

        }catch (Exception e)
        {
            Log.e("VehAdapter",e.toString());
        }

        return convertView;

    }



}
