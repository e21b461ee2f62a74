/*
 * Converts an Attach to and from JSON text with Gson so that Room can keep it in a single text
 * column. fromArrayLisr writes the text, fromString reads it back, and each call builds a new
 * Gson.
 */
package com.milevel.camu.mycamuapp.persistence;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milevel.camu.mycamuapp.models.Attach;

import java.lang.reflect.Type;

public class Converters {


    @TypeConverter
    public static Attach fromString(String value) {
        Type attachType = new TypeToken<Attach>()
        {}.getType();

        return new Gson().fromJson(value, attachType);
    }

    @TypeConverter
    public static String fromArrayLisr(Attach attach) {
        Gson gson = new Gson();
        return gson.toJson(attach);
    }

}
