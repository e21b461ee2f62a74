/*
 * Drives the group-chat screens under Robolectric against an InstitutionServer started for each
 * test: sign in, tap the Groups menu, pick a group row, then use the chat, attachment, details,
 * profile and push paths. Assertions compare what the screens render, with each row's texts joined
 * by "|", against the server's groupChatMessages records and the rows the app stored through
 * AppDatabase. Every screen opened through open() is kept in `opened`, so controller() can pause
 * or resume it later and tearDown can destroy them all. RecyclerView rows are read by position, so
 * holder() lays the list out before each read.
 */
package com.milevel.camu.mycamuapp;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.models.ChatGroupName;
import com.milevel.camu.mycamuapp.models.GroupChatsMsg;
import com.milevel.camu.mycamuapp.notifications.MyCamuFirebaseMessagingService;
import com.milevel.camu.mycamuapp.persistence.AppDatabase;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import institutionserver.InstitutionServer;
import institutionserver.Records;

import static com.milevel.camu.mycamuapp.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: group chat, from the main screen's Groups menu against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    /**
     * The group is found by its row text, so this must equal the server's group name exactly; the
     * tests use grp-01 as this group's server id.
     */
    private static final String CLASS_GROUP = "Grade 10 - Class group";

    /**
     * A fresh server for each test: posts, removed storage configs and removed groups made by one
     * test never reach the next.
     */
    private InstitutionServer server;
    /**
     * Controllers in the order their screens were opened. controller() finds an entry by identity,
     * and a test that destroys a screen itself removes it from this list first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = startServer();
    }

    /** Closes the screens (their broadcast registrations), which outlive a test. */
    @After
    public void tearDown() throws Exception {
        // Reversed so the newest screen is torn down first, as the back stack would be: a chat
        // goes before its group list, and the list before the main screen.
        Collections.reverse(opened);
        for (ActivityController<?> c : opened) {
            // Every controller still listed is paused, stopped and destroyed here, so a screen a
            // test already destroyed must be taken out of the list beforehand.
            c.pause().stop().destroy();
        }
        server.stop();
    }

    // ---- the jobs ----

    @Test
    public void listsGroupsAndASearchedGroupOpensItsOwnChat() {
        // openGroups() signs in and taps the Groups menu item, then builds the screen that the tap
        // started.
        GroupChatListActivity list = openGroups();
        // loaded() returns only once the adapter has at least one row.
        RecyclerView groups = loaded(list, R.id.groupRecyclerView);
        List<String> rows = rows(groups);
        assertEquals(3, rows.size());
        // A row reads group name, "last sender : last message", an HH:MM time and a trailing
        // count. The time depends on the clock, so only its shape is matched.
        assertTrue(rows.get(0), rows.get(0).matches("Grade 10 - Class group\\|Morgan Lee : Attachment\\|\\d\\d:\\d\\d\\|2"));
        assertTrue(rows.get(1), rows.get(1).matches("Grade 9 A - Last year\\|Morgan Lee : Results are out.\\|\\d\\d:\\d\\d\\|1"));
        // A group with no chats yet shows only its name, so its row joins to a single text.
        assertEquals("Science club", rows.get(2));

        settle(); // the list is fetched twice on opening: the second one must not replace the search
        ((SearchView) list.findViewById(R.id.searchGroup)).setQuery("SCIENCE", false);
        // The query is matched without regard to case, so "SCIENCE" leaves only "Science club".
        // The filter is waited on rather than read at once.
        waitUntil("the search result", () -> groups.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList("Science club"), rows(groups));
        // Position 0 of the filtered list must open Science club, not the group that was at
        // position 0 before the search.
        groups.findViewHolderForAdapterPosition(0).itemView.performClick();
        MessageListActivity chat = open(list, MessageListActivity.class);
        // "chatGrupDt" is the extra key as the chat screen reads it, and grp-02 is Science club's
        // id.
        assertEquals("grp-02", ((ChatGroupName) chat.getIntent().getSerializableExtra("chatGrupDt")).get_id());
        // The toolbar carries the group name and no other text.
        assertEquals(Collections.singletonList("Science club"), texts(chat.findViewById(R.id.messageChatToolbar)));
    }

    @Test
    public void chatShowsTheGroupAndSendsATextThatIsMarkedSent() {
        MessageListActivity chat = openChat(CLASS_GROUP);
        RecyclerView list = loaded(chat, R.id.group_chats_recycler_view);
        List<String> rows = rows(list);
        // The first row is a date header made by getDisplayDateString from the oldest server
        // chat's CrAt; chats() sorts oldest first, so index 0 is that chat.
        assertEquals(MyCamuUtils.getDisplayDateString(Records.str(chats("grp-01").get(0), "CrAt")), rows.get(0));
        assertTrue(rows.get(1).startsWith("Morgan Lee|Welcome to the Grade 10 group.|"));
        // The newest seeded chat is a clip, whose row reads sender, then duration.
        assertTrue(rows.get(rows.size() - 1).startsWith("Morgan Lee|00:01|"));
        // own rows have no sender line, incoming ones name the sender (a parent as "Parent of")
        assertNull(row(list, "I will share them tomorrow.").findViewById(R.id.name));
        assertEquals("Robin Example", texts(row(list, "Does anyone have the maths notes?")).get(0));
        assertEquals("Parent of Robin Example", texts(row(list, "Robin will be absent today.")).get(0));

        ((EditText) chat.findViewById(R.id.editmsg)).setText("Hello all");
        chat.findViewById(R.id.sendmsg).performClick();
        // stored() is newest first, so index 0 is the text just sent; "Y" appears only after the
        // server has taken it.
        waitUntil("the text marked sent", () -> "Y".equals(stored("grp-01").get(0).getSentToServer()));
        // grp-01 holds six seeded chats, so the new text is the seventh by CrAt, at index 6.
        JsonObject sent = chats("grp-01").get(6);
        assertEquals("Hello all", Records.str(sent, "Msg"));
        // STU01 is the id the server records for the signed-in student.
        assertEquals("STU01", Records.str(sent, "SndID"));
        // The local row takes the server's _id. The reload below relies on this to recognise the
        // row and not store it twice.
        assertEquals(Records.str(sent, "_id"), stored("grp-01").get(0).get_id());
        settle();
        assertTrue(lastRow(list).startsWith("Hello all|"));

        // back on the screen after a send, it reloads; the rows it had are not stored again
        post("grp-01", "STU02", "Thanks!");
        // A pause and resume stands for leaving and coming back, which makes the chat reload from
        // the server.
        controller(chat).pause().resume();
        waitUntil("the reload", () -> lastRow(list).startsWith("Robin Example|Thanks!|"));
        // After the reload the sent text is still shown exactly once.
        assertEquals(1, Collections.frequency(messages(list), "Hello all"));
        // Equal counts mean the reload stored only the new incoming chat and none of the rows it
        // already had.
        assertEquals(chats("grp-01").size(), stored("grp-01").size());
    }

    @Test
    public void twoTextsSentWhileAnEarlierRequestRunsAreEachPostedOnce() throws Exception {
        // Science club has no chats, so loaded(), which needs a row, would never return; only an
        // adapter is waited for.
        MessageListActivity chat = openChat("Science club");
        waitUntil("the empty chat", () -> ((RecyclerView) chat.findViewById(R.id.group_chats_recycler_view)).getAdapter() != null);
        // an earlier request still running (a slow network) holds the queue of requests
        CountDownLatch earlier = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time, so this blocked task keeps both sends queued
        // behind it until the latch opens.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                earlier.await();
            } catch (InterruptedException ignored) {
            }
        });
        // Both texts are typed and sent while the queue is still held.
        for (String text : Arrays.asList("First", "Second")) {
            ((EditText) chat.findViewById(R.id.editmsg)).setText(text);
            chat.findViewById(R.id.sendmsg).performClick();
        }
        earlier.countDown();
        // Exactly two server chats means each send reached the server once, with neither lost nor
        // repeated.
        waitUntil("both posted", () -> chats("grp-02").size() == 2);
        settle();
        List<String> posted = new ArrayList<>();
        for (JsonObject c : chats("grp-02")) {
            posted.add(Records.str(c, "Msg"));
        }
        // Sorted because the two posts may be stored in either order; only that each went once is
        // checked.
        Collections.sort(posted);
        assertEquals(Arrays.asList("First", "Second"), posted);
    }

    @Test
    public void sendsAnImageThroughTheStorageAndShowsChatImagesFromIt() throws Exception {
        MessageListActivity chat = openChat(CLASS_GROUP);
        RecyclerView list = loaded(chat, R.id.group_chats_recycler_view);
        View composer = chat.findViewById(R.id.msgtype);
        // The attach button is shown only once the storage config has arrived from the server.
        waitUntil("the storage config", () -> composer.findViewById(R.id.imgAttach).getVisibility() == View.VISIBLE);
        ImageView seeded = (ImageView) row(list, "Timetable for next week").findViewById(R.id.imgAttach);
        // The seeded image row loads its picture from the storage, addressed by config URL, bucket
        // and key.
        waitUntil("the image from <config url>/<bucket>/<key>", () -> seeded.getDrawable() != null);

        // With the permission granted, tapping attach starts the picker directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        composer.findViewById(R.id.imgAttach).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The bytes of the server's file chatimg01 serve as a real image, so the app can decode
        // what is picked.
        byte[] png = server.records().file("chatimg01").bytes;
        File picked = new File(chat.getCacheDir(), "poster.png");
        Files.write(picked.toPath(), png);
        // The chat is paused, as when the picker covers it, before the picker's result is
        // delivered; it is resumed only after the send.
        controller(chat).pause();
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The picked result makes the chat start the attach screen with the image.
        GroupChatImageAttachActivity attach = open(chat, GroupChatImageAttachActivity.class);
        ((EditText) attach.findViewById(R.id.editmsg)).setText("Our poster");
        attach.findViewById(R.id.sendmsg).performClick();
        controller(attach).pause(); // the user leaves the screen while the upload runs
        // Both conditions are needed: the attach screen closes itself, and the upload and the chat
        // post both finish even though the screen was paused.
        waitUntil("the upload and send", () -> attach.isFinishing() && chats("grp-01").size() == 7);

        JsonObject sent = chats("grp-01").get(6);
        assertEquals("Our poster", Records.str(sent, "Msg"));
        assertEquals("IMAGE", Records.str(sent.getAsJsonObject("Attch"), "AttTyp"));
        // AttUrl is a key under the bucket "school-files"; the stored object must hold exactly the
        // picked bytes.
        assertArrayEquals(png, server.records().object("school-files/" + Records.str(sent.getAsJsonObject("Attch"), "AttUrl")).bytes);
        controller(chat).resume();
        waitUntil("the image row", () -> lastRow(list).startsWith("Our poster|"));
        // The new image is the last row, so its holder is read at the final adapter position.
        ImageView own = (ImageView) holder(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.imgAttach);
        waitUntil("the image shown and marked sent", () -> own.getDrawable() != null
                && "Y".equals(stored("grp-01").get(0).getSentToServer()));
    }

    @Test
    public void anImageTappedBeforeTheStorageIsKnownOpensNothing() {
        // The predicate accepts every record, so no storage config is left to fetch.
        server.records().remove("storageConfigs", c -> true);
        MessageListActivity chat = openChat(CLASS_GROUP);
        RecyclerView list = loaded(chat, R.id.group_chats_recycler_view);
        settle();
        row(list, "Timetable for next week").findViewById(R.id.imgAttach).performClick();
        settle();
        // With no storage known, tapping an image starts no screen at all.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void sendsAVoiceClipThroughTheStorage() throws Exception {
        MessageListActivity chat = openChat(CLASS_GROUP);
        RecyclerView list = loaded(chat, R.id.group_chats_recycler_view);
        // As with images, the mic button appears only after the storage config arrives.
        waitUntil("the storage config", () -> chat.findViewById(R.id.audio).getVisibility() == View.VISIBLE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // This first click starts a recording; the click on audio_rec below ends it.
        chat.findViewById(R.id.audio).performClick();
        // the recorder writes nothing here: give the file some sound and its length
        File[] recorded = new File(Environment.getExternalStorageDirectory(), chat.getPackageName() + "/Groupchats").listFiles();
        assertEquals(1, recorded.length);
        byte[] sound = {1, 2, 3, 4, 5};
        Files.write(recorded[0].toPath(), sound);
        // A duration of 2000 ms must come out as "00:02" in AttDur and on the row.
        ShadowMediaMetadataRetriever.addMetadata(recorded[0].getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        chat.findViewById(R.id.audio_rec).performClick();

        waitUntil("the clip sent", () -> chats("grp-01").size() == 7);
        JsonObject sent = chats("grp-01").get(6);
        assertEquals("AUDIO", Records.str(sent.getAsJsonObject("Attch"), "AttTyp"));
        assertEquals("00:02", Records.str(sent.getAsJsonObject("Attch"), "AttDur"));
        assertArrayEquals(sound, server.records().object("school-files/" + Records.str(sent.getAsJsonObject("Attch"), "AttUrl")).bytes);
        waitUntil("the clip marked sent", () -> "Y".equals(stored("grp-01").get(0).getSentToServer()));
        settle();
        // The own clip row starts with the signed-in student's name, then the clip duration.
        assertTrue(lastRow(list), lastRow(list).startsWith("Alex Sample|00:02|"));
    }

    @Test
    public void clipsPlayFromTheStorageSeekAndStopWithTheScreen() {
        // The signed-in student posts a clip with no text and no local file, under the storage key
        // GROUPCHAT/own-voice.wav.
        post("grp-01", "STU01", null, "AUDIO", "GROUPCHAT/own-voice.wav");
        for (String key : new String[]{"own-voice.wav", "seed-voice01.wav"}) {
            // Media info of 60000 ms is registered for each clip's storage URL, server URL plus
            // /storage/school-files/GROUPCHAT/<key>, so ShadowMediaPlayer can prepare it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/storage/school-files/GROUPCHAT/" + key), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the app creates is collected, so the test can read its position and
        // state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MessageListActivity chat = openChat(CLASS_GROUP);
        RecyclerView list = loaded(chat, R.id.group_chats_recycler_view);
        waitUntil("the storage config", () -> chat.findViewById(R.id.audio).getVisibility() == View.VISIBLE);
        settle();
        // an own clip with no local copy streams from the storage, as an incoming one does
        View own = holder(list, list.getAdapter().getItemCount() - 1);
        own.findViewById(R.id.playImageView).performClick();
        waitUntil("the own clip playing", () -> own.findViewById(R.id.pauseImageView).getVisibility() == View.VISIBLE);
        // Dragging to 0.75 of the track asks for about 0.75 × 60000 = 45000 ms; the check allows
        // for thumb rounding with > 40000.
        drag((SeekBar) own.findViewById(R.id.seekbar), 0.75f);
        assertTrue(String.valueOf(players.get(0).getCurrentPosition()), players.get(0).getCurrentPosition() > 40000);

        View incoming = clip(list, "00:01");
        incoming.findViewById(R.id.playImageView).performClick();
        waitUntil("the incoming clip playing", () -> incoming.findViewById(R.id.pauseImageView).getVisibility() == View.VISIBLE);
        drag((SeekBar) incoming.findViewById(R.id.seekbar), 0.5f);
        // Still players.get(0): the incoming clip plays on the same player. Half of 60000 is
        // 30000, checked as > 25000.
        assertTrue(String.valueOf(players.get(0).getCurrentPosition()), players.get(0).getCurrentPosition() > 25000);

        ActivityController<MessageListActivity> screen = controller(chat);
        // Removed so tearDown does not destroy this screen a second time.
        opened.remove(screen);
        screen.pause().stop().destroy();
        // END is the state a MediaPlayer reaches once released, so destroying the screen must
        // release the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void aTextSentOfflineIsQueuedAndResentByTheService() throws Exception {
        // Signing in starts GroupChatService, and the shadow application keeps that start intent
        // for later use.
        MainActivity main = signIn();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GroupChatService.class.getName(), service.getComponent().getClassName());
        MessageListActivity chat = openChat(main, "Science club");
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.group_chats_recycler_view);
        waitUntil("the empty chat", () -> list.getAdapter() != null);

        ConnectivityManager cm = (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network reads as offline to the app.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((EditText) chat.findViewById(R.id.editmsg)).setText("Sent offline");
        chat.findViewById(R.id.sendmsg).performClick();
        settle();
        assertTrue(lastRow(list).startsWith("Sent offline|"));
        // "N" marks the text as stored locally but not yet taken by the server.
        assertEquals("N", stored("grp-02").get(0).getSentToServer());
        assertTrue(chats("grp-02").isEmpty());

        shadowOf(cm).setActiveNetworkInfo(network);
        // The service is built from the intent that signing in recorded; create() alone must
        // resend the queued text.
        ServiceController<GroupChatService> resender = Robolectric.buildService(GroupChatService.class, service).create();
        waitUntil("the queued text marked sent", () -> "Y".equals(stored("grp-02").get(0).getSentToServer()));
        assertEquals("Sent offline", Records.str(chats("grp-02").get(0), "Msg"));
        assertEquals(Records.str(chats("grp-02").get(0), "_id"), stored("grp-02").get(0).get_id());
        // the service destroyed, its one-minute timer is stopped too: it takes no more tasks
        Field timer = GroupChatService.class.getDeclaredField("mTimer");
        timer.setAccessible(true);
        Timer running = (Timer) timer.get(resender.get());
        resender.destroy();
        // Timer.schedule throws IllegalStateException once the timer is cancelled, so this proves
        // destroy() cancelled it.
        assertThrows(IllegalStateException.class, () -> running.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 60000));
    }

    @Test
    public void groupDetailsListAdminsAndStudents() {
        MessageListActivity chat = openChat(CLASS_GROUP);
        // Tapping the chat toolbar opens the group details screen.
        chat.findViewById(R.id.messageChatToolbar).performClick();
        GroupchatDetailsActivity details = open(chat, GroupchatDetailsActivity.class);
        RecyclerView students = loaded(details, R.id.student_dtls_view);
        // Student rows read name, then roll number, and staff rows read name, then staff code.
        assertEquals(Arrays.asList("Alex Sample|ROLL-01", "Robin Example|ROLL-02"), rows(students));
        assertEquals(Collections.singletonList("Morgan Lee|T-001"), rows(loaded(details, R.id.teach_staff_view)));
        assertEquals("2", texts(details.findViewById(R.id.stud_cnt)).get(0));
        assertEquals(CLASS_GROUP, texts(details.findViewById(R.id.grpTitleFull)).get(0));

        // started without a group, the screen still opens, with no lists
        ActivityController<GroupchatDetailsActivity> none = Robolectric.buildActivity(GroupchatDetailsActivity.class);
        // Listed so tearDown destroys this screen too.
        opened.add(none);
        // setup() runs the whole start of the lifecycle. With no group extra, the screen must get
        // this far without failing and leave the list without an adapter.
        assertNull(((RecyclerView) none.setup().get().findViewById(R.id.student_dtls_view)).getAdapter());
    }

    @Test
    public void aLongPressShowsTheMembersProfileOrMessages() {
        MessageListActivity chat = openChat(CLASS_GROUP);
        RecyclerView list = loaded(chat, R.id.group_chats_recycler_view);
        // A long press on another member's row, then the Profile item, opens that member's
        // profile.
        GroupChatProfileActivity profile = popup(chat, row(list, "Does anyone have the maths notes?"), R.id.Profile);
        waitUntil("the profile", () -> texts(profile.findViewById(R.id.prof_name)).contains("Robin Example"));
        // The profile also shows both parents' names, in fat_na and mot_na.
        assertEquals("Sam Example", texts(profile.findViewById(R.id.fat_na)).get(0));
        assertEquals("Pat Example", texts(profile.findViewById(R.id.mot_na)).get(0));

        GroupChatProfileActivity messages = popup(chat, row(list, "Welcome to the Grade 10 group."), R.id.Messages);
        RecyclerView theirs = loaded(messages, R.id.msg_list_view);
        settle(); // the chat left alone loads nothing more: the member's rows stay
        assertEquals(Arrays.asList("Morgan Lee", "Mathematics"), Arrays.asList(
                texts(messages.findViewById(R.id.prof_name)).get(0), texts(messages.findViewById(R.id.dept)).get(0)));
        // Only this member's chats are listed: two texts and a clip, which messages() shows as "".
        assertEquals(Arrays.asList("Welcome to the Grade 10 group.", "Timetable for next week", ""), messages(theirs));
    }

    @Test
    public void aGroupPushReloadsTheOpenListAndChat() {
        GroupChatListActivity groups = openGroups();
        RecyclerView list = loaded(groups, R.id.groupRecyclerView);
        post("grp-02", "STU02", "Lab at 3");
        // The push arrives while the group list is on top, so that list must reload.
        push(groups, "grp-02", "Science club");
        // After the reload, the group with the newest chat is at the top, with that chat as its
        // preview.
        waitUntil("the list reloaded", () -> rows(list).get(0).startsWith("Science club|Robin Example : Lab at 3|"));

        // Position 0 is now Science club, so this tap opens its chat.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        MessageListActivity chat = open(groups, MessageListActivity.class);
        RecyclerView chats = loaded(chat, R.id.group_chats_recycler_view);
        post("grp-02", "STU02", "Bring goggles");
        push(chat, "grp-02", "Science club");
        waitUntil("the chat reloaded", () -> lastRow(chats).startsWith("Robin Example|Bring goggles|"));

        // an announcement arriving then is still shown as a notification
        Map<String, String> data = new HashMap<>();
        data.put("title", "Sports day");
        data.put("body", "Sports day is on Friday");
        data.put("click_action", "ANNCEMNT");
        // An announcement push carries a click_action and no "code", unlike the group pushes sent
        // by push().
        Robolectric.buildService(MyCamuFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE);
        // The announcement is still posted as a notification even while a chat screen is on top.
        assertEquals("Sports day", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aGroupPushElsewhereOpensTheChatFromItsNotification() {
        MainActivity main = signIn();
        // With only the main screen on top, the group push cannot reload any screen and is posted
        // as a notification.
        push(main, "grp-01", CLASS_GROUP);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        // The notification's saved intent starts LoginActivity, which, already signed in, goes
        // straight on to the group's chat.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent());
        opened.add(login);
        MessageListActivity chat = open(login.setup().get(), MessageListActivity.class);
        RecyclerView list = loaded(chat, R.id.group_chats_recycler_view);
        assertEquals(CLASS_GROUP, texts(chat.findViewById(R.id.messageChatToolbar)).get(0));
        // The chat opened from the notification shows grp-01's newest seeded chat, a clip.
        assertTrue(lastRow(list).startsWith("Morgan Lee|00:01|"));
    }

    // ---- the branches ----

    @Test
    public void aLeftGroupHidesTheComposerAndLaterChats() {
        // A group the student has left still opens, with its old chats shown.
        MessageListActivity chat = openChat("Grade 9 A - Last year");
        RecyclerView list = loaded(chat, R.id.group_chats_recycler_view);
        // The composer is hidden, so nothing can be sent to a left group.
        assertEquals(View.GONE, chat.findViewById(R.id.msgtype).getVisibility());
        // Only the chat from before leaving is shown; later chats are not.
        assertEquals(Collections.singletonList("Results are out."), messages(list));
    }

    @Test
    public void olderStoredRowsShowOnScrollingUp() {
        // Three chats that will become the oldest ones.
        for (int i = 0; i < 3; i++) {
            post("grp-02", "STU02", "Note " + i);
        }
        MessageListActivity chat = openChat("Science club");
        RecyclerView list = loaded(chat, R.id.group_chats_recycler_view);
        // The first load must finish before more chats are added, so that the three are stored.
        settle();
        // This brings the total to 103. The reload is expected to show the newest hundred, "Note
        // 3" to "Note 102".
        for (int i = 3; i < 103; i++) {
            post("grp-02", "STU02", "Note " + i);
        }
        controller(chat).pause().resume();
        waitUntil("the newest hundred", () -> lastRow(list).contains("Note 102"));
        // Scrolling far upward reaches the top of the list, which loads the older stored rows.
        list.scrollBy(0, -100000);
        // More than 101 rows means some of the older chats were added above the hundred and their
        // date row.
        waitUntil("the older rows", () -> list.getAdapter().getItemCount() > 101);
        // Position 0 is a date row, so the oldest chat, "Note 0", is at position 1.
        assertTrue(texts(holder(list, 1)).contains("Note 0"));
    }

    @Test
    public void aSendTheServerRefusesIsToldOfAndStaysQueued() {
        MessageListActivity chat = openChat("Science club");
        waitUntil("the empty chat", () -> ((RecyclerView) chat.findViewById(R.id.group_chats_recycler_view)).getAdapter() != null);
        // With the group removed from the server, the send is refused.
        server.records().remove("chatGroups", g -> "grp-02".equals(Records.str(g, "_id")));
        ((EditText) chat.findViewById(R.id.editmsg)).setText("Anyone there?");
        chat.findViewById(R.id.sendmsg).performClick();
        // A refusal is reported to the user with the msg_not_snd toast.
        waitUntil("the refusal told", () -> chat.getString(R.string.msg_not_snd).equals(ShadowToast.getTextOfLatestToast()));
        // The refused text stays "N", queued for a later resend.
        assertEquals("N", stored("grp-02").get(0).getSentToServer());
    }

    @Test
    public void aReloadWithTheServerDownKeepsTheRowsShown() {
        MessageListActivity chat = openChat(CLASS_GROUP);
        RecyclerView list = loaded(chat, R.id.group_chats_recycler_view);
        int shown = list.getAdapter().getItemCount();
        // Stopped mid-test; tearDown stops it again at the end.
        server.stop();
        controller(chat).pause().resume();
        // The progress bar going away marks the end of the failed reload.
        waitUntil("the reload ended", () -> chat.findViewById(R.id.mprogressBar).getVisibility() == View.GONE);
        // A failed reload leaves the rows already shown in place.
        assertEquals(shown, list.getAdapter().getItemCount());
    }

    // ---- helpers ----

    private GroupChatListActivity openGroups() {
        return openGroups(signIn());
    }

    private GroupChatListActivity openGroups(MainActivity main) {
        // Taps the Groups item of the main screen's options menu.
        shadowOf(main).clickMenuItem(R.id.menu_groups);
        return open(main, GroupChatListActivity.class);
    }

    private MessageListActivity openChat(String group) {
        return openChat(signIn(), group);
    }

    private MessageListActivity openChat(MainActivity main, String group) {
        GroupChatListActivity groups = openGroups(main);
        // The group's row is found by its text, and tapping it starts the chat screen.
        row(loaded(groups, R.id.groupRecyclerView), group).performClick();
        return open(groups, MessageListActivity.class);
    }

    /** Long-presses a chat row and picks the popup's item; returns the profile screen it opens. */
    private GroupChatProfileActivity popup(MessageListActivity chat, View row, int itemId) {
        // The long press shows a popup, and its content view is a ListView of MenuItems.
        row.performLongClick();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                // Clicks the row whose MenuItem id matches, by its position i.
                items.performItemClick(null, i, i);
            }
        }
        return open(chat, GroupChatProfileActivity.class);
    }

    /** What follow() does, keeping the screen's controller. */
    private <T extends Activity> T open(Activity from, Class<T> cls) {
        // peek does not consume the started intent, so the check can repeat until something has
        // been started.
        waitUntil(cls.getSimpleName() + " to be started", () -> shadowOf(from).peekNextStartedActivity() != null);
        // get consumes the intent, so the next open() from this screen sees the next started
        // screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Built from the started intent, so the new screen receives the same extras.
        ActivityController<T> c = Robolectric.buildActivity(cls, next);
        opened.add(c);
        // setup() runs create, start and resume, and leaves the screen visible.
        return c.setup().get();
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> ActivityController<T> controller(T activity) {
        for (ActivityController<?> c : opened) {
            // Matches by identity, since an activity may hold the same values as another.
            if (c.get() == activity) {
                return (ActivityController<T>) c;
            }
        }
        // Only screens built by open() or added to `opened` by hand can be looked up here.
        throw new AssertionError("not opened here: " + activity);
    }

    private RecyclerView loaded(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // This needs at least one row, so empty chats must wait for the adapter themselves.
        waitUntil("rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private View holder(RecyclerView list, int position) {
        // RecyclerView binds only the positions it has laid out. Scrolling, then measuring and
        // laying out at the current size, makes the holder at this position exist.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each row's texts joined by "|". */
    private List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row becomes one string, its texts joined by "|", for example "Alex
            // Sample|ROLL-01".
            out.add(String.join("|", texts(holder(list, i))));
        }
        return out;
    }

    private String lastRow(RecyclerView list) {
        // Builds the same joined string as rows(), for the last position only.
        return String.join("|", texts(holder(list, list.getAdapter().getItemCount() - 1)));
    }

    private View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (texts(holder(list, i)).contains(text)) {
                // Returns the first row whose texts include this exact text.
                return holder(list, i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The clip row of that duration (a row's sent time may read the same). */
    private View clip(RecyclerView list, String duration) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView dur = (TextView) holder(list, i).findViewById(R.id.durationtxt);
            if (dur != null && duration.contentEquals(dur.getText())) {
                return holder(list, i);
            }
        }
        throw new AssertionError("no clip " + duration);
    }

    /** The message text of each chat row ("" for a clip or an image alone), date rows left out. */
    private List<String> messages(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View msg = holder(list, i).findViewById(R.id.txtIncomeMsg);
            View clip = holder(list, i).findViewById(R.id.durationtxt);
            // Date rows have neither a message view nor a duration view, so they are skipped.
            if (msg != null || clip != null) {
                out.add(msg == null ? "" : String.join("", texts(msg)));
            }
        }
        return out;
    }

    /** The server's chats of the group, oldest first. */
    private List<JsonObject> chats(String grpId) {
        List<JsonObject> chats = server.records().where("groupChatMessages", "GrpID", grpId);
        // Sorted by the lexical order of the CrAt strings.
        chats.sort((a, b) -> Records.str(a, "CrAt").compareTo(Records.str(b, "CrAt")));
        return chats;
    }

    /** The app's stored chats of the group, newest first. */
    private List<GroupChatsMsg> stored(String grpId) {
        // Reads through the app's own database, the same store the screens write to.
        return AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).groupChatMessageDao().getAllMsg(grpId);
    }

    /** Another member sends a text through the server. */
    private void post(String grpId, String stuId, String text) {
        post(grpId, stuId, text, null, null);
    }

    /** A member sends a chat with an attachment of that type and storage key (none when null). */
    private void post(String grpId, String stuId, String text, String attTyp, String attUrl) {
        // The request body the test sends for another member's chat; a null attachment type and
        // key mean a plain text.
        JsonObject m = new JsonObject();
        m.addProperty("GrpID", grpId);
        m.addProperty("CrBy", stuId);
        m.addProperty("SndTyp", "S");
        m.addProperty("Msg", text);
        m.addProperty("AttTyp", attTyp);
        m.addProperty("AttUrl", attUrl);
        // The post must succeed, or the test stops here.
        assertTrue(HttpRequest.post(server.url() + "/grpchat/sendMsg").contentType("application/json").send(m.toString()).ok());
    }

    /** A finger drags the seek bar's thumb from its start to that share of its length. */
    private void drag(SeekBar bar, float share) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // The target x is the share of the track between the paddings: width 200 with 10 of
        // padding on each side and share 0.5 gives 10 + 0.5 × 180 = 100.
        float to = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        // Down at the track start, a move to the target, then up, spaced 50 ms apart as a finger
        // would be.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
        // Waits so the app can handle the seek before the caller reads the player.
        settle();
    }

    /** A group push arriving while the given screen is on top. */
    private void push(Activity top, String grpId, String title) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Sets the given screen as the top of the running task, which is how the push handler
        // tells which screen is on top.
        task.topActivity = top.getComponentName();
        shadowOf((ActivityManager) top.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Map<String, String> data = new HashMap<>();
        // GRP_MSG, together with GrpID, marks the push as a group chat message.
        data.put("code", "GRP_MSG");
        data.put("title", title);
        data.put("body", "New message");
        data.put("GrpID", grpId);
        data.put("InId", "INST01");
        // The push goes straight to the messaging service's onMessageReceived.
        Robolectric.buildService(MyCamuFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }
}
