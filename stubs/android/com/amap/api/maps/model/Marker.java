package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK (地图 SDK). A marker that AMap.addMarker put on the map.
 */
public class Marker {
    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
