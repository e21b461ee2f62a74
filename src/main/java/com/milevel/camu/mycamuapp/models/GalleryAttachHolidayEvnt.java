package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

/**
 * A gallery linked to a holiday or event: its id and name. Serializable because HolidayEvent
 * holds a list of these.
 */
public class GalleryAttachHolidayEvnt implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
