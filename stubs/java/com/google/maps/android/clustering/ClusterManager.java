// Stand-in for android-maps-utils (built on Google Maps): Google Play services cannot be had here.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** Groups the items that lie close together at the camera's zoom; its renderer puts them on the map. */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
    /** dp (the world is 256 * 2^zoom dp by 360 degrees) from a group's first item within which others join. */
    private static final double DISTANCE = 50;

    private final GoogleMap map;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;
    private float clusteredZoom = Float.NaN;
    private OnClusterClickListener<T> onClusterClickListener;
    private OnClusterItemClickListener<T> onClusterItemClickListener;

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        // The library re-clusters at this point. Here the new renderer shows nothing until
        // cluster() runs.
        this.renderer.onClustersChanged(new ArrayList<>());
        this.renderer = renderer;
    }

    public DefaultClusterRenderer<T> getRenderer() {
        return renderer;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        onClusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        onClusterItemClickListener = listener;
    }

    public void addItem(T item) {
        items.add(item);
    }

    /** Read-back: the items added. */
    public List<T> getItems() {
        return new ArrayList<>(items);
    }

    /** Groups the items at the camera's zoom and renders them (at once, on the calling thread). */
    public void cluster() {
        clusteredZoom = map.getCameraZoom();
        double dpPerDegree = 256 * Math.pow(2, clusteredZoom) / 360;
        List<T> left = new ArrayList<>(items);
        List<Cluster<T>> result = new ArrayList<>();
        while (!left.isEmpty()) {
            T first = left.remove(0);
            LatLng origin = first.getPosition();
            List<T> group = new ArrayList<>();
            group.add(first);
            for (Iterator<T> it = left.iterator(); it.hasNext(); ) {
                T other = it.next();
                LatLng point = other.getPosition();
                // This stub groups items within 50 dp of the group's first item on each axis and
                // treats latitude as linear. The library's default algorithm allows 100 dp on a
                // Mercator projection and moves each item to its nearest cluster.
                if (Math.abs(point.latitude - origin.latitude) * dpPerDegree <= DISTANCE
                        && Math.abs(point.longitude - origin.longitude) * dpPerDegree <= DISTANCE) {
                    group.add(other);
                    it.remove();
                }
            }
            result.add(new Group<>(group));
        }
        renderer.onClustersChanged(result);
    }

    /** Re-clusters when the zoom changed since the last cluster(). */
    @Override
    public void onCameraIdle() {
        if (Float.isNaN(clusteredZoom) || clusteredZoom != map.getCameraZoom()) {
            cluster();
        }
    }

    /** Passes a click on one of its markers to the cluster or cluster-item click listener. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = renderer.getCluster(marker);
        if (cluster != null) {
            return onClusterClickListener != null && onClusterClickListener.onClusterClick(cluster);
        }
        T item = renderer.getClusterItem(marker);
        if (item != null) {
            return onClusterItemClickListener != null && onClusterItemClickListener.onClusterItemClick(item);
        }
        return false;
    }

    /** The code sets no info-window listeners on the manager: nothing to pass on. */
    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    private static final class Group<T extends ClusterItem> implements Cluster<T> {
        private final List<T> members;

        Group(List<T> members) {
            this.members = members;
        }

        /** The position of the item the group grew from. */
        @Override
        public LatLng getPosition() {
            return members.get(0).getPosition();
        }

        @Override
        public Collection<T> getItems() {
            return new ArrayList<>(members);
        }

        @Override
        public int getSize() {
            return members.size();
        }
    }
}
