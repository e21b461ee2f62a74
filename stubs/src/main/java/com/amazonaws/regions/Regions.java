// Stand-in for the AWS SDK for Android (com.amazonaws:aws-android-sdk-*; the storage service
// cannot be had here): the AWS regions, by enum name (e.g. Regions.valueOf("AP_SOUTH_1")).
package com.amazonaws.regions;

/**
 * Fewer regions than the SDK's enum, and no fromName() lookup by code name.
 */
public enum Regions {
    US_EAST_1("us-east-1"),
    US_EAST_2("us-east-2"),
    US_WEST_1("us-west-1"),
    US_WEST_2("us-west-2"),
    CA_CENTRAL_1("ca-central-1"),
    SA_EAST_1("sa-east-1"),
    EU_WEST_1("eu-west-1"),
    EU_WEST_2("eu-west-2"),
    EU_WEST_3("eu-west-3"),
    EU_CENTRAL_1("eu-central-1"),
    EU_NORTH_1("eu-north-1"),
    AP_SOUTH_1("ap-south-1"),
    AP_SOUTHEAST_1("ap-southeast-1"),
    AP_SOUTHEAST_2("ap-southeast-2"),
    AP_NORTHEAST_1("ap-northeast-1"),
    AP_NORTHEAST_2("ap-northeast-2"),
    AP_EAST_1("ap-east-1"),
    ME_SOUTH_1("me-south-1"),
    CN_NORTH_1("cn-north-1"),
    GovCloud("us-gov-west-1");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    /** The region's code name, e.g. "ap-south-1". */
    public String getName() {
        return name;
    }
}
