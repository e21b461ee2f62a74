/*
 * Drives the student's profile screen (view, edit for approval, photo upload), the full-screen
 * view of a chat image and the institute details from the main screen through Robolectric, against
 * an InstitutionServer started for each test. Screens are reached through the toolbar menu, and
 * openProfile waits until the screen's loads have filled it. Images are checked by their centre
 * pixel through pixel, and uploaded JPEG bytes are compared within a small per-channel tolerance.
 * Some tests change the server's records before signing in, such as edit flags or a pending
 * update, and tearDown lets background loads end before the server stops.
 */
package com.milevel.camu.mycamuapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import institutionserver.InstitutionServer;
import institutionserver.Records;

import static com.milevel.camu.mycamuapp.AppTestSupport.follow;
import static com.milevel.camu.mycamuapp.AppTestSupport.signIn;
import static com.milevel.camu.mycamuapp.AppTestSupport.texts;
import static com.milevel.camu.mycamuapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 6: the student's profile (seen, edited and sent for approval, photo changed), a chat image
 * full screen, and the institute's details, each opened from the main screen after signing in,
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileInstituteTest {

    /** The colours of the stand-in's images (stubs/data/files) and of the picture a test picks. */
    private static final int PHOTO01 = 0xff7a9c59;
    /**
     * Colours compared against pixel results: PHOTO01 and CHATIMG01 are those of served images,
     * and PICKED fills the bitmap that the photo test writes.
     */
    private static final int CHATIMG01 = 0xff1565c0;
    private static final int PICKED = 0xffcc3333;

    /**
     * Started in setUp and stopped in tearDown after the loads have settled.
     */
    private InstitutionServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
    }

    /** The screens' background loads end within the test, not in the next one's setup. */
    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void profileShowsTheProgressionValuesAndPhoto() {
        MainActivity main = signIn();
        // openProfile returns only once the community text has been filled.
        StudentProfileActivity profile = openProfile(main);

        // Texts are read from the whole window, so values in every section are included.
        List<String> shown = texts(profile.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Alex", "Grade 10, Term 1, A",
                "Greenfield Test School", "ADM-0001", "ROLL-01", "12-Apr-2011", "O Positive", "General",
                "Jordan Sample", "+1-555-0101", "2 Example Lane")));
        // With no pending update, the pending banner stays hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.update_or_not).getVisibility());
        // The student may edit, so the edit icon is shown.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.imgEdit).getVisibility());
        // The photo loads on its own after the texts, so the test waits for its centre pixel.
        waitUntil("the photo", () -> pixel(profile, R.id.imgProfilePic) == PHOTO01);

        // The assignments tab's banner opens the same screen.
        waitUntil("the assignments banner", () -> main.findViewById(R.id.notify_layout) != null
                && main.findViewById(R.id.notify_layout).isShown());
        // The banner appears on the main screen only once its tab has loaded, which is why the
        // wait also checks isShown.
        main.findViewById(R.id.notify_layout).performClick();
        // follow fails unless the banner click starts the profile screen.
        follow(main, StudentProfileActivity.class);
    }

    @Test
    public void editedProfileIsSentForApprovalAndShownAsPending() {
        MainActivity main = signIn();
        StudentProfileActivity profile = openProfile(main);
        // Entering edit mode shows the save action and enables the editable fields. The spinners
        // come up preset to the stored values.
        profile.findViewById(R.id.imgEdit).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.txtsave).getVisibility());
        assertTrue(profile.findViewById(R.id.txtmobileno).isEnabled());
        assertTrue(profile.findViewById(R.id.txtaddrl1).isEnabled());
        Spinner bloodGroups = (Spinner) profile.findViewById(R.id.dropdownbloodgroup);
        Spinner communities = (Spinner) profile.findViewById(R.id.dropdowncommunity);
        assertEquals(View.VISIBLE, bloodGroups.getVisibility());
        assertEquals("O Positive", bloodGroups.getSelectedItem());
        assertEquals("General", communities.getSelectedItem());

        ((TextView) profile.findViewById(R.id.txtmobileno)).setText("+1-555-0199");
        ((TextView) profile.findViewById(R.id.txtaddrl1)).setText("5 New Road");
        // Index 1 in each spinner is sent as the code "A+" and the id "cc-obc". Reopening shows
        // them by name, as "A Positive" and "Other Backward Class".
        bloodGroups.setSelection(1);
        communities.setSelection(1);
        profile.findViewById(R.id.txtsave).performClick();
        // The save is done once the server holds the update and the screen shows the pending
        // banner.
        waitUntil("the update to be sent", () -> !server.records().list("profileUpdates").isEmpty()
                && profile.findViewById(R.id.update_or_not).isShown());

        // Success is reported in an alert dialog with the save_success_info text.
        assertEquals(profile.getString(R.string.save_success_info),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        JsonObject sent = server.records().list("profileUpdates").get(0);
        assertEquals("STU01", Records.str(sent, "CmStudID"));
        assertEquals("+1-555-0199", Records.str(sent, "CnAdMob"));
        assertEquals("5 New Road", Records.str(sent, "CnAdL1"));
        assertEquals("A+", Records.str(sent, "BloGp"));
        assertEquals("cc-obc", Records.str(sent, "Cmnty"));
        // The birth date goes out in ISO form at midnight UTC, although the screen shows it as
        // dd-Mon-yyyy.
        assertEquals("2011-04-12T00:00:00.000Z", Records.str(sent, "DOB"));
        // With no new photo picked, the update keeps the current photo id.
        assertEquals("photo01", Records.str(sent, "PhotoImgID"));

        // The reopened screen shows the pending values in place of the approved ones, and the
        // banner stays up.
        StudentProfileActivity reopened = openProfile(main);
        assertTrue(reopened.findViewById(R.id.update_or_not).isShown());
        List<String> shown = texts(reopened.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("+1-555-0199", "5 New Road",
                "A Positive", "Other Backward Class")));
        assertFalse(shown.contains("+1-555-0101"));
    }

    @Test
    public void pickedPhotoIsUploadedAndItsIdSentWithTheUpdate() throws Exception {
        MainActivity main = signIn();
        StudentProfileActivity profile = openProfile(main);
        profile.findViewById(R.id.imgEdit).performClick();
        // The edit-photo icon starts an ACTION_PICK for images, for a result.
        profile.findViewById(R.id.imgEditPic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // Writes a 20 by 20 PNG filled with PICKED into the cache to act as the picked file.
        File picked = new File(profile.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PICKED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The bytes are kept so the file can later be shown to be unchanged by the upload.
        byte[] pickedBytes = Files.readAllBytes(picked.toPath());
        // Delivers the picked file's URI as the result of the pick request.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The picked image is shown at once, before the upload ends.
        assertEquals(PICKED, pixel(profile, R.id.imgProfilePic));
        // The upload's progress dialog closes when the server has answered.
        waitUntil("the upload", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertArrayEquals("the picked file is left as it is", pickedBytes, Files.readAllBytes(picked.toPath()));

        profile.findViewById(R.id.txtsave).performClick();
        waitUntil("the update to be sent", () -> !server.records().list("profileUpdates").isEmpty());
        String photoId = Records.str(server.records().list("profileUpdates").get(0), "PhotoImgID");
        // The update carries the id of the new upload rather than the old photo id.
        assertFalse("photo01".equals(photoId));
        Records.StoredFile uploaded = server.records().file(photoId);
        assertNotNull(photoId, uploaded);
        // The server stores the upload as JPEG, so colours are compared within a tolerance rather
        // than exactly.
        assertEquals("image/jpeg", uploaded.contentType);
        Bitmap sent = BitmapFactory.decodeByteArray(uploaded.bytes, 0, uploaded.bytes.length);
        assertEquals(20, sent.getWidth());
        assertClose(PICKED, sent.getPixel(10, 10));

        StudentProfileActivity reopened = openProfile(main);
        // The reopened screen shows the pending photo, not the approved one.
        waitUntil("the pending photo", () -> isClose(PICKED, pixel(reopened, R.id.imgProfilePic)));
    }

    @Test
    public void chatImageOpensFullScreen() {
        MainActivity main = signIn();
        // The Groups item is run through the toolbar menu, as a tap on it would be.
        menu(main).performIdentifierAction(R.id.menu_groups, 0);
        GroupChatListActivity groups = follow(main, GroupChatListActivity.class);
        RecyclerView groupList = (RecyclerView) groups.findViewById(R.id.groupRecyclerView);
        // rowWith only looks at rows already laid out, so the wait lasts until the row is on
        // screen.
        waitUntil("the groups", () -> rowWith(groupList, "Grade 10 - Class group") != null);
        rowWith(groupList, "Grade 10 - Class group").performClick();
        MessageListActivity chat = follow(groups, MessageListActivity.class);
        RecyclerView chats = (RecyclerView) chat.findViewById(R.id.group_chats_recycler_view);
        waitUntil("the chat image", () -> rowWith(chats, "Timetable for next week") != null);
        // The attach icon in the compose bar turns visible once the storage config has loaded, and
        // the test waits for it before using an image.
        waitUntil("the storage config", () -> chat.findViewById(R.id.msgtype).findViewById(R.id.imgAttach).getVisibility() == View.VISIBLE);
        rowWith(chats, "Timetable for next week").findViewById(R.id.imgAttach).performClick();

        ProfileImageViewerActivity viewer = follow(chat, ProfileImageViewerActivity.class);
        // The full image address reaches the viewer in the "imgId" extra.
        assertEquals(server.url() + "/storage/school-files/GROUPCHAT/seed-timetable.png",
                viewer.getIntent().getStringExtra("imgId"));
        waitUntil("the full-screen image", () -> pixel(viewer, R.id.profImg) == CHATIMG01);

        // Each opening has its own image loader, stopped when the screen closes.
        long loaders = picassoThreads();
        Robolectric.buildActivity(ProfileImageViewerActivity.class, viewer.getIntent()).setup().destroy();
        // Destroying that viewer must stop its loader's thread, bringing the count back to where
        // it was.
        waitUntil("the loader to stop", () -> picassoThreads() == loaders);
    }

    @Test
    public void instituteShowsItsDetailsAndTheCardsItsFlagsTurnOn() {
        MainActivity main = signIn();
        // The Institute item is visible to a signed-in student.
        assertTrue(menu(main).findItem(R.id.menu_institute).isVisible());
        menu(main).performIdentifierAction(R.id.menu_institute, 0);
        // The institute view is added to the main screen, so the test waits until its name field
        // exists and has text.
        waitUntil("the institute", () -> main.findViewById(R.id.collage_name) != null
                && ((TextView) main.findViewById(R.id.collage_name)).getText().length() > 0);

        List<String> shown = texts(main.findViewById(R.id.institute_container));
        // Texts in screen order: the institute, the office contact, then each department with its
        // contact. A contact without an email shows "-".
        assertEquals(Arrays.asList("Greenfield Test School", "Testville", "office@school.test",
                "+1-555-0100", "Morgan Office", "+1-555-0110",
                "Transport", "Lee Driver", "-", "+1-555-0120",
                "Billing", "Riley Accounts", "fees@school.test", "+1-555-0130",
                "Enquiry", "Avery Desk", "enquiry@school.test", "+1-555-0150",
                "Grievance", "Sky Welfare", "-", "+1-555-0170"), shown);
        // These cards stay hidden because the institute's flags leave them off.
        for (int card : new int[]{R.id.admissioncard, R.id.chairmancard, R.id.antiragging_card, R.id.placement_card}) {
            assertEquals(View.GONE, main.findViewById(card).getVisibility());
        }
        // The logo is fitted to its view (a resized bitmap keeps no pixels under Robolectric's
        // graphics): the placeholder is smaller, and a failed load leaves the view empty.
        ImageView logo = (ImageView) main.findViewById(R.id.institue_logo);
        // The logo counts as loaded only once its bitmap has the view's width, which the smaller
        // placeholder does not have.
        waitUntil("the logo", () -> logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == logo.getWidth());
    }

    @Test
    public void fieldsThatAreNotEditableStayClosedAndAreNotSent() {
        // Turns off editing of the photo, the blood group and the address for students before
        // signing in.
        server.records().update("profileEditSettings", s -> "student".equals(Records.str(s, "LoginType")), s -> {
            JsonObject flags = s.getAsJsonObject("isEditable");
            flags.addProperty("Propic", false);
            flags.addProperty("BloGp", false);
            flags.addProperty("Addrs", false);
        });
        MainActivity main = signIn();
        StudentProfileActivity profile = openProfile(main);
        profile.findViewById(R.id.imgEdit).performClick();

        // The mobile number stays editable, while the name and the address are closed.
        assertTrue(profile.findViewById(R.id.txtmobileno).isEnabled());
        assertFalse(profile.findViewById(R.id.txtstudentname).isEnabled());
        assertFalse(profile.findViewById(R.id.txtaddrl1).isEnabled());
        // With photo editing off, the edit-photo icon is hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.imgEditPic).getVisibility());
        // A blood group that cannot be edited is shown as plain text instead of a spinner.
        assertEquals(View.GONE, profile.findViewById(R.id.dropdownbloodgroup).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.txtbloodgroup).getVisibility());

        profile.findViewById(R.id.txtsave).performClick();
        waitUntil("the update to be sent", () -> !server.records().list("profileUpdates").isEmpty());
        JsonObject sent = server.records().list("profileUpdates").get(0);
        // The update carries the unchanged mobile number and the old photo id, and leaves out the
        // fields that cannot be edited.
        assertEquals("+1-555-0101", Records.str(sent, "CnAdMob"));
        assertNull(Records.str(sent, "FNa"));
        assertNull(Records.str(sent, "BloGp"));
        assertNull(Records.str(sent, "CnAdL1"));
        assertEquals("photo01", Records.str(sent, "PhotoImgID"));
    }

    @Test
    public void pendingUpdateShowsTheBannerEvenToAParentWhoCannotEdit() {
        // A pending update, status "P", is stored before signing in, as if it had been sent
        // earlier.
        JsonObject pending = new JsonObject();
        pending.addProperty("CmStudID", "STU01");
        pending.addProperty("InId", "INST01");
        pending.addProperty("CnAdMob", "+1-555-0177");
        pending.addProperty("BloGp", "B+");
        pending.addProperty("aprSt", "P");
        server.records().add("profileUpdates", pending);

        // Signs in with the parent account instead of the student's.
        MainActivity main = signIn("parent@example.test", "parent123");
        StudentProfileActivity profile = openProfile(main);
        // The banner and the bottom view show even though the parent has no edit icon.
        assertTrue(profile.findViewById(R.id.update_or_not).isShown());
        assertTrue(profile.findViewById(R.id.bottomView).isShown());
        assertEquals(View.GONE, profile.findViewById(R.id.imgEdit).getVisibility());
        List<String> shown = texts(profile.getWindow().getDecorView());
        // The pending mobile number and blood group replace the approved ones on screen.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("+1-555-0177", "B Positive", "Alex")));
        assertFalse(shown.contains("+1-555-0101"));
    }

    // ---- steps ----

    private static Menu menu(MainActivity main) {
        // The app's menu sits on its toolbar, so items are looked up there.
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    /** The Profile menu item, then the screen it starts, once both of its requests have answered. */
    private static StudentProfileActivity openProfile(MainActivity main) {
        // Fails unless the Profile item is visible to the signed-in account.
        assertTrue(menu(main).findItem(R.id.menu_profile).isVisible());
        menu(main).performIdentifierAction(R.id.menu_profile, 0);
        StudentProfileActivity profile = follow(main, StudentProfileActivity.class);
        // The community text is set only after both requests have answered.
        waitUntil("the profile", () -> ((TextView) profile.findViewById(R.id.txtcommunity)).getText().length() > 0);
        return profile;
    }

    /** The running image loaders (each Picasso instance has one dispatcher thread). */
    private static long picassoThreads() {
        // Counts live threads named Picasso-Dispatcher.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Picasso-Dispatcher")).count();
    }

    /** The laid-out row of the list that shows the text, or null. */
    private static View rowWith(RecyclerView list, String text) {
        // Only laid-out children are searched, so a row that is off screen gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The centre pixel of the image view's bitmap (0 when it shows none). */
    private static int pixel(Activity activity, int id) {
        Drawable d = ((ImageView) activity.findViewById(id)).getDrawable();
        // Returns 0 while the view shows a placeholder or nothing.
        if (!(d instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // Samples the bitmap's centre: for a 20 by 20 bitmap this is pixel (10, 10).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** JPEG keeps a plain colour to within a few steps per channel. */
    private static boolean isClose(int expected, int actual) {
        // Each of red, green and blue may differ by up to 8, so an expected channel of 200 accepts
        // 192 to 208. Alpha is not compared.
        return Math.abs(Color.red(expected) - Color.red(actual)) <= 8
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 8;
    }

    private static void assertClose(int expected, int actual) {
        // On failure the message gives the actual colour in hex.
        assertTrue(Integer.toHexString(actual), isClose(expected, actual));
    }
}
