// Stand-in for Google Maps (com.google.android.gms:play-services-maps; a renderer and Google's
// service, and the served versions need AndroidX): makes camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Points the camera at this place, keeping the zoom. */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng);
    }
}
