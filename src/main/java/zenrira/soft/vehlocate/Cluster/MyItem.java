/*
 * A marker item for the Google Maps clustering utility. It holds a fixed LatLng built from the
 * constructor's coordinates, a title that can be changed later, and an int index that the caller
 * supplies. It provides no snippet.
 */
package zenrira.soft.vehlocate.Cluster;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MyItem implements ClusterItem
{

    private final LatLng mPosition;
    private String title;
    /**
     * Stores the caller's index exactly as given; nothing here checks its range.
     */
    private int itemposition;

    public MyItem(double lat, double lng,String title,int positon)
    {
        mPosition = new LatLng(lat, lng);
        this.title=title;
        this.itemposition=positon;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    public int getItemposition() {
        return itemposition;
    }
    public void setItemposition(int itemposition) {
        this.itemposition = itemposition;
    }
}
