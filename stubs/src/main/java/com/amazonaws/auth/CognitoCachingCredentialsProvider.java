// Stand-in for the AWS SDK for Android (com.amazonaws:aws-android-sdk-*; the storage service
// cannot be had here): Cognito credentials for an identity pool; here it only keeps the pool
// and region it is given (no credentials are fetched).
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {

    private final String identityPoolId;
    private final Regions region;

    /**
     * The context is ignored here, while the SDK keeps its cached identity through it.
     */
    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.identityPoolId = identityPoolId;
        this.region = region;
    }

    public String getIdentityPoolId() {
        return identityPoolId;
    }

    public Regions getRegion() {
        return region;
    }
}
