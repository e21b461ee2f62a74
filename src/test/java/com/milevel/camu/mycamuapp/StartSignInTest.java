/*
 * Exercises the app's start-up flows under Robolectric: sign-in, automatic and silent sign-in,
 * registration, password reset, the server address setting, the update check, sign-out and push
 * taps. Each test runs against an InstitutionServer started fresh before it and stopped after it.
 * Tests drive the real activities through AppTestSupport helpers (launch, type, follow, signIn),
 * then check two things: the app's own state (MyCamuApplication's current user, AccountManager
 * accounts, shared preferences, toasts and dialogs) and what reached the server through its
 * records. Replies arrive on other threads, so any assertion that depends on one polls with
 * waitUntil rather than checking right after a click. Private helpers at the end fill the
 * registration form, build push messages, read state the app does not expose and find posted
 * notifications.
 */
package com.milevel.camu.mycamuapp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.notifications.MyCamuFirebaseMessagingService;
import com.milevel.camu.mycamuapp.util.LoginUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import institutionserver.InstitutionServer;
import institutionserver.Records;

import static com.milevel.camu.mycamuapp.AppTestSupport.STUDENT;
import static com.milevel.camu.mycamuapp.AppTestSupport.STUDENT_PWD;
import static com.milevel.camu.mycamuapp.AppTestSupport.follow;
import static com.milevel.camu.mycamuapp.AppTestSupport.launch;
import static com.milevel.camu.mycamuapp.AppTestSupport.signIn;
import static com.milevel.camu.mycamuapp.AppTestSupport.texts;
import static com.milevel.camu.mycamuapp.AppTestSupport.type;
import static com.milevel.camu.mycamuapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start and its jobs (issue 5): sign in, auto sign-in, register, forgot password, settings,
 * update check, sign out, session expiry and push, through the app's own classes against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSignInTest {

    /**
     * A new server for every test, so records one test changes (users, appVersions,
     * passwordResets) never carry into the next.
     */
    private InstitutionServer server;

    @Before
    public void startServer() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        // Runs in @After, so the server is stopped even when a test fails.
        server.stop();
    }

    @Test
    public void signInOpensMainScreenWithTheStudentsMenus() {
        Activity login = launch();
        type(login, R.id.txtUsername, STUDENT);
        type(login, R.id.txtPassword, STUDENT_PWD);
        login.findViewById(R.id.email_sign_in_button).performClick();
        // follow returns the MainActivity that the click started; the splash checks below still
        // read the sign-in activity.
        MainActivity main = follow(login, MainActivity.class);

        // the splash shows the institute fetched at sign-in
        assertEquals("Greenfield Test School", ((TextView) login.findViewById(R.id.txtInstName)).getText().toString());
        // Sign-in stores the institute logo as the app-private file "logo01", so the file existing
        // shows that the fetch completed.
        assertTrue(login.getFileStreamPath("logo01").exists());
        assertEquals("STU01", app().getCurrentStudent().getStuID());
        // Only these three tab titles are required; other tabs may be present too.
        List<String> tabs = texts(main.findViewById(R.id.tabs));
        assertTrue(tabs.toString(), tabs.contains("Assignments") && tabs.contains("Attendance") && tabs.contains("Notifications"));
        // the device is registered for push under the user's e-mail
        waitUntil("push registration", () -> !server.records().where("mobileUsers", m ->
                STUDENT.equals(Records.str(m, "uid"))
                        && FirebaseInstanceId.getInstance().getToken().equals(Records.str(m, "regid"))).isEmpty());
    }

    @Test
    public void signInWithNoStudentsOpensTheMainScreen() {
        // Gives this account an empty StuIDs array, so sign-in must succeed for a user with no
        // linked students.
        server.records().update("users", u -> "parent@example.test".equals(Records.str(u, "Email")),
                u -> u.add("StuIDs", new JsonArray()));
        signIn("parent@example.test", "parent123");
        assertEquals("parent@example.test", app().getCurrentUser().getEmail());
    }

    @Test
    public void signInErrors() throws Exception {
        Activity login = launch();
        View button = login.findViewById(R.id.email_sign_in_button);
        // an empty field is not sent
        type(login, R.id.txtUsername, STUDENT);
        // Only the username is filled at this point, so the app rejects the attempt itself and
        // shows a toast.
        button.performClick();
        assertEquals(login.getString(R.string.error_username_password), ShadowToast.getTextOfLatestToast());

        type(login, R.id.txtPassword, "wrong-password");
        button.performClick();
        // A wrong password does travel to the server, so the dialog only appears once the reply is
        // handled.
        waitUntil("the login error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Login Error!", shadowOf(dialog).getTitle().toString());
        assertEquals(login.getString(R.string.error_username_password), shadowOf(dialog).getMessage().toString());

        // no reply from the server set in Settings
        setDomain("http://127.0.0.1:" + closedPort());
        // The attempt fails because sign-in uses the "domainpref" value stored just above, and
        // nothing listens at that address.
        type(login, R.id.txtPassword, STUDENT_PWD);
        button.performClick();
        String error = login.getString(R.string.error_login_exception);
        waitUntil("the sign-in error", () -> texts(login.getWindow().getDecorView()).contains(error));
        // After the failure the splash is hidden again, no user is set and no activity is started,
        // so the form stays usable.
        assertEquals(View.GONE, login.findViewById(R.id.splashLayout).getVisibility());
        assertNull(app().getCurrentUser());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void nextStartSignsInWithTheSavedAccount() {
        signIn();
        // Sign-in saves the account under the application id string as its account type; exactly
        // one is expected.
        Account[] accounts = AccountManager.get(app()).getAccountsByType(app().getString(R.string.applicationId));
        assertEquals(1, accounts.length);
        assertEquals(STUDENT, accounts[0].name);

        // with a current user the launcher goes straight on
        Activity again = launch();
        // A user already in memory makes the launcher finish at once and open the main screen.
        assertTrue(again.isFinishing());
        follow(again, MainActivity.class);

        // a new start (no user in memory): the saved account signs in by itself
        app().setCurrentUser(null);
        // Clearing the in-memory user while keeping the saved account mimics a new start; the form
        // is prefilled from the account and then signs in by itself.
        Activity fresh = launch();
        assertEquals(STUDENT, ((TextView) fresh.findViewById(R.id.txtUsername)).getText().toString());
        follow(fresh, MainActivity.class);
        assertEquals(STUDENT, app().getCurrentUser().getEmail());
    }

    @Test
    public void registerCreatesTheAccountAndReturnsToSignIn() {
        Activity login = launch();
        ViewPager pager = (ViewPager) login.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        View form = login.findViewById(R.id.registerfragmentContainer);
        form.findViewById(R.id.radioStudent).performClick();
        fillRegistration(form, "PIN2222", "robin@school.test", "robin123");
        form.findViewById(R.id.btnRegister).performClick();

        waitUntil("the registration dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.message_registraion_success), shadowOf(dialog).getMessage().toString());
        // The server record shows what the app sent: the type, the linked student and the
        // password.
        JsonObject user = server.records().first("users", "Email", "robin@school.test");
        assertEquals("student", Records.str(user, "Type"));
        assertEquals("[STU02]", Records.strings(user, "StuIDs").toString());
        assertEquals("robin123", Records.str(user, "pwd"));

        // Confirming the success dialog switches the pager back to the sign-in page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the sign-in tab", () -> pager.getCurrentItem() == 0);
    }

    @Test
    public void registerRulesAndReplyStates() {
        Activity login = launch();
        ((ViewPager) login.findViewById(R.id.pager)).setCurrentItem(1);
        View form = login.findViewById(R.id.registerfragmentContainer);
        View button = form.findViewById(R.id.btnRegister);
        form.findViewById(R.id.radioStudent).performClick();

        // "short" has five characters, so the app refuses it before sending anything.
        fillRegistration(form, "PIN2222", "robin@school.test", "short");
        button.performClick();
        assertShows(login, R.string.message_password_must_be_six_char);

        // PIN9999 matches no student on the server.
        fillRegistration(form, "PIN9999", "robin@school.test", "robin123");
        button.performClick();
        assertShows(login, R.string.no_student_is_found_for_the_given_pin);

        // STU01 already has a student account
        fillRegistration(form, "PIN1111", "robin@school.test", "robin123");
        button.performClick();
        assertShows(login, R.string.camupin_already_has_student);
        // A refused registration must leave no user record behind.
        assertNull(server.records().first("users", "Email", "robin@school.test"));

        // a success status with an empty body
        server.route("/login/create", req -> InstitutionServer.Reply.bytes("application/json", new byte[0]));
        // With /login/create now answering success with zero bytes, the app must still report that
        // it could not register.
        fillRegistration(form, "PIN2222", "robin@school.test", "robin123");
        button.performClick();
        assertShows(login, R.string.message_cant_register);
    }

    @Test
    public void registrationAnsweredAfterLeavingTheScreenIsKept() {
        // Built through a controller so the test can drive the activity's lifecycle down to
        // destroy while the request is pending.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(1);
        View form = controller.get().findViewById(R.id.registerfragmentContainer);
        form.findViewById(R.id.radioStudent).performClick();
        fillRegistration(form, "PIN2222", "robin@school.test", "robin123");
        form.findViewById(R.id.btnRegister).performClick();
        // the user leaves before the server answers
        controller.pause().stop().destroy();

        // The server still creates the account after the activity is gone.
        waitUntil("the account", () -> server.records().first("users", "Email", "robin@school.test") != null);
        AppTestSupport.settle();
        // Once pending work has settled, no dialog was shown for the late reply, because the
        // screen it would belong to was destroyed.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void forgotPasswordSendsTheResetRequest() {
        Activity login = launch();
        login.findViewById(R.id.fgt_pwd_link).performClick();
        // The forgot-password link opens ForgotPasswordActivity.
        ForgotPasswordActivity forgot = follow(login, ForgotPasswordActivity.class);

        type(forgot, R.id.usrMail, STUDENT);
        forgot.findViewById(R.id.pwdRstBtn).performClick();
        String done = forgot.getString(R.string.reset_success);
        waitUntil("the reset message", () -> done.equals(ShadowToast.getTextOfLatestToast()));
        // The reset is recorded under the user's login id ("user-student01"), not under the e-mail
        // that was typed.
        assertEquals("user-student01", Records.str(server.records().list("passwordResets").get(0), "LginId"));

        type(forgot, R.id.usrMail, "nobody@school.test");
        forgot.findViewById(R.id.pwdRstBtn).performClick();
        String invalid = forgot.getString(R.string.message_email_invalid);
        waitUntil("the invalid e-mail message", () -> invalid.equals(ShadowToast.getTextOfLatestToast()));
        // An unknown e-mail adds no reset, so the count stays at the one from the first request.
        assertEquals(1, server.records().list("passwordResets").size());
        // Up goes back to the sign-in screen, as Back does.
        shadowOf(forgot).clickMenuItem(android.R.id.home);
        // Up only finishes this activity, leaving the sign-in screen below it.
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void settingsDomainIsTheServerSignedInTo() throws Exception {
        // A port with nothing listening, so only the address set later can succeed.
        String closed = "http://127.0.0.1:" + closedPort();
        setDomain(closed);
        Activity login = launch();
        shadowOf(login).clickMenuItem(R.id.settings);
        PreferenceSettingActivity settings = follow(login, PreferenceSettingActivity.class);
        @SuppressWarnings("deprecation")
        EditTextPreference domain = (EditTextPreference) settings.findPreference("domainpref");
        assertEquals(closed, domain.getText());

        // Setting the EditTextPreference's text saves it under "domainpref".
        domain.setText(server.url());
        settings.finish();
        // Once the settings screen finishes, the application's server URL already reflects the new
        // preference.
        assertEquals(server.url(), app().getUrlServer());
        type(login, R.id.txtUsername, STUDENT);
        type(login, R.id.txtPassword, STUDENT_PWD);
        login.findViewById(R.id.email_sign_in_button).performClick();
        // Reaching the main screen proves the request went to the new address, since the old one
        // has no listener.
        follow(login, MainActivity.class);
        assertEquals(STUDENT, app().getCurrentUser().getEmail());
    }

    @Test
    public void mainScreenChecksForAnUpdateAndKeepsTheForceFlag() throws Exception {
        signIn();
        // With the seeded appVersions record the app's version is high enough, so no forced update
        // is flagged.
        assertFalse(forceUpdate());
        // the server now wants at least version 105; the app is 104
        server.records().update("appVersions", v -> true, v -> v.addProperty("minVersion", "105"));
        // A user is already in memory, so this launch goes straight to the main screen, which runs
        // the update check again.
        Activity again = launch();
        follow(again, MainActivity.class);
        // The flag is set when the version reply arrives, so it is polled.
        waitUntil("the force-update flag", StartSignInTest::forceUpdate);
    }

    @Test
    public void signOutEndsTheSession() {
        MainActivity main = signIn();
        waitUntil("push registration", () -> !server.records().where("mobileUsers", "uid", STUDENT).isEmpty());
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_logout, 0);

        // Sign-out must clear four things: the in-memory user, the saved account, the "session"
        // preferences and the server's push registration.
        LoginActivity login = follow(main, LoginActivity.class);
        assertEquals(main.getString(R.string.message_logged_out), ShadowToast.getTextOfLatestToast());
        assertNull(app().getCurrentUser());
        assertEquals(0, AccountManager.get(app()).getAccountsByType(app().getString(R.string.applicationId)).length);
        assertTrue(app().getSharedPreferences("session", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(server.records().where("mobileUsers", "uid", STUDENT).isEmpty());
        // the sign-in form, empty, with no automatic sign-in
        assertEquals(View.GONE, login.findViewById(R.id.splashLayout).getVisibility());
        assertEquals("", ((TextView) login.findViewById(R.id.txtUsername)).getText().toString());
    }

    @Test
    public void silentSignInKeepsTheSessionOrEndsItWhenRefused() throws Exception {
        MainActivity main = signIn();
        // The saved session must not hold the plain password.
        assertFalse(app().getSharedPreferences("session", Context.MODE_PRIVATE).getAll().containsValue(STUDENT_PWD));
        // doLoginSilentLogin is run on its own thread because it makes network calls.
        inBackground(() -> new LoginUtil().doLoginSilentLogin());
        AppTestSupport.settle();
        assertEquals(STUDENT, app().getCurrentUser().getEmail());
        // A successful silent sign-in leaves the main screen in place and starts no other
        // activity.
        assertNull(shadowOf(main).peekNextStartedActivity());

        // the password was changed elsewhere: the saved session no longer signs in
        server.records().update("users", u -> STUDENT.equals(Records.str(u, "Email")), u -> u.addProperty("pwd", "changed1"));
        // After the password change the server refuses the saved session, so the app clears the
        // user, shows the expiry toast and returns to LoginActivity.
        inBackground(() -> new LoginUtil().doLoginSilentLogin());
        follow(main, LoginActivity.class);
        assertEquals(main.getString(R.string.your_session_has_been_expired_please_login_again), ShadowToast.getTextOfLatestToast());
        assertNull(app().getCurrentUser());
    }

    @Test
    public void pushOpensTheNamedTabOrTheGroupChat() {
        signIn();
        // Creates the messaging service directly so onMessageReceived can be called without
        // Firebase delivery.
        MyCamuFirebaseMessagingService service = Robolectric.buildService(MyCamuFirebaseMessagingService.class).create().get();
        // The click_action value picks the tab that is opened when the notification is tapped.
        service.onMessageReceived(message("title", "Sports day", "body", "Sports day is on Friday", "click_action", "ANNCEMNT"));

        Notification posted = notification("Sports day");
        // The intent saved in contentIntent is what a tap would start.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        // The tap goes through LoginActivity, which forwards to MainActivity on the chosen tab.
        Activity login = Robolectric.buildActivity(LoginActivity.class, tap).setup().get();
        MainActivity main = follow(login, MainActivity.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals(main.getString(R.string.menu_notifications), pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());

        // A GRP_MSG code marks a group message; its group id and title travel as data keys.
        service.onMessageReceived(message("code", "GRP_MSG", "title", "Class 10 A", "body", "Bring your lab coat",
                "InId", "INST01", "GrpID", "grp-01", "GpImId", ""));
        tap = shadowOf(notification("Class 10 A").contentIntent).getSavedIntent();
        login = Robolectric.buildActivity(LoginActivity.class, tap).setup().get();
        // For a group message, LoginActivity starts MessageListActivity instead, passing the group
        // id and title as extras.
        Intent chat = shadowOf(login).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("grp-01", chat.getStringExtra("GrpID"));
        assertEquals("Class 10 A", chat.getStringExtra("title"));
    }

    private static MyCamuApplication app() {
        return MyCamuApplication.getInstance();
    }

    private static void setDomain(String url) {
        // commit writes synchronously, so the value is stored before the next launch or sign-in
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("domainpref", url).commit();
    }

    private static int closedPort() throws Exception {
        // Port 0 makes the system choose a free port; try-with-resources closes the socket before
        // returning, so normally nothing listens there afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Fills every field and accepts the terms so that only pin, e-mail and password vary between
     * calls; the confirmation always equals the password, so a mismatch is never the cause of a
     * refusal.
     */
    private static void fillRegistration(View form, String pin, String email, String pwd) {
        ((TextView) form.findViewById(R.id.txtStudentPin)).setText(pin);
        ((TextView) form.findViewById(R.id.txtYourname)).setText("Robin Example");
        ((TextView) form.findViewById(R.id.regEmail)).setText(email);
        ((TextView) form.findViewById(R.id.txtPassword)).setText(pwd);
        ((TextView) form.findViewById(R.id.txtConfirmPassword)).setText(pwd);
        ((CheckBox) form.findViewById(R.id.switchAccept)).setChecked(true);
    }

    /**
     * Polls until the message text appears anywhere in the activity window's view tree.
     */
    private static void assertShows(Activity activity, int message) {
        String text = activity.getString(message);
        waitUntil(text, () -> texts(activity.getWindow().getDecorView()).contains(text));
    }

    /** The app has no reader of the flag it keeps (MyCamuApplication.setForceUpdate), so it is read here. */
    private static boolean forceUpdate() throws Exception {
        // getDeclaredField throws if the field is renamed; setAccessible allows the read whatever
        // the field's access is.
        Field field = MyCamuApplication.class.getDeclaredField("forceUpdate");
        field.setAccessible(true);
        return field.getBoolean(app());
    }

    /** Runs the step on a thread of its own, as the app's network calls must, and waits for it. */
    private static void inBackground(Runnable step) throws Exception {
        Thread thread = new Thread(step);
        thread.start();
        // join waits at most 20 s and then returns even if the step is still running; the callers
        // then settle or follow to pick up what the step posted.
        thread.join(20000);
    }

    private static RemoteMessage message(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments alternate key, value; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(data);
    }

    private static Notification notification(String title) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns the first posted notification whose title matches; any later ones with the same
        // title are ignored.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        // Failing here fails the test with the missing title.
        throw new AssertionError("no notification " + title);
    }
}
