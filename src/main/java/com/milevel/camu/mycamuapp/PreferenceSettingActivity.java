/*
 * Preference screen built from R.xml.loginpreference that listens to the default shared
 * preferences and, on any change, copies the stored "domainpref" value back into its
 * EditTextPreference so the shown text matches storage.
 */
package com.milevel.camu.mycamuapp;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.milevel.camu.mycamuapp.core.MyCamuApplication;

public class PreferenceSettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
    private  MyCamuApplication mycamu;

    /**
     * The application singleton is fetched in the constructor, before onCreate, and is used there
     * to call setDefaultDomain.
     */
    public PreferenceSettingActivity()
    {
        mycamu = MyCamuApplication.getInstance();
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

        // Passing false writes the XML defaults only the first time, so values the user already
        // saved are kept.
        PreferenceManager.setDefaultValues(this, R.xml.loginpreference, false);
        addPreferencesFromResource(R.xml.loginpreference);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setTheme(android.R.style.Theme_Holo_Light);
        }else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setTheme(android.R.style.Theme_Holo_Light);
        } else {
            setTheme(android.R.style.Theme_Light);
        }
        mycamu.setDefaultDomain();
    }

    @Override
    public void  onSharedPreferenceChanged(SharedPreferences sharedPreferences,String key)
    {
        // keeps the domain preference's shown text in sync with the stored value
        EditTextPreference editTextPreference = (EditTextPreference) findPreference("domainpref");
        // An absent key yields empty text, and the method does the same thing whichever key
        // changed.
        editTextPreference.setText(sharedPreferences.getString("domainpref", ""));
    }


}
