/*
 * Carries one vehicle position report as strings, plus a parsed LatLng and an error message.
 * OmniTrackService fills it field by field from a split SOAP reply. MapsActivity also gets it from
 * Gson as the data object of the bus attendance reply, and Gson matches JSON keys to these field
 * names exactly as written, since there are no annotations. Location is not read from the text:
 * callers build it afterwards from vLat and vLong. MapsActivity treats a non-null Location as a
 * usable fix, and otherwise shows Error when it is non-empty.
 */
package com.milevel.camu.mycamuapp.bustracking;

import com.google.android.gms.maps.model.LatLng;

public class BusPoint {
    String vID;
    String vAlias;
    String vREGNM;
    String vLocation;
    String vLat;
    String vLong;
    String vSpeed;
    String vgeoLoc;
    String vgeoInd;
    String vgeoDtTm;
    /**
     * Null until a caller parses vLat and vLong; MapsActivity draws a marker only when this is
     * non-null.
     */
    LatLng Location;
    /**
     * A message for the user that MapsActivity shows when no Location is available.
     */
    private String Error;
    // transient: Gson skips it (never in a reply; on a JVM 9+ host Gson cannot reflect into Throwable).
    private transient Exception exception;

    public String getvID() {
        return vID;
    }

    public void setvID(String vID) {
        this.vID = vID;
    }

    public String getvAlias() {
        return vAlias;
    }

    public void setvAlias(String vAlias) {
        this.vAlias = vAlias;
    }

    public String getvREGNM() {
        return vREGNM;
    }

    public void setvREGNM(String vREGNM) {
        this.vREGNM = vREGNM;
    }

    public String getvLocation() {
        return vLocation;
    }

    public void setvLocation(String vLocation) {
        this.vLocation = vLocation;
    }

    public String getvLat() {
        return vLat;
    }

    public void setvLat(String vLat) {
        this.vLat = vLat;
    }

    public String getvLong() {
        return vLong;
    }

    public void setvLong(String vLong) {
        this.vLong = vLong;
    }

    public String getvSpeed() {
        return vSpeed;
    }

    public void setvSpeed(String vSpeed) {
        this.vSpeed = vSpeed;
    }

    public String getVgeoLoc() {
        return vgeoLoc;
    }

    public void setVgeoLoc(String vgeoLoc) {
        this.vgeoLoc = vgeoLoc;
    }

    public String getVgeoInd() {
        return vgeoInd;
    }

    public void setVgeoInd(String vgeoInd) {
        this.vgeoInd = vgeoInd;
    }

    public String getVgeoDtTm() {
        return vgeoDtTm;
    }

    public void setVgeoDtTm(String vgeoDtTm) {
        this.vgeoDtTm = vgeoDtTm;
    }

    public LatLng getLocation() {
        return Location;
    }

    public void setLocation(LatLng location) {
        Location = location;
    }

    public String getError() {
        return Error;
    }

    public void setError(String error) {
        Error = error;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
