// Stand-in for Google Maps (com.google.android.gms:play-services-maps; a renderer and Google's
// service, and the served versions need AndroidX): a camera move, as made by CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
