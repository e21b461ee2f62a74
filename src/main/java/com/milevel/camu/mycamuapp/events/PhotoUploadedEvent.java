/*
 * Carries the id of an uploaded photo, fixed at construction and readable only through its getter.
 */
package com.milevel.camu.mycamuapp.events;

public class PhotoUploadedEvent {

    private String PhotoImgID;

    public PhotoUploadedEvent(String photoImgID) {
        PhotoImgID = photoImgID;
    }

    public String getPhotoImgID() {
        return PhotoImgID;
    }
}
