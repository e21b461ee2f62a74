/*
 * Shows an appointment's staff name, date and time, all taken from intent extras, and lets the
 * user cancel it or close the screen. The cancel button starts CancelAppnt, which posts a JSON
 * body holding only the appointment id built by getCancelAppntQuery. The outcome is coded as 1 for
 * success, 0 for failure and -1 for no network; onPostExecute shows a toast for each code and
 * closes the screen only on success.
 */
package com.milevel.camu.mycamuapp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AppntStatusActivity extends AppCompatActivity {
    private String appntId=null;
    private Constants constants;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appnt_status2);

        Toolbar toolbar=(Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        constants=new Constants();
        // Kept in a field because getCancelAppntQuery reads it later from the background task.
        appntId=getIntent().getStringExtra("appntId");
        final TextView txtStffNm=(TextView)findViewById(R.id.txtStffNm);
        final TextView txtDateNTime=(TextView)findViewById(R.id.txtDateNTime);
        Button btnCancelApnt=(Button)findViewById(R.id.btnCancelApnt);
        Button btnOK=(Button)findViewById(R.id.btnOK);
        txtStffNm.setText(getIntent().getStringExtra("stffNm"));
        // The date extra is reformatted for display by MyCamuUtils, while the time extra is shown
        // as received; both fill the date_and_time format string.
        txtDateNTime.setText(getString(R.string.date_and_time, MyCamuUtils.getDisplayDateString(getIntent().getStringExtra("date")),getIntent().getStringExtra("time")));

        btnCancelApnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CancelAppnt().execute();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
    }
    /**
     * Builds a body such as {"appntId":"42"}; if building the JSON throws, null is returned.
     */
    private String getCancelAppntQuery(){
        String Query=null;
        JSONObject cancelQuery;
        try {
            cancelQuery = new JSONObject();
            cancelQuery.put("appntId", String.valueOf(appntId));
            Query=cancelQuery.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Query;
    }
    private class CancelAppnt extends AsyncTask<String, Integer, Integer> {
        AppointmentHistoryActivity.AppntHistoryWrapper appntHistoryWrapper;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // Starts at 0, so an exception or a non-OK response both report failure, while -1 is
            // kept for no network.
            int retval=0;
            String cancelAppntQuery;
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    HttpRequest httpRequest = HttpRequest.post(constants.getPOST_CANCEL_APPNT())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json");
                    cancelAppntQuery=getCancelAppntQuery();
                    httpRequest.send(cancelAppntQuery);
                    if(httpRequest.ok()){
                        httpRequest.body();
                        retval=1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                retval=-1;
            }
            return  retval;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The three codes are mutually exclusive, so at most one toast is shown, and the
            // screen stays open after a failure so the user can retry.
            if(result==1){
                Toast.makeText(AppntStatusActivity.this,"Appoinment cancelled successfully!",Toast.LENGTH_SHORT).show();
                finish();
            }
            if(result==0){
                Toast.makeText(AppntStatusActivity.this,"Error cancelling Appointment!",Toast.LENGTH_SHORT).show();

            }
            if (result==-1) {
                Toast.makeText(AppntStatusActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
