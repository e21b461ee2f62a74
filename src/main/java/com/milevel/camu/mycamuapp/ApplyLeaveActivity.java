/*
 * Lets the signed-in student apply for leave by entering a from/to date range and/or a single
 * partial-day date with a session chosen from a radio group, plus a leave type from a spinner and
 * a reason. onCreate reads the current user, progression and student from the application
 * singleton, wires the views and three date pickers, and fills the banner with name, section,
 * semester and photo. onClick handles every click on the screen: date fields open their pickers,
 * the half-day checkbox shows or hides the partial section, and save checks the fields before
 * starting ApplyLeave. ApplyLeave builds the JSON body with applyLeaveQuery from the same views,
 * posts it, and on success shows a toast and closes the screen; otherwise it shows a snackbar.
 */
package com.milevel.camu.mycamuapp;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.Student;
import com.milevel.camu.mycamuapp.core.User;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.NetworkUtil;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ApplyLeaveActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView studentImg;
    private TextView studentName,studentDtls;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    private DatePickerDialog partialDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    private EditText fromDateEtxt,toDateEtxt,partialDateEtxt;
    private EditText leaveReasonEtxt;
    private Spinner leaveTypSpinner;
    private Button saveLeaveBtn,cancleLeaveBtn;
    private RelativeLayout partialLeaveLayout;
    private Toolbar toolbar;
    private CheckBox halfDayCheckBox;
    LinearLayout linearScroll,linearLayout;
    Progression progression;
    User user;
    private RadioGroup radioGroup;
    private RadioButton radioButton;
    private ScrollView scrollView;
    /**
     * Parses the text that the pickers write through dateFormatter; both use "dd-MMM-yyyy" with
     * Locale.US, so text written by one always parses with the other, and month abbreviations stay
     * English whatever the device language.
     */
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
     /**
      * Set from the two date fields on each save click and compared there to reject a range whose
      * end comes before its start.
      */
     Date fDate, tDate;
    String frmLeaveDate, toLeaveDate,  leaveReason, partialLeavwDt;
    /**
     * applyLeaveQuery sends PerTy as GET_TYPE when the user type equals STUTENT; any other user
     * type is sent unchanged.
     */
    public static final String GET_TYPE = "Student", STUTENT = "student";
    Student student;

    Constants constants = new Constants();
    /**
     * Application singleton that supplies the current user, progression and student read in
     * onCreate.
     */
    MyCamuApplication mycamu = MyCamuApplication.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_leave);
        // These three must be set before the banner is filled below and before applyLeaveQuery
        // reads progression and user.
        user=mycamu.getCurrentUser();
        progression=mycamu.getProgessionForCurrentStudent();
        student = mycamu.getCurrentStudent();
        // findViewsById has to run first because setDateTimeField attaches click listeners to the
        // edit texts it looks up.
        findViewsById();
        setDateTimeField();
        String[] leaveTypes=getResources().getStringArray(R.array.leave_type);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(R.string.leave_form);
            }
        }
        // Assigned after the pickers are built, which works because the picker callbacks only read
        // dateFormatter when the user sets a date, after onCreate has returned.
        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,R.layout.spinner_dropdown_item, leaveTypes);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        leaveTypSpinner.setAdapter(spinnerArrayAdapter);
        studentName.setText(progression.getFNa()+" "+progression.getLNa());
        studentDtls.setText(progression.getSecName() + " | " + progression.getSemName());
        // Photo URL is the attachment base URL followed by the student's photo image id; fit()
        // scales the image to the ImageView's measured size.
        Picasso.with(getApplicationContext()).load(constants.getGET_ATTACHMENT_URL()+student.getPhotoImgID()).fit().into(studentImg);

        // To scroll down automatically
        ViewTreeObserver vto = scrollView.getViewTreeObserver();
        // Stays registered, so it runs after every layout pass, including the one that follows
        // showing the partial section; for example a view height of 800 with content of 1200 gives
        // -400, so it scrolls to the bottom of linearScroll, while content that fits does nothing.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int scrollViewHeight = scrollView.getMeasuredHeight();
                int scrollContentHeight = scrollView.getChildAt(0).getHeight();
                if (scrollViewHeight - scrollContentHeight < 0) {
                    // Posting defers the scroll until the current layout pass finishes, so it uses
                    // final child positions.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, linearScroll.getBottom());
                        }
                    });
                }
            }
        });
    }

    private void findViewsById(){
        linearScroll= (LinearLayout) findViewById(R.id.linear_scroll);

        scrollView= (ScrollView) findViewById(R.id.scrollView);

        fromDateEtxt = (EditText) findViewById(R.id.etxt_fromdate);
        // TYPE_NULL keeps the soft keyboard from opening, so these fields only receive text from
        // their date pickers.
        fromDateEtxt.setInputType(InputType.TYPE_NULL);
        fromDateEtxt.requestFocus();

        toDateEtxt = (EditText) findViewById(R.id.etxt_todate);
        toDateEtxt.setInputType(InputType.TYPE_NULL);

        partialDateEtxt = (EditText) findViewById(R.id.etxt_partialdate);
        partialDateEtxt.setInputType(InputType.TYPE_NULL);

        leaveTypSpinner=(Spinner)findViewById(R.id.leave_type_spinner);

        saveLeaveBtn=(Button)findViewById(R.id.save);
        cancleLeaveBtn=(Button)findViewById(R.id.cancle);
        saveLeaveBtn.setOnClickListener(this);
        cancleLeaveBtn.setOnClickListener(this);

        radioGroup = (RadioGroup) findViewById(R.id.radio_dt_format);

        toolbar= (Toolbar) findViewById(R.id.toolbar);

        partialLeaveLayout= (RelativeLayout) findViewById(R.id.partial_Layout);
        // The partial section starts hidden and the checkbox unchecked, so the partial date stays
        // empty unless the user opts in.
        partialLeaveLayout.setVisibility(View.GONE);

        halfDayCheckBox= (CheckBox) findViewById(R.id.checkbox_halfday);
        halfDayCheckBox.setOnClickListener(this);
        halfDayCheckBox.setChecked(false);

        leaveReasonEtxt= (EditText) findViewById(R.id.leaveReasonEtxt);

        linearLayout= (LinearLayout) findViewById(R.id.rootViews);

        studentImg= (ImageView) findViewById(R.id.imageBanner_Student);

        studentName= (TextView) findViewById(R.id.txtBannerStudName);
        studentDtls= (TextView) findViewById(R.id.txtBannerAcdDtls);

    }

    /**
     * Each dialog opens on today's date and writes the chosen date into its own field through
     * dateFormatter; the picker's zero-based month matches Calendar's, so it is passed straight to
     * set.
     */
    private void setDateTimeField() {

        fromDateEtxt.setOnClickListener(this);
        toDateEtxt.setOnClickListener(this);
        partialDateEtxt.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // getInstance starts from the current moment, and set replaces only year, month
                // and day, leaving the time of day in place; only the formatted date is used.
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                toDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        partialDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                partialDateEtxt.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


    }

    @Override
    public void onClick(View view) {
        // Views are matched by reference against the stored fields, so each listener registered
        // with this activity lands in one branch.
        if(view==fromDateEtxt){

            fromDatePickerDialog.show();

        } else if(view==toDateEtxt){

                toDatePickerDialog.show();
        }
        else if(view==partialDateEtxt){

            partialDatePickerDialog.show();

        } else if(view==cancleLeaveBtn){
            finish();
        } else if(view==halfDayCheckBox){

            // Unchecking hides the partial section and clears its date, so save no longer treats
            // it as a partial leave.
            if(halfDayCheckBox.isChecked()==true){
                partialLeaveLayout.setVisibility(View.VISIBLE);
            } else {
                partialLeaveLayout.setVisibility(View.GONE);
                partialDateEtxt.setText("");
            }

        } else if(view==saveLeaveBtn) {
            String fromDt = fromDateEtxt.getText().toString();
            String toDt = toDateEtxt.getText().toString();

            // An empty or unparsable field throws here; the exception is printed and the field's
            // date keeps its previous value.
            try {
                fDate = displayDateFormat.parse(fromDt);
                tDate = displayDateFormat.parse(toDt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            //get selected radio button from radioGroup
            int selectedId = radioGroup.getCheckedRadioButtonId();
            // Looked up on each save; applyLeaveQuery reads this button's text as the session
            // whenever a partial date is present.
            radioButton = (RadioButton) findViewById(selectedId);

        // With both range dates filled, the range must be in order, and any partial date must
        // equal the to date, before the reason is checked; with one or neither filled, only a
        // partial date plus a reason lets the request go ahead.
        if (!fromDateEtxt.getText().toString().equals("") && !toDateEtxt.getText().toString().equals("")) {

                //To Date should not be before from date
            if (fDate.before(tDate) || fDate.equals(tDate) ) {

                // for partial date Leave applied
                if (!partialDateEtxt.getText().toString().equals("")) {

                    // Leave to date and partial Leave date should be same
                    if (partialDateEtxt.getText().toString().equals(toDateEtxt.getText().toString())) {

                        if (!leaveReasonEtxt.getText().toString().equals("")) {

                            ApplyLeave applyleave = new ApplyLeave();
                            applyleave.execute();
                        } else {
                            showSnackBar(getResources().getString(R.string.reason_alart), getResources().getString(R.string.reg_ok));
                        }
                    } else {
                        showSnackBar(getResources().getString(R.string.partial_date_alart), getResources().getString(R.string.reg_ok));
                    }
                } else {
                    if (!leaveReasonEtxt.getText().toString().equals("")) {
                        ApplyLeave applyleave = new ApplyLeave();
                        applyleave.execute();
                    } else {
                        showSnackBar(getResources().getString(R.string.reason_alart), getResources().getString(R.string.reg_ok));
                    }
                }
            } else {
                showSnackBar(getResources().getString(R.string.todate_less_then_alart), getResources().getString(R.string.reg_ok));
            }

            } else {
                if (!partialDateEtxt.getText().toString().equals("")) {
                    if (!leaveReasonEtxt.getText().toString().equals("")) {
                        ApplyLeave applyleave = new ApplyLeave();
                        applyleave.execute();
                    } else {
                        showSnackBar(getResources().getString(R.string.reason_alart), getResources().getString(R.string.reg_ok));
                    }
                } else {
                    showSnackBar(getResources().getString(R.string.date_alart), getResources().getString(R.string.reg_ok));
                }
            }
        }

    }
    private void showSnackBar(String text, String btnText){

        // The action's listener is empty, so tapping the button only dismisses the snackbar.
        Snackbar.make(linearLayout, text, Snackbar.LENGTH_LONG)
                .setAction(btnText, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {}
                }).show();
    }

    /**
     * Gson uses the field names as JSON keys, so the server receives FrDt, ToDt, PtAb and the rest
     * exactly as spelled; fields never set stay null and Gson leaves them out by default.
     */
    public class ApplyLeaveReq {
        String FrDt;
        String ToDt;
        String PtAb;
        String Sson;
        String Rson;
        String LvTy;
        String InId;
        String PerId;
        String PerTy;
        String PerNm;

        public void setPerTy(String perTy) {
            PerTy = perTy;
        }

        public void setPerId(String perId) {
            PerId = perId;
        }

        public void setPerNm(String perNm) {
            PerNm = perNm;
        }

        public void setInId(String inId) {
            InId = inId;
        }

        public void setSson(String sson) {
            Sson = sson;
        }

        public void setLvTy(String lvTy) {
            LvTy = lvTy;
        }

        public void setRson(String rson) {
            Rson = rson;
        }

        public void setPtAb(String ptAb) {
            PtAb = ptAb;
        }

        public void setToDt(String toDt) {
            ToDt = toDt;
        }

        public void setFrDt(String frDt) {
            FrDt = frDt;
        }
    }

    /**
     * Reads the current view contents; with both range dates filled it sends them and adds the
     * partial date and session only when present, with just a partial date it sends that without
     * any range, and with neither every field stays null so the result is "{}".
     */
    public String applyLeaveQuery(){

        ApplyLeaveReq applyLeaveRequest = new ApplyLeaveReq();
        if (!fromDateEtxt.getText().toString().equals("") && !toDateEtxt.getText().toString().equals("")) {
            applyLeaveRequest.setFrDt(fromDateEtxt.getText().toString());
            applyLeaveRequest.setToDt(toDateEtxt.getText().toString());

            if (!partialDateEtxt.getText().toString().equals("")) {
                applyLeaveRequest.setPtAb(partialDateEtxt.getText().toString());
                applyLeaveRequest.setSson(radioButton.getText().toString());
            }
            applyLeaveRequest.setRson(leaveReasonEtxt.getText().toString());
            // The adapter is built from a String array, so the selected item is always a String.
            applyLeaveRequest.setLvTy((String) leaveTypSpinner.getSelectedItem());
            applyLeaveRequest.setInId(progression.getInId());
            applyLeaveRequest.setPerId(progression.getStuID());
            applyLeaveRequest.setPerNm(progression.getFNa()+" "+progression.getLNa());

            if(user.getType().equals(STUTENT)){
                applyLeaveRequest.setPerTy(GET_TYPE);
            }else{
                applyLeaveRequest.setPerTy(user.getType());
            }
        } else if(!partialDateEtxt.getText().toString().equals("")){
            applyLeaveRequest.setPtAb(partialDateEtxt.getText().toString());
            applyLeaveRequest.setSson(radioButton.getText().toString());
            applyLeaveRequest.setRson(leaveReasonEtxt.getText().toString());
            applyLeaveRequest.setLvTy((String) leaveTypSpinner.getSelectedItem());
            applyLeaveRequest.setInId(progression.getInId());
            applyLeaveRequest.setPerId(progression.getStuID());
            applyLeaveRequest.setPerNm(progression.getFNa()+" "+progression.getLNa());

            if(user.getType().equals(STUTENT)){
                applyLeaveRequest.setPerTy(GET_TYPE);
            }else{
                applyLeaveRequest.setPerTy(user.getType());
            }
        }

        Gson gson = new Gson();
        return gson.toJson(applyLeaveRequest, ApplyLeaveReq.class);
    }

    // Run Over Back button
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    // Save the Data into server
    public class ApplyLeave extends AsyncTask<Object, Object, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Object... objects) {
            Integer result = 0;

            if (NetworkUtil.isInternetAvailable()) {
                try {
                    // applyLeaveQuery runs here on the background thread and reads the view
                    // contents as they are at this point.
                    String leaveReq = applyLeaveQuery();

                    HttpRequest httpRequest = HttpRequest.post(constants.getPOST_APPLY_LEAVE_URL())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json");
                    httpRequest.send(leaveReq);
                    if (httpRequest.ok()) {
                        // Reads the response to complete the request; its content is not used.
                        httpRequest.body();
                        result = 1;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                result = 0;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 1) {
                // The toast uses the application context, so it stays on screen after finish
                // closes this activity.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.apply_successfully_msg), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
            }
        }
    }
}
