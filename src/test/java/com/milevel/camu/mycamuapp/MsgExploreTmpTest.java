package com.milevel.camu.mycamuapp;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import institutionserver.InstitutionServer;

import static com.milevel.camu.mycamuapp.AppTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsgExploreTmpTest {
    InstitutionServer server = startServer();
    @After public void stop() { server.stop(); }

    @Test
    public void explore() {
        MainActivity main = signIn();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        waitUntil("rows", () -> list.getAdapter().getItemCount() == 3);
        for (int round = 0; round < 3; round++) {
            for (int i = 0; i < 3; i++) { list.scrollToPosition(i); settle(); System.out.println("ROUND " + round + " row " + i + " " + texts(list.findViewHolderForAdapterPosition(i).itemView)); }
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof SwipeRefreshLayout.OnRefreshListener) ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
            }
            settle();
            waitUntil("rows", () -> list.getAdapter().getItemCount() == 3);
            settle();
        }
        // messages: search then clear
        for (int i = 0; i < pager.getAdapter().getCount(); i++) if ("Messages".equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) pager.setCurrentItem(i);
        settle();
        RecyclerView ml = (RecyclerView) main.findViewById(R.id.recyclemsglist);
        waitUntil("mrows", () -> ml.getAdapter().getItemCount() == 7);
        ((android.widget.TextView) main.findViewById(R.id.search_txt)).setText("sam");
        waitUntil("search", () -> ml.getAdapter().getItemCount() == 4);
        main.findViewById(R.id.fabAction_unReadMessage).performClick();
        settle();
        System.out.println("UNREAD AFTER SEARCH " + ml.getAdapter().getItemCount() + " search box: " + ((android.widget.TextView) main.findViewById(R.id.search_txt)).getText());
        ((android.widget.TextView) main.findViewById(R.id.search_txt)).setText("");
        settle();
        System.out.println("CLEARED " + ml.getAdapter().getItemCount());
        for (int i = 0; i < ml.getAdapter().getItemCount(); i++) { ml.scrollToPosition(i); settle(); System.out.println("M row " + i + " " + texts(ml.findViewHolderForAdapterPosition(i).itemView)); }
    }
}
