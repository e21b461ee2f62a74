// Stand-in for Google Maps (com.google.android.gms:play-services-maps; a renderer and Google's
// service, and the served versions need AndroidX): makes marker images.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        // No initialization check, unlike the real factory.
        return new BitmapDescriptor(resourceId);
    }
}
