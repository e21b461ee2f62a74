// Stand-in for Google Maps (com.google.android.gms:play-services-maps; a renderer and Google's
// service, and the served versions need AndroidX): a marker image (here: the drawable resource it names).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable resource id of the image. */
    public int getResourceId() {
        // The real BitmapDescriptor is opaque and has no such getter.
        return resourceId;
    }
}
