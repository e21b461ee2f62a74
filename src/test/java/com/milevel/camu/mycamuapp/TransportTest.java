/*
 * Checks the main screen's transport tab and the bus map opened from it, under Robolectric,
 * against an InstitutionServer that each test starts and signs in to first. The tab test reads the
 * route list and how the student's boarding point is highlighted. The map tests change server
 * records (busAttendance, transportConfigs, transportRoutes) while MapsActivity is open, then use
 * waitUntil to wait for the next poll to show the change. The visible result of a poll is a single
 * marker, the camera target and the message of the showing alert dialog, which the UPDATED pattern
 * matches. Helpers open the tab, follow its bus button to the map, obtain the GoogleMap
 * asynchronously, point the institution at the SOAP vendor and read the dialog text.
 */
package com.milevel.camu.mycamuapp;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.bustracking.MapsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import institutionserver.InstitutionServer;
import institutionserver.Records;

import static com.milevel.camu.mycamuapp.AppTestSupport.follow;
import static com.milevel.camu.mycamuapp.AppTestSupport.row;
import static com.milevel.camu.mycamuapp.AppTestSupport.rows;
import static com.milevel.camu.mycamuapp.AppTestSupport.openTab;
import static com.milevel.camu.mycamuapp.AppTestSupport.texts;
import static com.milevel.camu.mycamuapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 14: transport (the student's route and boarding points, the student's own marked) and bus
 * tracking (the bus on the map, refreshed every 10 s, through the institution's vendor: "CAMU"'s
 * bus attendance or the vehicle-tracking SOAP service), from the main screen after signing in,
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

    /** The dialog's text: "Last Update On - dd-MMM-yyyy hh:mm:ss a,\n<route> bus is currently at <place>." */
    private static final String UPDATED = "Last Update On - \\d\\d-[A-Z][a-z]{2}-\\d{4} \\d\\d:\\d\\d:\\d\\d [AP]M,\n";

    private InstitutionServer server;
    /**
     * The same Records as server.records(), kept so tests can edit the data directly.
     */
    private Records records;
    private MainActivity main;

    @Before
    public void signIn() {
        server = AppTestSupport.startServer();
        records = server.records();
        // Every test starts on the main screen, signed in as the default student.
        main = AppTestSupport.signIn();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void routeWithItsBoardingPointsAndTheStudentsOwnMarked() {
        View tab = transportTab();
        RecyclerView list = tab.findViewById(R.id.brdPntRecyclerList);
        // The first two texts of the tab are the route heading and the student's boarding point
        // heading.
        assertEquals(Arrays.asList("Route: Route 1", "Boarding point: Main Gate Stop"),
                texts(tab).subList(0, 2));
        assertEquals(Arrays.asList("Depot | 06:45 AM", "Main Gate Stop | 07:10 AM", "Library Square | 07:25 AM",
                "School Campus | 07:45 AM"), rows(list));
        // Only the student's own stop (row 1, Main Gate Stop) gets the accent background and white
        // text; the other rows stay white with black text.
        int accent = ContextCompat.getColor(main, R.color.colorAccent);
        List<Integer> backgrounds = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // The cast assumes each row's background is a plain ColorDrawable.
            backgrounds.add(((ColorDrawable) row(list, i).getBackground()).getColor());
        }
        assertEquals(Arrays.asList(Color.WHITE, accent, Color.WHITE, Color.WHITE), backgrounds);
        assertEquals(Color.WHITE, ((TextView) row(list, 1).findViewById(R.id.nameBrdpnt)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) row(list, 2).findViewById(R.id.nameBrdpnt)).getCurrentTextColor());
    }

    @Test
    public void busOnTheMapFromCampusBusAttendanceRefreshedEvery10SecondsUntilNoPosition() {
        MapsActivity maps = openMap();
        GoogleMap map = map(maps);
        waitUntil("the bus", () -> !map.getMarkers().isEmpty());
        // The seeded position for the student's route is at Library Square.
        assertBusAt(map, 17.4401, 78.3489, "Library Square");
        assertTrue(dialogText(), dialogText().matches(UPDATED + "Route 1 bus is currently at Library Square\\."));

        // A newer position on the server reaches the map by the next poll, replacing the marker.
        JsonObject newer = records.first("busAttendance", "vgeoLoc", "Main Gate Stop").deepCopy();
        // A copy of the Main Gate Stop row with new coordinates and minutesAgo 0 makes it the
        // newest position; deepCopy leaves the stored row unchanged.
        newer.addProperty("vLat", "17.4423");
        newer.addProperty("vLong", "78.3512");
        newer.addProperty("vgeoLoc", "School Campus");
        newer.addProperty("minutesAgo", 0);
        // Added alongside the older rows, so the app has to pick the newest one.
        records.add("busAttendance", newer);
        // assertBusAt requires exactly one marker, so the old marker must have been replaced
        // rather than kept.
        waitUntil("the next poll", () -> "School Campus".equals(map.getMarkers().get(0).getTitle()));
        assertBusAt(map, 17.4423, 78.3512, "School Campus");

        // No position for the route: the next poll says the vehicle was not found.
        records.remove("busAttendance", p -> "RT-01".equals(Records.str(p, "RtID")));
        // With no rows left for RT-01, the poll shows vehicle_not_found in place of the position
        // text.
        waitUntil("the message", () -> maps.getString(R.string.vehicle_not_found).equals(dialogText()));
    }

    /** Left again soon after coming back, the map polls no more until it is shown again. */
    @Test
    public void mapLeftSoonAfterComingBackPollsAgainOnlyWhenResumed() {
        MapsActivity maps = openMap();
        GoogleMap map = map(maps);
        waitUntil("the bus", () -> !map.getMarkers().isEmpty());
        // Pause, resume and pause again in quick succession; a poll left running from the brief
        // resume would show up below.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(maps);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(maps);
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(maps);
        records.remove("busAttendance", p -> "RT-01".equals(Records.str(p, "RtID")));
        // Advances the main looper's clock by 30 s, three refresh periods, running any delayed
        // work due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        AppTestSupport.settle();
        // The old text still showing proves that no poll ran while the map was paused.
        assertTrue(dialogText(), dialogText().matches(UPDATED + "Route 1 bus is currently at Library Square\\."));
        // Resuming restarts polling, which now finds no position.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(maps);
        waitUntil("the next poll", () -> maps.getString(R.string.vehicle_not_found).equals(dialogText()));
    }

    /** A reply that is not JSON (an error page) closes the waiting dialog and leaves the map without a bus. */
    @Test
    public void busAttendanceReplyNotJsonLeavesTheMapEmpty() {
        // Overrides the bus attendance route to answer with an HTML page instead of JSON.
        server.route("/busAttendance/getBusAttendance", req -> InstitutionServer.Reply.bytes("text/html", "<html>Bad gateway</html>".getBytes()));
        MapsActivity maps = openMap();
        // The latest dialog is the waiting dialog shown while the request is in flight.
        waitUntil("the waiting dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(map(maps).getMarkers().isEmpty());
    }

    @Test
    public void busOnTheMapFromTheVehicleTrackingSoapService() {
        // VH-202 is the vehicle id that has a position in the SOAP vendor's data.
        useSoapVendor("VH-202");
        MapsActivity maps = openMap();
        GoogleMap map = map(maps);
        waitUntil("the bus", () -> !map.getMarkers().isEmpty());
        assertBusAt(map, 17.4452, 78.3551, "Market Street");
        assertTrue(dialogText(), dialogText().matches(UPDATED + "Route 1 bus is currently at Market Street\\."));
    }

    @Test
    public void soapVehicleWithoutPositionSaysItCannotBeFetched() {
        // VH-404 is a vehicle id with no position, so the vendor's own failure message is shown.
        useSoapVendor("VH-404");
        MapsActivity maps = openMap();
        waitUntil("the message", () -> "Current location of the vehicle cannot be fetched. Please try again later!".equals(dialogText()));
        assertTrue(map(maps).getMarkers().isEmpty());
    }

    // ---- helpers ----

    /**
     * Switches the institution's tracking to the SOAP vendor that tracks route RT-02 in the data
     * (its service path and account), with the student's route as that vendor's vehicle.
     */
    private void useSoapVendor(String vehicleId) {
        // Route RT-02's record carries the SOAP vendor's name, URL and credentials, which are
        // copied onto INST01's transport config.
        JsonObject soapRoute = records.first("transportRoutes", "_id", "RT-02");
        records.update("transportConfigs", c -> "INST01".equals(Records.str(c, "InId")), c -> {
            for (String k : new String[]{"vendor", "vendor_url", "vendor_uid", "vendor_pwd"}) {
                c.addProperty(k, Records.str(soapRoute, k));
            }
        });
        // The student's route RT-01 is then tracked as the given vehicle of that vendor.
        records.update("transportRoutes", r -> "RT-01".equals(Records.str(r, "_id")),
                r -> r.addProperty("vendor_route_id", vehicleId));
    }

    /** Opens the transport tab, taps the bus location button and follows to the map. */
    private MapsActivity openMap() {
        View button = transportTab().findViewById(R.id.btnBusLocation);
        // The bus button only becomes visible once the route has loaded.
        waitUntil("the bus button", () -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        return follow(main, MapsActivity.class);
    }

    private static GoogleMap map(MapsActivity maps) {
        // A one-element array holds the map, because the callback lambda cannot assign a local
        // variable.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitUntil("the map", () -> map[0] != null);
        return map[0];
    }

    private static void assertBusAt(GoogleMap map, double lat, double lon, String place) {
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals(new LatLng(lat, lon), marker.getPosition());
        assertEquals(place, marker.getTitle());
        // The camera must also be centred on the bus.
        assertEquals(new LatLng(lat, lon), map.getCameraTarget());
    }

    private static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert is showing, so polls that compare a constant with equals
        // simply keep waiting.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Opens the main screen's transport tab and returns its view once the route has loaded. */
    private View transportTab() {
        // openTab switches to the transport page and returns its TransportFragment.
        View view = openTab(main, R.string.pager_title_transport, TransportFragment.class).getView();
        RecyclerView list = view.findViewById(R.id.brdPntRecyclerList);
        // An empty list means the route reply has not been shown yet.
        waitUntil("the route", () -> list.getAdapter().getItemCount() > 0);
        return view;
    }
}
