/*
 * Helpers shared by the app's Robolectric tests to drive it end to end. startServer resets
 * process-wide statics, starts an InstitutionServer on a data file and writes its URL into the
 * default SharedPreferences; launch, signIn and follow then build activities from real intents.
 * Because the app's work runs on background threads while the main looper is paused, waitUntil and
 * settle alternate looper idling with real sleeps. row, rows, texts and picture read the results
 * back from the view tree.
 */
package com.milevel.camu.mycamuapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.persistence.AppDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import institutionserver.InstitutionServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the server stand-in, waiting for the app's background work, signing in. */
public final class AppTestSupport {

    public static final String STUDENT = "student@school.test";
    public static final String STUDENT_PWD = "student123";

    private AppTestSupport() {
    }

    /** Starts the server stand-in on a free port and points the app's settings at it. */
    public static InstitutionServer startServer() {
        return startServer(0);
    }

    public static InstitutionServer startServer(int port) {
        // Runs before the server starts, so the new test's screens register on a new EventBus and
        // open a new database.
        freshProcessState();
        InstitutionServer server = InstitutionServer.start(port, new File("stubs/data/institution.json"));
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the addresses are already stored when the launched
        // activity first reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("domainpref", server.url())
                .putString("aws_storage_url", server.url() + "/storage")
                .commit();
        return server;
    }

    /**
     * Robolectric keeps static state between tests but never destroys their activities, so the
     * default EventBus would still deliver to the last test's screens, and the chat database would
     * still be the last test's: each test gets new ones, as a new app process has.
     */
    private static void freshProcessState() {
        try {
            // Nulling the private static defaultInstance field makes EventBus create a new default
            // bus on next use.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field database = AppDatabase.class.getDeclaredField("INSTANCE");
            database.setAccessible(true);
            AppDatabase db = (AppDatabase) database.get(null);
            // When no database was opened yet there is nothing to close or reset.
            if (db != null) {
                db.close();
                database.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test at once instead of letting it run on the previous
            // test's state.
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper (moving its clock on) while background work finishes, until the
     * condition holds. A condition that throws (a list not filled yet) counts as not yet.
     */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        // A 20-second wall-clock limit; with at least 20 ms of sleep per round that is at most
        // about 1000 rounds, each moving the looper's clock 100 ms.
        long end = System.currentTimeMillis() + 20000;
        Exception last = null;
        while (System.currentTimeMillis() < end) {
            // idleFor advances the paused main looper's clock and runs what falls due, including
            // results posted from background threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception e) {
                // Kept so that a timeout reports the last failure as its cause.
                last = e;
            }
            try {
                // The real sleep gives background threads wall-clock time, which idling the looper
                // alone does not.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("timed out waiting for " + what, last);
    }

    /** Lets the looper and background work run for a while (for steps with nothing visible to wait for). */
    public static void settle() {
        // Ten rounds: one second of looper time and at least 200 ms of real time.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Launches the manifest's launcher activity, as Android does. */
    public static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the MAIN/LAUNCHER activity declared in the manifest.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start, postCreate, resume and visible, so the views exist and are
            // attached on return.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the activity to start another one, and starts that one. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // peek leaves the intent queued; getNextStartedActivity then takes it off.
        waitUntil(expected.getSimpleName() + " to be started",
                () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails the test if the activity started is not the expected class.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Signs in from the launcher screen with the given account and follows on to the main screen. */
    public static MainActivity signIn(String user, String password) {
        Activity login = launch();
        // Fills the fields with setText instead of typing keys.
        type(login, R.id.txtUsername, user);
        type(login, R.id.txtPassword, password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        return follow(login, MainActivity.class);
    }

    public static MainActivity signIn() {
        return signIn(STUDENT, STUDENT_PWD);
    }

    /** Selects the main screen's tab with that title and waits for its fragment's view; returns the fragment. */
    public static <T extends Fragment> T openTab(MainActivity main, int titleRes, Class<T> tab) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Titles compare as strings because getPageTitle returns a CharSequence; with
            // duplicate titles the last match is selected.
            if (main.getString(titleRes).equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) {
                pager.setCurrentItem(i);
            }
        }
        // found can gather the same fragment again on later polls; the last entry is returned.
        List<T> found = new ArrayList<>();
        waitUntil("the " + main.getString(titleRes) + " tab", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // A fragment counts only once its view exists, after onCreateView.
                if (tab.isInstance(f) && f.getView() != null) {
                    found.add(tab.cast(f));
                }
            }
            return !found.isEmpty();
        });
        return found.get(found.size() - 1);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The row at that position, scrolled into view and laid out. */
    public static View row(RecyclerView list, int position) {
        // Scrolling first makes the RecyclerView bind the row, since
        // findViewHolderForAdapterPosition only finds bound, laid-out rows.
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of every row of the list, one string per row. */
    public static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A row showing "Maths" and "87%" becomes "Maths | 87%".
            out.add(String.join(" | ", texts(row(list, i))));
        }
        return out;
    }

    /** The texts of the shown TextViews under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Whitespace-only texts are dropped and the others trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file (needs @GraphicsMode(NATIVE)). */
    public static void picture(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window that is not laid out yet falls back to 480 by 800.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        // Measuring and laying out at exactly that size gives every view a size before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the parent folder when needed; PNG compression ignores the quality value of 100.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
