/*
 * Drives the messages tab, the message screen, the notifications tab with its detail screen, group
 * chat and push-opened tabs through Robolectric against an InstitutionServer started fresh for
 * each test. Checks are made on row texts, view visibility and what the server has recorded. Most
 * tests sign in, reach a list through openList, which waits for an expected row count and lets
 * background loads finish, and then read single rows through holder, which scrolls each row into
 * view first. Group screens opened by openClub are kept in screens and destroyed in tearDown
 * before the server stops. Replies, loads and marks happen off the main thread, so checks go
 * through waitUntil, while filter clicks only need idle to run the main looper.
 */
package com.milevel.camu.mycamuapp;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.util.NotificationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import institutionserver.InstitutionServer;
import institutionserver.Records;

import static com.milevel.camu.mycamuapp.AppTestSupport.follow;
import static com.milevel.camu.mycamuapp.AppTestSupport.openTab;
import static com.milevel.camu.mycamuapp.AppTestSupport.settle;
import static com.milevel.camu.mycamuapp.AppTestSupport.signIn;
import static com.milevel.camu.mycamuapp.AppTestSupport.startServer;
import static com.milevel.camu.mycamuapp.AppTestSupport.texts;
import static com.milevel.camu.mycamuapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 9: the message list (search, read/unread filter), reading and answering a message, the
 * notifications with their detail and attachment, and the tabs a push opens; all from the main
 * screen after signing in, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageNotificationTest {

    /**
     * Each test gets its own server from setUp, and tests may change its records before signIn so
     * that the app loads the changed data.
     */
    private InstitutionServer server;
    /**
     * Controllers of the group screens started by openClub, kept in the order they were started:
     * the group list first, then the chat opened from it.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        server = startServer();
    }

    /** Closes the group screens, whose broadcast registrations would outlive the test. */
    @After
    public void tearDown() {
        // Walks the list backwards so the chat is paused, stopped and destroyed before the group
        // list that started it.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        // Stopped only after every kept screen has been destroyed.
        server.stop();
    }

    @Test
    public void messageListShowsMessagesUnderDatesAndSearchesBySender() {
        MainActivity main = signIn();
        // Seven rows: date labels mixed with messages, each message under the date it was sent.
        RecyclerView list = openList(main, R.string.pager_title_messages, MessageFragment.class, R.id.recyclemsglist, 7);

        List<String> firsts = firsts(list);
        // Rows alternate between a date label and the sender, except that the label at index 4 has
        // two messages under it. That label's text depends on the day the test runs, so it is read
        // back from the list and checked only by its pattern.
        assertEquals(Arrays.asList("Today", "Morgan Lee", "Yesterday", "Sam Rivera", firsts.get(4), "Admin", "Sam Rivera"), firsts);
        // The label has the form dd-Mon-yyyy: two digits, a capitalised three-letter month and a
        // four-digit year, joined by dashes.
        assertTrue(firsts.get(4).matches("\\d\\d-[A-Z][a-z]{2}-\\d{4}"));
        // Row 1 is the unread message with a voice clip, and its row shows both the subject and
        // the body.
        List<String> unread = row(list, 1);
        assertTrue(unread.toString(), unread.containsAll(Arrays.asList("Field trip on Friday",
                "The bus leaves at 8:00. Details: https://school.test/trip")));
        // The unread row shows the speaker icon for its clip and the left-side marker, while the
        // read message in row 3 shows neither.
        assertTrue(shown(list, 1, R.id.speakImageView) && shown(list, 1, R.id.leftside));
        assertFalse(shown(list, 3, R.id.leftside) || shown(list, 3, R.id.speakImageView));
        // The message in row 5 has no subject, so the row shows the placeholder text, and it
        // carries the right-side marker.
        assertTrue(row(list, 5).contains("(no subject)"));
        assertTrue(shown(list, 5, R.id.rightside));
        // The application keeps unread counts keyed by section, and the "Message" entry must reach
        // 2, the number of unread messages in the list.
        waitUntil("the unread count", () -> Integer.valueOf(2).equals(
                MyCamuApplication.getInstance().getUnReadCounts().get("Message")));

        ((TextView) main.findViewById(R.id.search_txt)).setText("sam");
        // Typing "sam" leaves 4 rows, two dates with one message each. This shows the sender match
        // ignores case and that date labels are rebuilt for the filtered list.
        waitUntil("the search", () -> list.getAdapter().getItemCount() == 4);
        // The older date label is reused from the unfiltered list, since the same day stays on the
        // same label.
        assertEquals(Arrays.asList("Yesterday", "Sam Rivera", firsts.get(4), "Sam Rivera"), firsts(list));
        assertTrue(row(list, 3).contains("Library books"));
    }

    @Test
    public void readAndUnreadFilterFollowTheRecipientsReadFlag() {
        MainActivity main = signIn();
        RecyclerView list = openList(main, R.string.pager_title_messages, MessageFragment.class, R.id.recyclemsglist, 7);
        // The date label of row 4 is read before filtering because its text depends on the day of
        // the run.
        String threeDaysAgo = row(list, 4).get(0);

        // The unread filter keeps the two unread messages, each under its own date label, which
        // matches the unread count of 2 checked in the test above.
        main.findViewById(R.id.fabAction_unReadMessage).performClick();
        // The filter's list update is posted to the main looper, so it only shows after the looper
        // runs.
        idle();
        assertEquals(Arrays.asList("Today", "Morgan Lee", threeDaysAgo, "Admin"), firsts(list));
        // a filtered row keeps its voice clips
        assertTrue(shown(list, 1, R.id.speakImageView));

        main.findViewById(R.id.fabAction_readMessage).performClick();
        idle();
        // The read filter shows the other two messages, and "Yesterday" now heads a group that had
        // no unread message.
        assertEquals(Arrays.asList("Yesterday", "Sam Rivera", threeDaysAgo, "Sam Rivera"), firsts(list));

        main.findViewById(R.id.fabAction_allMessage).performClick();
        idle();
        // The all filter brings back all seven rows, date labels included.
        assertEquals(7, firsts(list).size());
    }

    @Test
    public void aFilterWithNoMatchesShowsTheEmptyViewUntilOneWithMatchesAndRowsShowTheirOwnBody() {
        // Marks the first recipient's Read flag as "R" on every message, so the unread filter will
        // match nothing.
        server.records().update("messages", m -> true, m -> m.getAsJsonArray("ToIds").get(0).getAsJsonObject().addProperty("Read", "R"));
        // Drops the body of msg-03, which is the message shown in row 5.
        server.records().update("messages", m -> "msg-03".equals(Records.str(m, "_id")), m -> m.remove("Body"));
        MainActivity main = signIn();
        RecyclerView list = openList(main, R.string.pager_title_messages, MessageFragment.class, R.id.recyclemsglist, 7);
        // The empty view belongs to the fragment's own view, not to the activity.
        View empty = fragment(main, MessageFragment.class).getView().findViewById(R.id.linearErrormsg);

        main.findViewById(R.id.fabAction_unReadMessage).performClick();
        idle();
        // With no unread message left, the filtered list is empty and the fragment shows its empty
        // view.
        assertEquals(View.VISIBLE, empty.getVisibility());
        main.findViewById(R.id.fabAction_readMessage).performClick();
        idle();
        // The read filter now matches all seven messages, so the list fills and the empty view
        // hides again.
        assertEquals(7, firsts(list).size());
        assertEquals(View.GONE, empty.getVisibility());
        // the rows were bound again on used views: the message without a body shows none
        assertEquals("", ((TextView) holder(list, 5).findViewById(R.id.txtmsg)).getText().toString());
    }

    @Test
    public void readingAMessagePlaysItsVoiceClipMarksItReadAndSendsAReply() {
        MainActivity main = signIn();
        RecyclerView list = openList(main, R.string.pager_title_messages, MessageFragment.class, R.id.recyclemsglist, 7);
        // Clicking the unread message in row 1 starts Chat_Activity. start keeps the controller so
        // the test can destroy the screen through its lifecycle at the end.
        holder(list, 1).performClick();
        ActivityController<Chat_Activity> screen = start(main, Chat_Activity.class);
        Chat_Activity chat = screen.get();

        // The screen shows sender, subject, body and the clip length "00:01", all read from the
        // decor content view.
        List<String> shown = texts(chat.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Morgan Lee", "Field trip on Friday",
                "The bus leaves at 8:00. Details: https://school.test/trip", "00:01")));
        // Opening the message sets the first recipient's Read flag on msg-01 to "R" and records a
        // view by this user and student of "CM-101".
        waitUntil("the message marked read", () -> "R".equals(server.records().first("messages", "_id", "msg-01")
                .getAsJsonArray("ToIds").get(0).getAsJsonObject().get("Read").getAsString())
                && server.records().isViewed("user-student01", "STU01", "CM-101"));

        String clip = server.url() + "/msgaudioattachment/get/voice01";
        // Robolectric's ShadowMediaPlayer needs media info registered for a data source before the
        // player can be prepared. This one registers a 1000 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(1000, 0));
        LinearLayout voices = (LinearLayout) chat.findViewById(R.id.voiceParent);
        // A message with one voice clip adds one row to the voice list.
        assertEquals(1, voices.getChildCount());
        voices.findViewById(R.id.playImageView).performClick();
        // Playing starts only after the player has been prepared, so the test waits for isPlaying.
        waitUntil("the clip to play", () -> chat.mediaPlayer.isPlaying());
        // The clip is streamed from the server's voice attachment address for the clip's id.
        assertEquals(DataSource.toDataSource(clip), shadowOf(chat.mediaPlayer).getDataSource());

        ((TextView) chat.findViewById(R.id.editmsg)).setText("We will be on time.");
        // Sending adds the reply to the thread only after the server has stored it.
        chat.findViewById(R.id.sendmsg).performClick();
        LinearLayout thread = (LinearLayout) chat.findViewById(R.id.replymsglist);
        waitUntil("the reply in the thread", () -> thread.getChildCount() == 1);
        assertEquals("We will be on time.", texts(thread).get(0));
        JsonObject stored = server.records().first("messageReplies", "Body", "We will be on time.");
        // The reply is stored under the parent id "CM-101", the same id the view record used, and
        // is sent from the signed-in student.
        assertEquals("CM-101", stored.get("ParentID").getAsString());
        assertEquals("STU01", stored.get("FromId").getAsString());

        // closed by the system (not by back or up): the player is released
        MediaPlayer player = chat.mediaPlayer;
        // The screen is closed through pause, stop and destroy, not by back or up, so the player
        // must be released on the destroy path and end in the END state.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void aReplyTheServerRefusesIsToldAndStaysInTheBox() {
        // Removing ParentID from msg-03 sets up a reply that the test expects the server to
        // refuse.
        server.records().update("messages", m -> "msg-03".equals(Records.str(m, "_id")), m -> m.remove("ParentID"));
        MainActivity main = signIn();
        RecyclerView list = openList(main, R.string.pager_title_messages, MessageFragment.class, R.id.recyclemsglist, 7);
        // Row 5 holds msg-03.
        Chat_Activity chat = openRow(main, list, 5, Chat_Activity.class);

        TextView box = (TextView) chat.findViewById(R.id.editmsg);
        box.setText("Is it a half day?");
        chat.findViewById(R.id.sendmsg).performClick();
        // A refused reply is reported through a toast with the msg_not_snd text.
        waitUntil("the refusal told", () -> chat.getString(R.string.msg_not_snd).equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is added to the thread, and the typed text stays in the box so it can be sent
        // again.
        assertEquals(0, ((LinearLayout) chat.findViewById(R.id.replymsglist)).getChildCount());
        assertEquals("Is it a half day?", box.getText().toString());
    }

    @Test
    public void earlierAndNewRepliesAppearInTheThread() {
        MainActivity main = signIn();
        RecyclerView list = openList(main, R.string.pager_title_messages, MessageFragment.class, R.id.recyclemsglist, 7);
        // Row 3 is a read message that already has a reply.
        Chat_Activity chat = openRow(main, list, 3, Chat_Activity.class);
        LinearLayout thread = (LinearLayout) chat.findViewById(R.id.replymsglist);
        assertEquals("Done, thank you.", texts(thread).get(0));
        // Each reply adds two texts to the thread, its body and then its time as hh:mm.
        assertTrue(texts(thread).get(1).matches("\\d\\d:\\d\\d"));

        ((TextView) chat.findViewById(R.id.editmsg)).setText("One more question.");
        chat.findViewById(R.id.sendmsg).performClick();
        // Waits for the server to store the reply before closing, so the reopened screen can load
        // it.
        waitUntil("the reply stored", () -> server.records().first("messageReplies", "Body", "One more question.") != null);
        chat.finish();

        // A new MainActivity finds the session still signed in and loads the list again.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        Chat_Activity again = openRow(reopened, openList(reopened, R.string.pager_title_messages, MessageFragment.class, R.id.recyclemsglist, 7), 3, Chat_Activity.class);
        List<String> replies = texts(again.findViewById(R.id.replymsglist));
        // Because every reply adds a body and a time, the earlier reply sits at index 0 and the
        // new one at index 2.
        assertEquals(Arrays.asList("Done, thank you.", "One more question."), Arrays.asList(replies.get(0), replies.get(2)));
    }

    @Test
    public void notificationsOfTodayOpenWithTheirAttachmentAndBackReturnsToTheTab() {
        // one of them has no description and no expiry
        server.records().update("announcements", a -> "ann-02".equals(Records.str(a, "CmAnID")), a -> {
            // Removing the description and setting expires to JSON null checks that such a
            // notification is still listed and bound without those fields.
            a.remove("Descri");
            a.add("expires", JsonNull.INSTANCE);
        });
        MainActivity main = signIn();
        // Three notifications are listed, out of the records the server holds.
        RecyclerView list = openList(main, R.string.menu_notifications, NotificationFragment.class, R.id.recyclerView, 3);
        // expired, future and other institutes' notifications are not listed
        assertEquals(Arrays.asList("New timetable", "Sports day", "Uniform check"), firsts(list));
        // Row 1 names its attachment and shows the left-side marker, which is gone at the end of
        // the test once the notification has been viewed.
        assertTrue(row(list, 1).contains("sports-day.pdf"));
        assertTrue(shown(list, 1, R.id.leftside));
        // Row 2 hides the marker, the attachment title, the description and the time.
        assertFalse(shown(list, 2, R.id.leftside) || shown(list, 2, R.id.attch_title)
                || shown(list, 2, R.id.notification_descrp) || shown(list, 2, R.id.notification_time));

        // The rows' texts are saved before refreshing so each reload can be compared with them.
        List<List<String>> rows = Arrays.asList(row(list, 0), row(list, 1), row(list, 2));
        // pulled down twice: the reloaded rows, bound again on recycled views, show the same
        for (int i = 0; i < 2; i++) {
            ((SwipeRefreshLayout.OnRefreshListener) fragment(main, NotificationFragment.class)).onRefresh();
            // Each refresh replaces the rows, and the wait ends when all three are back.
            waitUntil("the reload", () -> list.getAdapter().getItemCount() == 3);
            // The reloaded rows are bound again on recycled views, and any field left from an
            // earlier binding would make them differ from the saved texts.
            assertEquals(rows, Arrays.asList(row(list, 0), row(list, 1), row(list, 2)));
        }
        List<String> sports = rows.get(1);
        // Row 1 is ann-01, the notification marked viewed below.
        NotificationDetailActivity detail = openRow(main, list, 1, NotificationDetailActivity.class);
        List<String> shown = texts(detail.findViewById(R.id.notification_content_scrollView));
        // The detail screen shows every text its row showed.
        assertTrue(shown.toString(), shown.containsAll(sports));
        waitUntil("the notification marked viewed", () -> server.records().isViewed("user-student01", "STU01", "ann-01"));

        // Both storage permissions are granted before the download click, so the click is tested
        // with access already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.downloadImageView).performClick();
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // One click queues one DownloadManager request for the attachment's address, titled with
        // its file name.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(Uri.parse(server.url() + "/AnnounceAttachment/get/annpdf01"), shadowOf(request).getUri());
        assertEquals("sports-day.pdf", shadowOf(request).getTitle().toString());

        detail.onBackPressed();
        // Back from the detail starts MainActivity again rather than just finishing, and follow
        // checks that start.
        MainActivity back = follow(detail, MainActivity.class);
        ViewPager pager = (ViewPager) back.findViewById(R.id.pager);
        // The reopened main screen selects the Notifications tab.
        assertEquals("Notifications", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
        RecyclerView again = (RecyclerView) back.findViewById(R.id.recyclerView);
        waitUntil("the list reloaded", () -> again.getAdapter().getItemCount() == 3);
        // After the list reloads, the viewed notification no longer shows the marker.
        assertFalse(shown(again, 1, R.id.leftside));
    }

    @Test
    public void aNotificationLoadThatFailsAfterTheScreenIsLeftIsIgnored() {
        // signIn only sets up the session here: the tab is opened on a separately built
        // MainActivity so the test holds its controller and can destroy it.
        signIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        NotificationFragment tab = openTab(main.get(), R.string.menu_notifications, NotificationFragment.class);
        waitUntil("the rows", () -> ((RecyclerView) tab.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        CountDownLatch left = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        // The next notification load is held until the screen has been destroyed, and then fails
        // with status 500.
        server.route("/api/Announcement/getbyDayerangeandInId", req -> {
            left.await(20, TimeUnit.SECONDS);
            answered.set(true);
            return InstitutionServer.Reply.status(500, "down");
        });
        // The refresh starts the held load.
        tab.onRefresh();
        // The screen is destroyed while the load is still waiting.
        main.pause().stop().destroy();
        // Releases the held request only after the screen is gone.
        left.countDown();
        waitUntil("the failed load", answered::get);
        // settle lets the failure arrive at the destroyed tab, and the test passes only if that
        // raises nothing.
        settle();
    }

    @Test
    public void aGroupTextSentBeforeTheChatHasLoadedWaitsForIt() {
        CountDownLatch loaded = new CountDownLatch(1);
        // Holds the chat load and then answers with an empty chat.
        server.route("/grpchat/getChatsByGrpID", req -> {
            loaded.await(20, TimeUnit.SECONDS);
            return new JsonArray();
        });
        MessageListActivity chat = openClub(signIn()).get();
        TextView box = (TextView) chat.findViewById(R.id.editmsg);
        box.setText("Hello club");
        // A send before the chat has loaded neither sends nor clears the text.
        chat.findViewById(R.id.sendmsg).performClick();
        assertEquals("Hello club", box.getText().toString());

        // Releases the load, which returns no earlier messages.
        loaded.countDown();
        // The list gets its adapter only once the load has ended.
        waitUntil("the chat", () -> ((RecyclerView) chat.findViewById(R.id.group_chats_recycler_view)).getAdapter() != null);
        // The same text, still in the box, is now sent and stored on the server.
        chat.findViewById(R.id.sendmsg).performClick();
        waitUntil("the text sent", () -> server.records().first("groupChatMessages", "Msg", "Hello club") != null);
    }

    @Test
    public void olderGroupRowsLoadOnScrollingUpAgainAfterTheChatReloads() {
        // Fifty notes are posted before the chat is opened.
        postNotes(0, 50);
        ActivityController<MessageListActivity> chat = openClub(signIn());
        RecyclerView list = (RecyclerView) chat.get().findViewById(R.id.group_chats_recycler_view);
        // 51 rows: one date label above the fifty notes.
        waitUntil("the first notes", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 51);
        // Another hundred notes make 150 stored in total.
        postNotes(50, 150);
        // the server sends the newest hundred: with the fifty stored before, 150 notes under one date row
        for (int i = 0; i < 2; i++) {
            // Pause and resume reloads the chat, and the server answers with only the newest
            // hundred, shown as 101 rows.
            chat.pause().resume();
            waitUntil("the newest hundred", () -> list.getAdapter().getItemCount() == 101);
            // Scrolling far past the top loads the fifty older notes, giving 151 rows. Doing this
            // a second time checks that paging starts over after each reload.
            list.scrollBy(0, -100000);
            waitUntil("the older notes", () -> list.getAdapter().getItemCount() == 151);
        }
    }

    @Test
    public void aPushOpensTheMessageOrNotificationTab() {
        signIn();
        // Each pair is a push type and the title of the tab it should select.
        for (String[] push : new String[][]{{Constants.NOTIFY_MSG, "Messages"}, {Constants.NOTIFY_NOTIFICATION, "Notifications"}}) {
            // The push type travels in the "pageToGo" extra of the intent that starts
            // MainActivity.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pageToGo", push[0]);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
            assertEquals(push[1], pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
        }
    }

    // ---- helpers ----

    private static void idle() {
        // Runs the main looper's tasks that are due within the next 100 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Selects the tab by its title and waits for its list to show the given number of rows. */
    private static RecyclerView openList(MainActivity main, int titleRes, Class<? extends Fragment> tab, int listId, int rows) {
        // openTab selects the tab by its title, and the list is found in that fragment's view.
        RecyclerView list = (RecyclerView) openTab(main, titleRes, tab).getView().findViewById(listId);
        waitUntil(main.getString(titleRes) + " rows", () -> list.getAdapter().getItemCount() == rows);
        settle(); // the messages tab loads its list twice on opening: both loads end before a step
        return list;
    }

    /** The texts of row i, scrolled into view. */
    private static List<String> row(RecyclerView list, int i) {
        return texts(holder(list, i));
    }

    private static View holder(RecyclerView list, int i) {
        // The row is scrolled to and laid out first, because findViewHolderForAdapterPosition only
        // finds rows that are laid out.
        list.scrollToPosition(i);
        idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static boolean shown(RecyclerView list, int i, int viewId) {
        // Looks up the child view inside the row's view, not anywhere in the activity.
        return holder(list, i).findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    /** The first text of every row (a date label, a sender, a notification title). */
    private static List<String> firsts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Each row is scrolled into view in turn, so lists longer than the screen are read in
        // full.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(row(list, i).get(0));
        }
        return out;
    }

    private static <T extends Activity> T openRow(MainActivity main, RecyclerView list, int i, Class<T> screen) {
        // Clicking the row starts the screen, and follow returns it once it is running.
        holder(list, i).performClick();
        return follow(main, screen);
    }

    /** What follow() does, keeping the screen's controller. */
    private static <T extends Activity> ActivityController<T> start(Activity from, Class<T> screen) {
        // Waits because some clicks start the next screen only after a load answers.
        waitUntil(screen.getSimpleName() + " to be started", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails if any other activity was started.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** The Science club's chat, from the Groups menu; both screens are closed after the test. */
    private ActivityController<MessageListActivity> openClub(MainActivity main) {
        // Opens the group list from the main screen's Groups menu item.
        shadowOf(main).clickMenuItem(R.id.menu_groups);
        // The group list is always the first kept screen, which is why it is read back at index 0.
        screens.add(start(main, GroupChatListActivity.class));
        RecyclerView list = (RecyclerView) screens.get(0).get().findViewById(R.id.groupRecyclerView);
        // Three groups are expected before the search begins.
        waitUntil("the groups", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        int club = 0;
        // Scans the rows in order, scrolling each into view, until one shows the club's name.
        while (!texts(holder(list, club)).contains("Science club")) {
            club++;
        }
        holder(list, club).performClick();
        // The chat is started from the group list, not from the main screen.
        ActivityController<MessageListActivity> chat = start(screens.get(0).get(), MessageListActivity.class);
        screens.add(chat);
        return chat;
    }

    /** Another member sends "Note from" up to "Note to-1" to the Science club. */
    private void postNotes(int from, int to) {
        // Each note is posted straight to the server's send route as another student, so no app
        // screen takes part.
        for (int i = from; i < to; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("GrpID", "grp-02");
            m.addProperty("CrBy", "STU02");
            m.addProperty("SndTyp", "S");
            m.addProperty("Msg", "Note " + i);
            // Each post must succeed before the next one is sent.
            assertTrue(HttpRequest.post(server.url() + "/grpchat/sendMsg").contentType("application/json").send(m.toString()).ok());
        }
    }

    private static Fragment fragment(MainActivity main, Class<? extends Fragment> type) {
        // Returns the first fragment of the type that the main screen's fragment manager holds.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        // Fails the test when no such fragment is attached.
        throw new AssertionError("no " + type.getSimpleName());
    }
}
