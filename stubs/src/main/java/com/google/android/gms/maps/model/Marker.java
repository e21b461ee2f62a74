// Stand-in for Google Maps (com.google.android.gms:play-services-maps; a renderer and Google's
// service, and the served versions need AndroidX): a marker placed on the map.
package com.google.android.gms.maps.model;

public final class Marker {

    /**
     * Fixed at creation: the real Marker also has setPosition and setTitle.
     */
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
