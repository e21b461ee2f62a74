package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.adapters.TransportBottomSheetAdapter;
import com.milevel.camu.mycamuapp.bustracking.MapsActivity;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.models.TransportBottomSheetItems;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The "Routes" tab: the student's route (Progression.getRtNm()) with its boarding points, the
 * student's own (Progression.getBrdPntNm()) highlighted, and a button that opens the bus on the map
 * through the institution's tracking vendor.
 */
public class TransportFragment extends Fragment {

    private String TAG = TransportFragment.class.getSimpleName();

    LinearLayout mRootLayout;
    private View mTxtMsg;
    private TextView mTxtRouteName;
    private TextView mTxtBrdPntNm;
    private Button mBtnBusLocation;
    RecyclerView mRecyclerView;
    TransportBottomSheetAdapter mTransportBottomSheetAdapter;

    Progression progression;
    Constants constants = new Constants();
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

    /**
     * The student's route and the institution's tracking settings, as last loaded.
     */
    private Route studentRoute;
    private TransportConfig transportConfig;

    public TransportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_transport, container, false);

        mRootLayout = (LinearLayout) rootView.findViewById(R.id.rootLayout);
        mTxtMsg = rootView.findViewById(R.id.linearErrormsg);
        mTxtMsg.setVisibility(View.GONE);
        mTxtRouteName = (TextView) rootView.findViewById(R.id.txtRouteName);
        mTxtBrdPntNm = (TextView) rootView.findViewById(R.id.txtBrdPntNm);

        mTransportBottomSheetAdapter = new TransportBottomSheetAdapter(getActivity(), new ArrayList<TransportBottomSheetItems>());
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.brdPntRecyclerList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mTransportBottomSheetAdapter);

        mBtnBusLocation = (Button) rootView.findViewById(R.id.btnBusLocation);
        mBtnBusLocation.setVisibility(View.GONE);
        mBtnBusLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBusLocation();
            }
        });

        makeTransportRequest();
        return rootView;
    }

    /**
     * Opens the map with the extras MapsActivity reads.
     */
    private void showBusLocation() {
        if (studentRoute == null || transportConfig == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), MapsActivity.class);
        intent.putExtra("vendor", transportConfig.vendor);
        intent.putExtra("vendor_url", transportConfig.vendor_url);
        intent.putExtra("vendor_uid", transportConfig.vendor_uid);
        intent.putExtra("vendor_pwd", transportConfig.vendor_pwd);
        intent.putExtra("vendor_route_id", studentRoute.vendor_route_id);
        intent.putExtra("vendor_route_name", studentRoute.vendor_route_name);
        intent.putExtra("route_id", studentRoute._id);
        intent.putExtra("student_RtID", studentRoute._id);
        intent.putExtra("student_BrdPntNm", progression.getBrdPntNm());
        if (studentRoute.BrdPnts != null) {
            for (BoardingPoint boardingPoint : studentRoute.BrdPnts) {
                if (boardingPoint.BrdPntNm != null && boardingPoint.BrdPntNm.equals(progression.getBrdPntNm())) {
                    intent.putExtra("student_BrdPnt", boardingPoint._id);
                }
            }
        }
        startActivity(intent);
    }

    private void showError(int msgResId) {
        if (isAdded()) {
            Snackbar.make(mRootLayout, getResources().getString(msgResId), Snackbar.LENGTH_LONG)
                    .setAction(getResources().getString(R.string.reg_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).show();
        }
    }

    public void makeTransportRequest() {
        progression = myCamuApp.getProgessionForCurrentStudent();
        if (progression != null) {
            new TransportTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            showError(R.string.err_oops_something_went_wrong);
        }
    }

    /**
     * Body of the routes request.
     */
    private static class RouteRequest {
        private String InId;
        private String StuID;
    }

    private static class BoardingPoint {
        String _id;
        String BrdPntNm;
        String Time;
    }

    private static class Route {
        String _id;
        String RtNm;
        String vendor_route_id;
        String vendor_route_name;
        List<BoardingPoint> BrdPnts;
    }

    /**
     * The institution's bus tracking vendor ("CAMU" or a vendor reached through its own service)
     * and the account the app uses with it.
     */
    private static class TransportConfig {
        String vendor;
        String vendor_url;
        String vendor_uid;
        String vendor_pwd;
    }

    /**
     * Gson shape {"output":{"data":[routes]}}.
     */
    private static class RouteWrapper {
        RouteOutput output;
    }

    private static class RouteOutput {
        List<Route> data;
    }

    /**
     * Gson shape {"output":{"data":{config}}}.
     */
    private static class ConfigWrapper {
        ConfigOutput output;
    }

    private static class ConfigOutput {
        TransportConfig data;
    }

    class TransportTask extends AsyncTask<String, Integer, Integer> {

        private String postQuery;
        private String inId;
        private String routeName;
        private Route route;
        private TransportConfig config;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            RouteRequest request = new RouteRequest();
            request.InId = progression.getInId();
            request.StuID = progression.getStuID();
            postQuery = new Gson().toJson(request, RouteRequest.class);
            inId = progression.getInId();
            routeName = progression.getRtNm();
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // 100 route found, 0 no route of the student in the reply, -1 not OK, -2 no network,
            // -3 request failed.
            Integer RESULT_STATUS = -1;
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    HttpRequest configRequest = HttpRequest.get(constants.get_GET_TRANSPORT_CONFIG() + inId)
                            .header("token", "YOUR_API_TOKEN");
                    if (configRequest.ok()) {
                        ConfigWrapper configWrapper = new Gson().fromJson(configRequest.body(), ConfigWrapper.class);
                        if (configWrapper != null && configWrapper.output != null) {
                            config = configWrapper.output.data;
                        }
                    }

                    Log.d(TAG, "PostQuery " + postQuery);
                    HttpRequest request = HttpRequest.post(constants.getPOST_GET_TRANSPORT_ROUTES())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(postQuery);
                    if (request.ok()) {
                        RESULT_STATUS = 0;
                        RouteWrapper routeWrapper = new Gson().fromJson(request.body(), RouteWrapper.class);
                        if (routeWrapper != null && routeWrapper.output != null && routeWrapper.output.data != null) {
                            for (Route r : routeWrapper.output.data) {
                                if (r.RtNm != null && r.RtNm.equals(routeName)) {
                                    route = r;
                                    RESULT_STATUS = 100;
                                }
                            }
                        }
                    }
                } catch (HttpRequest.HttpRequestException e) {
                    RESULT_STATUS = -3;
                    e.printStackTrace();
                } catch (RuntimeException rE) {
                    rE.printStackTrace();
                }
            } else {
                RESULT_STATUS = -2;
            }
            return RESULT_STATUS;
        }

        @Override
        protected void onPostExecute(Integer resultStatus) {
            super.onPostExecute(resultStatus);
            // The pager may have dropped this tab while the request ran.
            if (!isAdded()) {
                return;
            }
            mTransportBottomSheetAdapter.clearItemList();
            if (resultStatus == 100) {
                studentRoute = route;
                transportConfig = config;
                mTxtMsg.setVisibility(View.GONE);
                mTxtRouteName.setText(getString(R.string.transport_route, route.RtNm));
                mTxtBrdPntNm.setText(getString(R.string.transport_boarding_point, progression.getBrdPntNm()));

                // TransportBottomSheetAdapter highlights the row named by the "current" preference.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                        .putString("current", progression.getBrdPntNm()).apply();
                List<TransportBottomSheetItems> items = new ArrayList<>();
                if (route.BrdPnts != null) {
                    for (BoardingPoint boardingPoint : route.BrdPnts) {
                        items.add(new TransportBottomSheetItems(boardingPoint.BrdPntNm, boardingPoint.Time));
                    }
                }
                mTransportBottomSheetAdapter.addItemList(items);
                mBtnBusLocation.setVisibility(config != null ? View.VISIBLE : View.GONE);
            } else if (resultStatus == 0) {
                mTxtMsg.setVisibility(View.VISIBLE);
                mBtnBusLocation.setVisibility(View.GONE);
            } else if (resultStatus == -2) {
                showError(R.string.chk_net);
            } else {
                showError(R.string.err_oops_something_went_wrong);
            }
        }
    }
}
