/*
 * Shows one appointment pass handed over by the history screen. It reads a serialized AppntData
 * from the launching intent under the key "passDtls". It then writes the staff name, the formatted
 * date with the meeting time, and the pass number into three text views. Both the back key and the
 * toolbar up arrow reopen the history screen.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.milevel.camu.mycamuapp.models.AppntData;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;

public class AppointmentDetailsActivity extends AppCompatActivity {

    TextView txtStffNm,txtDateNTime,txtPassNo;
    AppntData appntData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_appointment_details);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }
            }

            appntData = new AppntData();
            // The key must match the one the history screen puts in its intent. Without the extra
            // this is null, the first setText throws, the catch below swallows it, and the views
            // stay empty.
            appntData = (AppntData)getIntent().getSerializableExtra("passDtls");
            txtStffNm = (TextView)findViewById(R.id.txtStffNm);
            txtDateNTime = (TextView)findViewById(R.id.txtDateNTime);
            txtPassNo = (TextView)findViewById(R.id.txtPassNo);

            txtStffNm.setText(appntData.getStffNm());
            // The stored date goes through MyCamuUtils.getDisplayDateString and is joined with the
            // meeting time by the date_and_time format string.
            txtDateNTime.setText(getString(R.string.date_and_time, MyCamuUtils.getDisplayDateString(appntData.getForDate()), appntData.getMeetTime()));
            txtPassNo.setText(appntData.getPassNo());
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The history screen finishes itself when it opens this one, so it is started again here
        // before super closes this activity.
        Intent i = new Intent(AppointmentDetailsActivity.this,AppointmentHistoryActivity.class);
        startActivity(i);
        super.onBackPressed();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate takes the same path as the back key.
            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }
}
