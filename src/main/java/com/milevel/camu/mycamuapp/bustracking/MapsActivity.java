/*
 * Shows a bus's latest position on a Google map and refreshes it every ten seconds while the
 * activity is visible. onCreate reads route and vendor details from intent extras, shows a
 * progress dialog the user cannot cancel, and requests the map. onResume starts a Handler loop and
 * onPause stops it. Each tick picks a fetch by vendor: "CAMU" posts a JSON request to the bus
 * attendance endpoint, and any other vendor goes through OmniTrackService's SOAP call. Both paths
 * end on the UI thread in setMapPoint, which redraws the marker or shows a message in a bottom
 * dialog; a point that arrives before the map is ready is kept and drawn by onMapReady.
 */
package com.milevel.camu.mycamuapp.bustracking;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.util.Date;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    String BoardingPointId;
    String BoardingPointName;
    String RouteName;
    String RouteID;
    String Vendor;
    String Vendor_UID;
    String Vendor_Pwd;
    String Vendor_URL;
    String Vendor_Route_ID;
    String camuRouteId;
    private GoogleMap mMap;
    /**
     * Set by setMapPoint when a point arrives before onMapReady, so that onMapReady can draw the
     * point stored in _point.
     */
    private Boolean pointAvailable = false;
    private BusPoint _point;
    private GetOmniTrackLocation getOmniTrackLocation;
    private ProgressBar mProgressBar;
    private Progression progression;
    Handler h = new Handler();
    int delay = 0; //milliseconds
    Runnable runnable;
    Marker mMarker;
    /**
     * True while the activity is resumed. It gates the info dialog and is cleared by onPause and
     * by the dialog's positive callback.
     */
    Boolean showInfo = false;
    /**
     * Shown from onCreate until the first fetch completes; both tasks dismiss it in onPostExecute.
     */
    ProgressDialog loading = null;
    BottomDialog bottomDialogInfo;
    private Constants constants = new Constants();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra becomes "UNKNOWN"; for Vendor, "UNKNOWN" falls to the default branch of
        // setMapLocation and so uses OmniTrack.
        BoardingPointId =getIntent().getExtras().getString("student_BrdPnt","UNKNOWN");
        BoardingPointName =getIntent().getExtras().getString("student_BrdPntNm","UNKNOWN");
        RouteName =getIntent().getExtras().getString("vendor_route_name","UNKNOWN");
        RouteID =getIntent().getExtras().getString("student_RtID","UNKNOWN");
        Vendor =getIntent().getExtras().getString("vendor","UNKNOWN");
        Vendor_UID =getIntent().getExtras().getString("vendor_uid","UNKNOWN");
        Vendor_Pwd =getIntent().getExtras().getString("vendor_pwd","UNKNOWN");
        Vendor_URL=getIntent().getExtras().getString("vendor_url","UNKNOWN");
        Vendor_Route_ID =getIntent().getExtras().getString("vendor_route_id","UNKNOWN");
        camuRouteId =getIntent().getExtras().getString("route_id","UNKNOWN");
        setContentView(R.layout.activity_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);


        // Setup the ProgressDialog
        loading = new ProgressDialog(this);
        // Not cancelable, so the spinner stays until the first fetch returns.
        loading.setCancelable(false);
        loading.setMessage("Please wait while the location is being fetched!");
        loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loading.show();

        // onMapReady is called later on the main thread, and fetches may finish before it;
        // setMapPoint covers that case.
        mapFragment.getMapAsync(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        showInfo = false;
        // Removing the pending callback ends the loop, because the runnable reposts itself only
        // when it runs.
        h.removeCallbacks(runnable); //stop handler when activity not visible
    }

    @Override
    protected void onResume() {
        super.onResume();
        showInfo= true;
        // The first resume posts with delay 0, so the first fetch is immediate. delay becomes
        // 10000 right after posting, so each run reposts itself every 10 s, and later resumes wait
        // 10 s before fetching. The runnable is stored before it is posted so onPause can remove it.
        h.postDelayed(runnable = new Runnable() {
            public void run() {
                if (Vendor!=null){
                    setMapLocation(Vendor);
                }
                h.postDelayed(runnable, delay);
            }
        }, delay);

        delay = 10000; // 10 seconds
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setAllGesturesEnabled(true);
        // Zoom is held between 16 and 28, so the camera stays close to the marker.
        mMap.setMinZoomPreference(16.0f);
        mMap.setMaxZoomPreference(28.0f);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        // Draws the point that setMapPoint stored while mMap was still null.
        if (pointAvailable){
            mMap.addMarker(new MarkerOptions().position(_point.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location)).title(_point.getVgeoLoc()));
            mMap.animateCamera(CameraUpdateFactory.newLatLng(_point.getLocation()));
        }
    }

    public void setMapLocation(String vendor){
        if (vendor!=null){
            // "OMNITRACK" and the default branch do the same thing, so any vendor other than
            // "CAMU" uses the SOAP service.
            switch(vendor){
                case "OMNITRACK":
                    getOmniTrackLocation = new GetOmniTrackLocation();
                    // Each tick starts a new task on the thread pool executor, whereas the CAMU
                    // task uses execute() and AsyncTask's default serial executor.
                    getOmniTrackLocation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case "CAMU":
                    GetCamuGpsLocation getCamuGpsLocation = new GetCamuGpsLocation();
                    getCamuGpsLocation.execute();
                     break;
                default:
                    getOmniTrackLocation = new GetOmniTrackLocation();
                    getOmniTrackLocation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    private void showMessage(String message) {
        // No dialog is built once the activity is finishing.
        if (!isFinishing()) {
            // The previous dialog is dismissed first, so only one message dialog is on screen at a
            // time.
            if (bottomDialogInfo != null) {
                bottomDialogInfo.dismiss();
            }
            bottomDialogInfo = new BottomDialog.Builder(this)
                    .setTitle("Bus Tracking!")
                    .setContent(message)
                    .setNegativeText("Dismiss")
                    .setPositiveBackgroundColorResource(R.color.colorPrimary)
                    .setPositiveTextColorResource(android.R.color.white)
                    .show();
        }
    }

    public void onCloseMap(View v) {
        // Click handler bound from the layout; it finishes only when the close button is tapped.
        if(v.getId() == R.id.map_close_btn) {
            finish();
        }
    }

    public void setMapPoint(BusPoint point){
        // Three outcomes: a point with a location is drawn, a point with a non-empty Error shows
        // that error, and anything else shows the vehicle-not-found text.
        if(point!=null && point.getLocation()!=null) {
            _point = point;
            if (mMap != null) {
                // clear() removes the previous marker, so each refresh shows exactly one.
                mMap.clear();
                mMap.addMarker(new MarkerOptions().position(point.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location)).title(point.getVgeoLoc()));
                mMap.animateCamera(CameraUpdateFactory.newLatLng(point.getLocation()));
                // For example, RouteName "R1" and geo location "Main Gate" give a second line of
                // "R1 bus is currently at Main Gate."
                String information = String.format("Last Update On - " + point.getVgeoDtTm() + ",\n%s bus is currently at %s.", RouteName, point.getVgeoLoc());
                // bottomDialogInfo is never reset to null, so this dialog appears only if no
                // bottom dialog has been built yet in this activity; after that, refreshes move
                // only the marker.
                if (showInfo && bottomDialogInfo == null) {
                    bottomDialogInfo = new BottomDialog.Builder(this)
                            .setTitle("Bus Tracking!")
                            .setContent(information)
                            .setNegativeText("Okay")
                            .setPositiveBackgroundColorResource(R.color.colorPrimary)
                            .setPositiveTextColorResource(android.R.color.white)
                            .onPositive(new BottomDialog.ButtonCallback() {
                                @Override
                                public void onClick(BottomDialog dialog) {
                                    showInfo = false;
                                }
                            }).show();

                }
            } else {
                // The map is not ready yet; onMapReady draws _point when it arrives.
                pointAvailable = true;
            }
        }
        else if (point!=null && point.getError()!=null && point.getError().length()>0){
            showMessage(point.getError());
        }
        else{
            // Reached with a null point or one with neither a location nor an error, such as a
            // CAMU reply whose data lacks coordinates.
            showMessage(getResources().getString(R.string.vehicle_not_found));
        }
    }


    class GetOmniTrackLocation extends AsyncTask<String, Integer, BusPoint> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected BusPoint doInBackground(String... params) {
            // Offline, the empty BusPoint is returned, so setMapPoint shows the vehicle-not-found
            // text rather than the network message that the CAMU path shows.
            BusPoint BPoint = new BusPoint();
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    OmniTrackService omniTrackService = new OmniTrackService();
                    // The vendor route id is sent as the vehicle id and the vendor user id as the
                    // user id.
                    BPoint = omniTrackService.getLocationData(Vendor_Route_ID, Vendor_UID,Vendor_URL);
                } catch (Exception ex) {
                    FirebaseCrash.report(ex);
                } catch (Throwable e) {
                }
                return BPoint;
            }
            return BPoint;
        }


        @Override
        protected void onPostExecute(BusPoint Point) {
            if (loading != null) {
                loading.dismiss();
            }
            Log.d("ROUTETRACK",new Date().toString());
            setMapPoint(Point);
        }


    }

    /**
     * Gson serializes this into the JSON request body under these field names; the backend's RtID
     * is set from the route_id extra.
     */
    private class BusAttendanceGpsRequest {

        String InId;
        String RtID;
        String FrDate;

        public String getInId() {
            return InId;
        }

        public void setInId(String inId) {
            InId = inId;
        }

        public String getRtID() {
            return RtID;
        }

        public void setRtID(String rtID) {
            RtID = rtID;
        }

        public String getFrDate() {
            return FrDate;
        }

        public void setFrDate(String frDate) {
            FrDate = frDate;
        }
    }

    /**
     * Matches a reply shaped as an object with an output member that holds data and errors.
     */
    private class BusAttWarpper {

        private BusAttOutputData output;

        public BusAttWarpper() {
        }

        public BusAttOutputData getOutput() {
            return output;
        }

        public void setOutput(BusAttOutputData output) {
            this.output = output;
        }
    }

    private class BusAttOutputData {
        private BusPoint data;
        private Object errors;

        public BusAttOutputData() {
        }

        public BusPoint getData() {
            return data;
        }

        public void setData(BusPoint data) {
            this.data = data;
        }

        public Object getErrors() {
            return errors;
        }

        public void setErrors(Object errors) {
            this.errors = errors;
        }
    }


    class GetCamuGpsLocation extends AsyncTask<String, Integer, Integer> {
        /**
         * Starts as an empty BusPoint and is replaced only when the reply contains output.data.
         */
        private BusPoint point = new BusPoint();
        MyCamuApplication mycamu = MyCamuApplication.getInstance();
        BusAttWarpper busAttWarpper;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... strings) {
            if (NetworkUtil.isInternetAvailable()) {
                // Result codes: 1 is success, 2 is a non-OK HTTP status, 3 is a request exception or
                // a reply that is not JSON of the expected shape, and -1 is no network.
                // onPostExecute acts only on 1 and -1, so on 2 or 3 the last marker stays.
                Integer success = 0;
                String response = "";
                try {
                    progression = mycamu.getProgessionForCurrentStudent();
                    Gson gson = new Gson();

                    BusAttendanceGpsRequest pgreq = new BusAttendanceGpsRequest();
                    // Without a progression or InId, InId stays null and Gson leaves it out of the
                    // JSON, since Gson omits null fields by default.
                    if(progression!=null && progression.getInId()!=null) {
                        pgreq.setInId(progression.getInId());
                    }
                    pgreq.setRtID(camuRouteId);

                    String requeststr = gson.toJson(pgreq, BusAttendanceGpsRequest.class);
                    HttpRequest request = HttpRequest.post(constants.getURL_GET_BUSATTENDANCE())
                            .header("token", "YOUR_API_TOKEN").contentType("application/json").send(requeststr);
                    if (request.ok()) {
                        response = request.body();
                        success = 1;
                        // success is already 1 here, but a JsonSyntaxException from parsing
                        // overwrites it with 3.
                        busAttWarpper = new Gson().fromJson(response, BusAttWarpper.class);

                        if (busAttWarpper != null && busAttWarpper.getOutput() != null && busAttWarpper.getOutput().getData() != null) {
                            point = busAttWarpper.getOutput().getData();
                            // Parses the coordinate strings, so "12.97" and "77.59" give
                            // LatLng(12.97, 77.59).
                            point.setLocation(new LatLng(Double.parseDouble(point.getvLat()), Double.parseDouble(point.getvLong())));
                        }
                    } else {
                        success = 2;
                    }
                } catch (HttpRequest.HttpRequestException | JsonSyntaxException e) {
                    success = 3;
                    e.printStackTrace();
                }
                return success;
            } else {
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (loading != null) {
                loading.dismiss();
            }
            // A success reply without data still reaches setMapPoint with the empty point, which
            // shows the vehicle-not-found text.
            if (result == 1 && point!=null) {
                setMapPoint(point);
            }
            if (result == -1) {
                showMessage(getResources().getString(R.string.chk_net));
            }
        }
    }

}
