// Stand-in for the AWS SDK for Android (com.amazonaws:aws-android-sdk-*; the storage service
// cannot be had here): a region, as given to a service client.
package com.amazonaws.regions;

public final class Region {

    private final Regions regions;

    private Region(Regions regions) {
        this.regions = regions;
    }

    public static Region getRegion(Regions regions) {
        // A new object on each call; the SDK hands back a shared one from its region list.
        return new Region(regions);
    }

    /** The region's code name, e.g. "ap-south-1". */
    public String getName() {
        return regions.getName();
    }

    @Override
    public String toString() {
        return getName();
    }
}
