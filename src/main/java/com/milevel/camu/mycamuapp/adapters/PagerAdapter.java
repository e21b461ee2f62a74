/*
 * Supplies the tab pages of a ViewPager. Each tab position maps, through the menu code list, to a
 * new fragment for the matching screen. The constructor keeps the titles, tab count and code list
 * as given, and falls back to an empty Menus when the progression or its menus are missing.
 * FragmentStatePagerAdapter calls getItem only when it needs a fragment it has not kept, and every
 * call here builds a fresh instance.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.milevel.camu.mycamuapp.AssignmentFragment;
import com.milevel.camu.mycamuapp.AttendanceFragment;
import com.milevel.camu.mycamuapp.BillingFragment;
import com.milevel.camu.mycamuapp.ExamSchedulesFragment;
import com.milevel.camu.mycamuapp.HolidayEventFragment;
import com.milevel.camu.mycamuapp.MenuNoOptedFragment;
import com.milevel.camu.mycamuapp.MessageFragment;
import com.milevel.camu.mycamuapp.TimetableFragment;
import com.milevel.camu.mycamuapp.TransportFragment;
import com.milevel.camu.mycamuapp.models.Menus;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.NotificationFragment;
import com.milevel.camu.mycamuapp.util.TeachingContentFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PagerAdapter extends FragmentStatePagerAdapter {
    Context context;
    private CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when PagerAdapter is created
    private int NumbOfTabs;// Store the number of tabs, this will also be passed when the PagerAdapter is created
    private Progression progression;
    private Menus menus;
    private List<String> menuCodeList = new ArrayList<>();
    private HashMap<String, String> countHash = new HashMap<>();
    // Build a Constructor and assign the passed Values to appropriate values in the class
    public PagerAdapter(Context context, FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb, Progression p,List<String> menuCodeList) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;
        this.progression = p;
        // Kept by reference, not copied; its entries must line up with Titles by position.
        this.menuCodeList = menuCodeList;
        if( p != null && p.getMenus() != null){
            menus = p.getMenus();
        } else {
            menus = new Menus();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Codes are compared in order with exact, case-sensitive equals, and the transport code
        // comes from Menus.getRoutesCode() rather than a literal. Any code that matches none of
        // them, e.g. "Library", yields MenuNoOptedFragment. The code at position must not be null,
        // since equals is called on it.
        return menuCodeList.get(position).equals("Assgnmnt") ? new AssignmentFragment() : menuCodeList.get(position).equals("Attdn") ? new AttendanceFragment() : menuCodeList.get(position).equals("ExmSchdl") ? new ExamSchedulesFragment() : menuCodeList.get(position).equals("Holdys") ? new HolidayEventFragment() : menuCodeList.get(position).equals("Bill") ? new BillingFragment() : menuCodeList.get(position).equals("TimeTable") ? new TimetableFragment() : menuCodeList.get(position).equals( Menus.getRoutesCode()) ? new TransportFragment() : menuCodeList.get(position).equals("Message") ? new MessageFragment() : menuCodeList.get(position).equals("TeachCnt") ? new TeachingContentFragment(): menuCodeList.get(position).equals("Notification") ? new NotificationFragment() : new MenuNoOptedFragment();
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public int getCount() {
        // The count comes from the constructor argument alone, so Titles and menuCodeList need at
        // least that many entries or getPageTitle and getItem go out of range.
        return NumbOfTabs;
    }
}
