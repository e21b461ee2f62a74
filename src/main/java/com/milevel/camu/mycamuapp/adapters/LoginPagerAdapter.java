package com.milevel.camu.mycamuapp.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.milevel.camu.mycamuapp.RegisterFragment;
import com.milevel.camu.mycamuapp.SignInFragment;

/**
 * FragmentStatePagerAdapter may destroy and recreate pages, so getItem must return a new fragment
 * each time.
 */
public class LoginPagerAdapter extends FragmentStatePagerAdapter {

    //Number of tabs and their titles
    int NumbOfTabs;
    CharSequence Titles[];

    public LoginPagerAdapter(FragmentManager fm, CharSequence[]mTitles, int mNumbOfTabsumb) {
        super(fm);
        // reference the values of the titles and # of tabs here
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;
    }

    //Return the SignIn or Register Fragment page depending on the position of the tab
    @Override
    public Fragment getItem(int position) {
        // Position 0 is sign-in, and every other position is register. A third tab would repeat
        // the register page.
        if(position == 0) {
            return new SignInFragment();
        } else {
            return new RegisterFragment();
        }
    }

    // This method return the titles for the Tabs in the Tab Strip

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must hold at least NumbOfTabs entries, or this index goes out of range.
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
