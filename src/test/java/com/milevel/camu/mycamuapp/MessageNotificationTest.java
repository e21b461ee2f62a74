package com.milevel.camu.mycamuapp;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import institutionserver.InstitutionServer;

import static com.milevel.camu.mycamuapp.AppTestSupport.*;

@RunWith(RobolectricTestRunner.class)
public class MessageNotificationTest {

    private InstitutionServer server;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View openTab(MainActivity main, String title) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) {
                pager.setCurrentItem(i);
                settle();
                return pager;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    @Test
    public void explore() {
        MainActivity main = signIn();
        openTab(main, "Messages");
        settle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclemsglist);
        waitUntil("rows", () -> list.getAdapter().getItemCount() > 0);
        settle();
        System.out.println("MSGTEXTS " + texts(list));
        openTab(main, "Notifications");
        RecyclerView nl = (RecyclerView) main.findViewById(R.id.recyclerView);
        waitUntil("nrows", () -> nl.getAdapter().getItemCount() > 0);
        settle();
        System.out.println("NTEXTS " + texts(nl));
    }
}
