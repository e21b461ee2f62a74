/*
 * Holds five independent string settings: a bucket name, an identity pool id, a bucket region, a
 * bucket region code and a url. Each has a plain getter and setter, and nothing is checked or
 * defaulted, so every setting reads null until it is set.
 */
package com.milevel.camu.mycamuapp.models;

public class AWSConfig {

    String bucketName;
    String identityPoolId;
    String bucketRegion;
    String bucketRegionCode;
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBucketRegionCode() {
        return bucketRegionCode;
    }

    public void setBucketRegionCode(String bucketRegionCode) {
        this.bucketRegionCode = bucketRegionCode;
    }

    public String getBucketRegion() {
        return bucketRegion;
    }

    public void setBucketRegion(String bucketRegion) {
        this.bucketRegion = bucketRegion;
    }

    public String getIdentityPoolId() {
        return identityPoolId;
    }

    public void setIdentityPoolId(String identityPoolId) {
        this.identityPoolId = identityPoolId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }
}
