/*
 * Drives the signed-in main screen through the holidays-and-events tab and the gallery screens
 * against a local InstitutionServer, and checks the text and visibility the user would see. Every
 * test gets a fresh server and a fresh sign-in, then starts either from the holidays tab or from
 * the toolbar's gallery item. Screens launched by a tap are picked up with follow. Several tests
 * edit the server's records or replace a route before the tap that triggers the request, so those
 * edits must come first. Expected dates come from day and longDay, which count from today, so the
 * expected rows move with the clock.
 */
package com.milevel.camu.mycamuapp;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import institutionserver.InstitutionServer;
import institutionserver.Records;

import static com.milevel.camu.mycamuapp.AppTestSupport.follow;
import static com.milevel.camu.mycamuapp.AppTestSupport.row;
import static com.milevel.camu.mycamuapp.AppTestSupport.rows;
import static com.milevel.camu.mycamuapp.AppTestSupport.openTab;
import static com.milevel.camu.mycamuapp.AppTestSupport.settle;
import static com.milevel.camu.mycamuapp.AppTestSupport.texts;
import static com.milevel.camu.mycamuapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 13: holidays and events (upcoming or all, one event and its galleries) and the gallery
 * (albums, an album's images, full screen), each job from the main screen after signing in,
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidayGalleryTest {

    /**
     * Recreated before every test. Tests add or change its records, replace a route, or stop it
     * partway so that later requests fail.
     */
    private InstitutionServer server;
    /**
     * The activity returned by signIn. Every test starts from it, and it is the activity whose
     * started intents the first follow reads.
     */
    private MainActivity main;

    @Before
    public void signIn() {
        server = AppTestSupport.startServer();
        main = AppTestSupport.signIn();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void holidaysUpcomingOrAllAndTheFilterKeptByTheNextTab() {
        View tab = holidayTab();
        RecyclerView list = tab.findViewById(R.id.holidayEventRecyclerList);
        // One-day rows hide "to", multi-day rows show the end; the gallery icon shows for an event
        // with galleries, keeps its place for isGallery "false" and goes for none.
        assertEquals(Arrays.asList(
                "Founders Day | " + day(7) + " | Holiday | 7 days more",
                "Annual Sports Meet | " + day(14) + " | to | " + day(16) + " | Event | 14 days more",
                "Winter Break | " + day(30) + " | to | " + day(40) + " | Holiday | 30 days more"), rows(list));
        // One visibility per row, in row order: INVISIBLE for Founders Day (isGallery "false",
        // keeping its space), VISIBLE for the sports meet, and GONE for Winter Break, which has no
        // gallery field.
        assertEquals(Arrays.asList(View.INVISIBLE, View.VISIBLE, View.GONE), galleryIcons(list));

        // A tap on a row that the filter change is clearing opens nothing.
        View first = row(list, 0);
        // The row view was captured before this click, so the tap below lands on a row the "All"
        // reload is replacing.
        tab.findViewById(R.id.radio_all).performClick();
        first.performClick();
        // A null here means the stale tap queued no detail screen.
        assertNull(shadowOf(main).peekNextStartedActivity());
        // "All" adds past events, giving five rows; the two completed ones come first, oldest
        // first.
        waitUntil("all events", () -> list.getAdapter().getItemCount() == 5);
        List<String> all = Arrays.asList(
                "Autumn Break | " + day(-60) + " | to | " + day(-56) + " | Holiday | Completed",
                "Science Fair | " + day(-20) + " | Event | Completed");
        assertEquals(all, rows(list).subList(0, 2));

        // The pager drops the tab's fragment on the way to the last tab; the new one keeps "All".
        ViewPager pager = main.findViewById(R.id.pager);
        // Jumping straight to the last page, without smooth scrolling, takes the holidays page
        // outside the pager's kept range, so its fragment view is destroyed.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // Once the old list has detached, holidayTab is sure to return the recreated view and not
        // the old one.
        waitUntil("the tab to be dropped", () -> !list.isAttachedToWindow());
        View tabAgain = holidayTab();
        RecyclerView again = tabAgain.findViewById(R.id.holidayEventRecyclerList);
        // The recreated fragment must start with "All" checked, not the default "Upcoming".
        assertTrue(((RadioButton) tabAgain.findViewById(R.id.radio_all)).isChecked());
        waitUntil("all events again", () -> again.getAdapter().getItemCount() == 5);
        assertEquals(all, rows(again).subList(0, 2));
    }

    @Test
    public void filterTappedWhileTheLastOneLoadsShowsTheLastChoice() {
        View tab = holidayTab();
        RecyclerView list = tab.findViewById(R.id.holidayEventRecyclerList);
        // "All" is slow to answer; "Upcoming", tapped next, must still be what the list ends on.
        CountDownLatch slow = new CountDownLatch(1);
        AtomicInteger answered = new AtomicInteger();
        // The route answers with one holiday named after the getRange value, so the first row's
        // text shows which request's answer the list ended on. The "all" request blocks on the
        // latch for up to ten seconds.
        server.route("/api/HolidayDefinition/getUpcomingEvents", req -> {
            if ("all".equals(req.str("getRange"))) {
                slow.await(10, TimeUnit.SECONDS);
            }
            answered.incrementAndGet();
            return new JsonParser().parse("[{\"Name\":\"" + req.str("getRange") + "\",\"HlTyp\":\"Holiday\",\"isOneDay\":true,"
                    + "\"HldDtFrom\":\"2030-01-01T00:00:00.000Z\",\"HldDtTo\":\"2030-01-01T00:00:00.000Z\"}]");
        });
        tab.findViewById(R.id.radio_all).performClick();
        tab.findViewById(R.id.radio_upcoming).performClick();
        // Lets the "upcoming" answer arrive and render while "all" is still held.
        settle();
        // Releasing the latch makes the older "all" answer arrive last.
        slow.countDown();
        // Both requests must have been answered before the check below means anything.
        waitUntil("both answers", () -> answered.get() == 2);
        settle();
        // Although the "all" answer came in last, the list must keep the answer for the later tap.
        assertEquals("upcoming", texts(row(list, 0)).get(0));
    }

    @Test
    public void multiDayEventWithAGalleryOpensItsImages() {
        // Row 1 is the Annual Sports Meet: several days long and linked to a gallery.
        row(holidays(), 1).performClick();
        HolidayEventsDetailsActivity event = follow(main, HolidayEventsDetailsActivity.class);
        // The text ends with the linked gallery's name; "to" and the end date appear because the
        // event spans days.
        assertEquals(Arrays.asList("Annual Sports Meet", "Annual Sports Meet", day(14), "to", day(16),
                "Three days of track and field events on the main ground.", "Sports Meet 2025"), texts(content(event)));

        ((LinearLayout) event.findViewById(R.id.gallery_link)).getChildAt(0).findViewById(R.id.gallery_evnt_link).performClick();
        GalleryListActivity album = follow(event, GalleryListActivity.class);
        // The album's three images are three grid children.
        waitUntil("the album", () -> ((GridView) album.findViewById(R.id.gridView)).getChildCount() == 3);
        // The album header shows its date in the long form, 350 days back, and its image count of
        // 3.
        assertEquals(Arrays.asList("Sports Meet 2025", "Sports Meet 2025", longDay(-350), "3", "sports-1.png", "sports-2.png", "sports-3.png"),
                texts(content(album)));
    }

    @Test
    public void oneDayEventWithoutGalleryShowsNoPhotos() {
        // Row 0 is Founders Day: one day long, with isGallery "false".
        row(holidays(), 0).performClick();
        HolidayEventsDetailsActivity event = follow(main, HolidayEventsDetailsActivity.class);
        assertEquals(Arrays.asList("Founders Day", "Founders Day", day(7), "The school is closed for Founders Day.", "No photos."),
                texts(content(event)));
        // With no gallery there are no link rows at all; only the "No photos." text appears.
        assertEquals(0, ((LinearLayout) event.findViewById(R.id.gallery_link)).getChildCount());
    }

    @Test
    public void galleryLinkWhenTheServerFailsSaysSo() {
        row(holidays(), 1).performClick();
        HolidayEventsDetailsActivity event = follow(main, HolidayEventsDetailsActivity.class);
        // The link's request fails: the screen says so instead of staying blank.
        server.stop();
        ((LinearLayout) event.findViewById(R.id.gallery_link)).getChildAt(0).findViewById(R.id.gallery_evnt_link).performClick();
        // The album screen still opens. Its load fails, and it reports the failure with the
        // no_network toast.
        GalleryListActivity album = follow(event, GalleryListActivity.class);
        waitUntil("the message", () -> main.getString(R.string.no_network).equals(ShadowToast.getTextOfLatestToast()));
        // Nothing from the failed load reaches the grid.
        assertEquals(0, ((GridView) album.findViewById(R.id.gridView)).getChildCount());
    }

    @Test
    public void albumWithADateInAnotherFormShowsItsImages() {
        // The date lacks the milliseconds the app reads: it is left blank, the rest shows.
        server.records().update("galleries", g -> "GAL-01".equals(Records.str(g, "_id")),
                g -> g.addProperty("Dt", LocalDate.now().minusDays(350) + "T00:00:00Z"));
        // Unlike the other tests' album text, this list has no date entry, because the changed
        // date is not read.
        List<String> shown = Arrays.asList("Sports Meet 2025", "Sports Meet 2025", "3", "sports-1.png", "sports-2.png", "sports-3.png");
        row(holidays(), 1).performClick();
        HolidayEventsDetailsActivity event = follow(main, HolidayEventsDetailsActivity.class);
        ((LinearLayout) event.findViewById(R.id.gallery_link)).getChildAt(0).findViewById(R.id.gallery_evnt_link).performClick();
        // First route: through the event's gallery link.
        GalleryListActivity linked = follow(event, GalleryListActivity.class);
        waitUntil("the linked album", () -> ((GridView) linked.findViewById(R.id.gridView)).getChildCount() == 3);
        assertEquals(shown, texts(content(linked)));

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_gallery, 0);
        // Second route: the toolbar's gallery item. It must show the same album text as the first.
        GalleryActivity gallery = follow(main, GalleryActivity.class);
        GridView albums = gallery.findViewById(R.id.gridView);
        waitUntil("the albums", () -> albums.getChildCount() == 3);
        // Albums are listed newest first, so child 2 is the sports meet album from 350 days back.
        albums.getChildAt(2).findViewById(R.id.image).performClick();
        GalleryListActivity album = follow(gallery, GalleryListActivity.class);
        waitUntil("the album", () -> ((GridView) album.findViewById(R.id.gridView)).getChildCount() == 3);
        assertEquals(shown, texts(content(album)));
    }

    @Test
    public void galleryAlbumsImagesAndFullScreen() {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_gallery, 0);
        GalleryActivity gallery = follow(main, GalleryActivity.class);
        GridView albums = gallery.findViewById(R.id.gridView);
        waitUntil("the albums", () -> albums.getChildCount() == 3);
        // "Gallery" is the screen's title, followed by each album's name and long date, newest
        // first.
        assertEquals(Arrays.asList("Gallery", "Science Fair", longDay(-20), "Campus Tour", longDay(-90), "Sports Meet 2025", longDay(-350)),
                texts(content(gallery)));

        albums.getChildAt(2).findViewById(R.id.image).performClick();
        GalleryListActivity album = follow(gallery, GalleryListActivity.class);
        GridView images = album.findViewById(R.id.gridView);
        waitUntil("the images", () -> images.getChildCount() == 3);
        assertEquals(Arrays.asList("Sports Meet 2025", "Sports Meet 2025", longDay(-350), "3", "sports-1.png", "sports-2.png", "sports-3.png"),
                texts(content(album)));

        // Item position 0 opens full screen on the first image.
        images.performItemClick(images.getChildAt(0), 0, 0);
        FullScreenImageActivity full = follow(album, FullScreenImageActivity.class);
        ViewPager pager = full.findViewById(R.id.viewPager);
        settle();
        // The progress bar must be hidden once the image has loaded.
        assertEquals(View.GONE, full.findViewById(R.id.simpleProgressBar).getVisibility());
        // A tap on the image shows its name and "N of M"; they follow the page on screen.
        pager.getChildAt(0).findViewById(R.id.image).performClick();
        // The index and the "of 3" count are separate text views.
        assertEquals(Arrays.asList("sports-1.png", "1", "of 3"), texts(content(full)));
        pager.setCurrentItem(1);
        settle();
        assertEquals(Arrays.asList("sports-2.png", "2", "of 3"), texts(content(full)));
        // The page the pager drops leaves it: on the last image only it and its neighbour are there.
        pager.setCurrentItem(2);
        settle();
        // The pager keeps one page on each side of the current one by default. On page 2 that
        // leaves pages 1 and 2, so page 0's view must have been removed.
        assertEquals(2, pager.getChildCount());
    }

    @Test
    public void albumWithoutImagesInAReusedCellShowsItselfAndOpensNothing() {
        // Enough albums that scrolling down reuses the first cells; the oldest has no images and a
        // date in another form.
        for (int i = 0; i < 4; i++) {
            // Each copy of GAL-01 loses its _id so it can be stored as a separate record. Three
            // originals plus four copies give seven albums, at positions 0 to 6.
            JsonObject copy = server.records().first("galleries", "_id", "GAL-01");
            copy.remove("_id");
            copy.addProperty("Dt", "-" + (400 + i) + "d");
            // The last copy gets a date with no milliseconds, a name of its own and no Img field,
            // so it ends up in position 6 as the oldest album.
            if (i == 3) {
                copy.addProperty("Dt", LocalDate.now().minusDays(403) + "T00:00:00Z");
                copy.addProperty("Nm", "Old Album");
                copy.remove("Img");
            }
            server.records().add("galleries", copy);
        }
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_gallery, 0);
        GalleryActivity gallery = follow(main, GalleryActivity.class);
        GridView albums = gallery.findViewById(R.id.gridView);
        // Each wait step scrolls 100 px, so the cells that left the top are reused for the albums
        // further down. It stops once position 6 is on screen.
        waitUntil("the last album", () -> {
            albums.scrollListBy(100);
            return albums.getLastVisiblePosition() == 6;
        });
        // Children are counted from the first visible position. With position 3 at the top,
        // position 6 is child 3.
        View last = albums.getChildAt(6 - albums.getFirstVisiblePosition());
        // Only the name shows: the date in the other form is left blank, and no image leaves no
        // other text.
        assertEquals(Arrays.asList("Old Album"), texts(last));
        last.findViewById(R.id.image).performClick();
        // A tap on an album without images must queue no screen.
        assertNull(shadowOf(gallery).peekNextStartedActivity());
    }

    // ---- helpers ----

    /** Opens the main screen's holidays tab and returns its list once it shows rows. */
    private RecyclerView holidays() {
        // Same wait as holidayTab; only the list is returned.
        return holidayTab().findViewById(R.id.holidayEventRecyclerList);
    }

    /** Opens the main screen's holidays tab and returns its view once its list shows rows. */
    private View holidayTab() {
        // openTab returns the fragment, and its view holds the list.
        View view = openTab(main, R.string.pager_title_holidays, HolidayEventFragment.class).getView();
        RecyclerView list = view.findViewById(R.id.holidayEventRecyclerList);
        // The wait needs both conditions: the list visible and at least one row bound.
        waitUntil("rows", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 0);
        return view;
    }

    private static View content(Activity activity) {
        // The texts this returns are in view-tree order, which is the order the expected lists
        // follow.
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Reads one gallery-icon visibility per adapter row, through row, so rows off screen are also
     * included.
     */
    private static List<Integer> galleryIcons(RecyclerView list) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(row(list, i).findViewById(R.id.gallery_icon).getVisibility());
        }
        return out;
    }

    /** A date days from today as the event screens show it. */
    private static String day(int days) {
        // The pattern gives a two-digit day, an English short month name and a two-digit year,
        // separated by hyphens.
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("dd-MMM-yy", Locale.ENGLISH));
    }

    /** A date days from today as the gallery screens show it. */
    private static String longDay(int days) {
        // Same as day, but with a four-digit year, as the gallery screens show it.
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH));
    }
}
