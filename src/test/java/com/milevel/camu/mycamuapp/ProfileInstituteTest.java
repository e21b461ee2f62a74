package com.milevel.camu.mycamuapp;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import institutionserver.InstitutionServer;

import static com.milevel.camu.mycamuapp.AppTestSupport.follow;
import static com.milevel.camu.mycamuapp.AppTestSupport.texts;
import static com.milevel.camu.mycamuapp.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileInstituteTest {

    private InstitutionServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @org.junit.Ignore @Test
    public void explore() {
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        b.setPixel(1, 1, 0xff123456);
        System.out.println("PROFILETEST pixel " + Integer.toHexString(b.getPixel(1, 1)));
        MainActivity main = AppTestSupport.signIn();
        Menu menu = ((android.support.v7.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        System.out.println("PROFILETEST menu " + menu.size() + " " + menu.findItem(R.id.menu_profile).isVisible());
        menu.performIdentifierAction(R.id.menu_profile, 0);
        StudentProfileActivity p = follow(main, StudentProfileActivity.class);
        waitUntil("profile", () -> ((TextView) p.findViewById(R.id.txtbloodgroup)).getText().length() > 0);
        waitUntil("photo", () -> ((ImageView) p.findViewById(R.id.imgProfilePic)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) p.findViewById(R.id.imgProfilePic)).getDrawable()).getBitmap().getWidth() == 64);
        Drawable d = ((ImageView) p.findViewById(R.id.imgProfilePic)).getDrawable();
        Bitmap bm = ((BitmapDrawable) d).getBitmap();
        System.out.println("PROFILETEST photo " + d + " " + bm.getWidth() + " " + Integer.toHexString(bm.getPixel(10, 10)));
        System.out.println("PROFILETEST texts " + texts(p.getWindow().getDecorView()));
    }

    @org.junit.Ignore @Test
    public void explore2() throws Exception {
        MainActivity main = AppTestSupport.signIn();
        Menu menu = ((android.support.v7.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.menu_profile, 0);
        StudentProfileActivity p = follow(main, StudentProfileActivity.class);
        waitUntil("profile", () -> ((TextView) p.findViewById(R.id.txtbloodgroup)).getText().length() > 0);
        p.findViewById(R.id.imgEdit).performClick();
        System.out.println("PROFILETEST name enabled " + p.findViewById(R.id.txtstudentname).isEnabled() + " mob " + p.findViewById(R.id.txtmobileno).isEnabled()
            + " pic " + p.findViewById(R.id.imgEditPic).getVisibility());
        ((TextView) p.findViewById(R.id.txtmobileno)).setText("+1-555-0199");
        ((android.widget.Spinner) p.findViewById(R.id.dropdownbloodgroup)).setSelection(1);
        ((android.widget.Spinner) p.findViewById(R.id.dropdowncommunity)).setSelection(1);
        p.findViewById(R.id.imgEditPic).performClick();
        android.content.Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
        System.out.println("PROFILETEST pick " + pick);
        java.io.File png = new java.io.File(p.getCacheDir(), "picked.png");
        Bitmap bmp = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xffcc3333);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        byte[] before = java.nio.file.Files.readAllBytes(png.toPath());
        shadowOf(p).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(png)));
        waitUntil("upload", () -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        System.out.println("PROFILETEST same file " + java.util.Arrays.equals(before, java.nio.file.Files.readAllBytes(png.toPath())));
        p.findViewById(R.id.txtsave).performClick();
        waitUntil("saved", () -> !server.records().list("profileUpdates").isEmpty());
        AppTestSupport.settle();
        System.out.println("PROFILETEST stored " + server.records().list("profileUpdates"));
        System.out.println("PROFILETEST dialog " + shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        System.out.println("PROFILETEST texts " + texts(p.getWindow().getDecorView()));
    }

    @Test
    public void explore5() throws Exception {
        MainActivity main = AppTestSupport.signIn();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.squareup.picasso.Picasso.with(main).setLoggingEnabled(true);
        Menu menu = ((android.support.v7.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.menu_institute, 0);
        waitUntil("inst", () -> ((TextView) main.findViewById(R.id.collage_name)) != null && ((TextView) main.findViewById(R.id.collage_name)).getText().length() > 0);
        AppTestSupport.settle();
        ImageView lv = (ImageView) main.findViewById(R.id.institue_logo);
        System.out.println("PROFILETEST logo view " + lv.getWidth() + "x" + lv.getHeight() + " " + lv.getDrawable() + " shown " + lv.isShown() + " " + lv.getViewTreeObserver().isAlive());
        System.out.println("PROFILETEST texts " + texts(main.findViewById(R.id.institute_container)));
        final int[] n = {0};
        lv.getViewTreeObserver().addOnPreDrawListener(() -> { n[0]++; return true; });
        System.out.println("PROFILETEST before invalidate " + lv.getDrawable());
        AppTestSupport.settle();
        System.out.println("PROFILETEST predraws " + n[0] + " " + lv.getDrawable() + " attached " + lv.isAttachedToWindow() + " " + main.getWindow().getDecorView().getViewRootImpl());
        waitUntil("logo", () -> ((ImageView) main.findViewById(R.id.institue_logo)).getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        Bitmap bm = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.institue_logo)).getDrawable()).getBitmap();
        System.out.println("PROFILETEST logo " + bm.getWidth() + " " + Integer.toHexString(bm.getPixel(10, 10)));
        System.out.println("PROFILETEST texts " + texts(main.findViewById(R.id.institute_container)));
    }

    @org.junit.Ignore @Test
    public void explore4() throws Exception {
        MainActivity main = AppTestSupport.signIn();
        Menu menu = ((android.support.v7.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.menu_groups, 0);
        GroupChatListActivity g = follow(main, GroupChatListActivity.class);
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) g.findViewById(R.id.groupRecyclerView);
        waitUntil("groups", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        AppTestSupport.settle();
        System.out.println("PROFILETEST groups " + texts(rv));
        rv.measure(0, 0); rv.layout(0, 0, 480, 800);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        MessageListActivity m = follow(g, MessageListActivity.class);
        android.support.v7.widget.RecyclerView chats = (android.support.v7.widget.RecyclerView) m.findViewById(R.id.group_chats_recycler_view);
        waitUntil("chats", () -> chats.getAdapter() != null && chats.getAdapter().getItemCount() > 0);
        AppTestSupport.settle();
        System.out.println("PROFILETEST chats " + chats.getAdapter().getItemCount() + " " + texts(chats));
    }
}
