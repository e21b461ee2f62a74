package com.milevel.camu.mycamuapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The tab PagerAdapter gives for a menu code it has no screen for: it only says that the menu is
 * not opted for this student.
 */
public class MenuNoOptedFragment extends Fragment {

    public MenuNoOptedFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_no_opted, container, false);
    }
}
