/*
 * Holds one record of from and to date strings, a name, a type, a description and a list of
 * gallery entries. It implements Serializable, so the whole object, list included, can be written
 * through Java serialization.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

public class HolidayEvent implements Serializable {
    String HldDtFrom;
    String HldDtTo;
    String Name;
    /**
     * isOneDay and daysMore have getters but no setters, so within this class they keep their
     * defaults, false and null, unless set through package access or reflection.
     */
    boolean isOneDay;
    String daysMore;
    String HlTyp;
    String isGallery;
    String Desc;
    /**
     * Java serialization writes this list along with the object, so every element must itself be
     * serializable or writing throws NotSerializableException.
     */
    List<GalleryAttachHolidayEvnt> galleryDtls;



    public List<GalleryAttachHolidayEvnt> getGalleryDtls() {
        return galleryDtls;
    }

    public void setGalleryDtls(List<GalleryAttachHolidayEvnt> galleryDtls) {
        this.galleryDtls = galleryDtls;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getIsGallery() {
        return isGallery;
    }

    public void setIsGallery(String isGallery) {
        this.isGallery = isGallery;
    }

    public String getHlTyp() {
        return HlTyp;
    }

    public void setHlTyp(String hlTyp) {
        HlTyp = hlTyp;
    }

    public String getHldDtFrom() {
        return HldDtFrom;
    }

    public void setHldDtFrom(String hldDtFrom) {
        HldDtFrom = hldDtFrom;
    }

    public String getHldDtTo() {
        return HldDtTo;
    }

    public void setHldDtTo(String hldDtTo) {
        HldDtTo = hldDtTo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean getIsOneDay() {
        return isOneDay;
    }

    public String getDaysMore() {
        return daysMore;
    }
}
