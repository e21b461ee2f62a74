/*
 * Shows and edits the signed-in student's profile, filled through a chain of background requests.
 * onCreate binds the views and starts a blood-group lookup. Only when that lookup succeeds does a
 * second request run; it returns the editable-field flags, the community options, the edit switch
 * and any record awaiting approval, then fills the screen from that record or from the cached
 * progression. Edit unlocks only the flagged fields, and save locks them again and posts the
 * collected values. A picked photo is stored as a JPEG and uploaded on its own, and the id it
 * returns goes out with the next save.
 */
package com.milevel.camu.mycamuapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.User;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.BldGrpData;
import com.milevel.camu.mycamuapp.models.BloodGroups;
import com.milevel.camu.mycamuapp.models.CommunityCategory;
import com.milevel.camu.mycamuapp.models.EditableFields;
import com.milevel.camu.mycamuapp.models.ProfileUpdater;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;
import com.milevel.camu.mycamuapp.util.NetworkUtil;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class StudentProfileActivity extends AppCompatActivity {
    private Activity thisActivity;
    private MyCamuApplication mycamu;
    private Constants constants;
    /**
     * Cached academic record of the current student, read from the application object; it supplies
     * the ids sent in every request and the read-only fields.
     */
    private Progression progression;
    private User currentUser;
    private TextView txtDegree, txtClg, sdob, sbloodgrp, edtCmnty, txtFatNa, txtMotNa, txtReligion, txtAdmno, txtRollno, updateOrNot, noRecordsFound;
    private EditText sname,sTelNo, sMobNo, semail,sAddrL1,sAddrL2,sAddrL3;
    private ImageView btnBack, btnEdit, proPic, btnEditPic;
    private Spinner bldGrpSpinner,communitySpinner;
    private TextView btnSave;
    /**
     * Blood-group options from the server, in the same order as the labels in bldGrpSpinner, so
     * spinner position i is spinnerList.get(i).
     */
    private List<BloodGroups> spinnerList;
    private List<String> spinnerArrayList;
    private List<String> communitySpinnerArrayList;
    private BldGrpWrapper bldGrpWrapper;
    /**
     * Community options from the status check; their labels fill communitySpinner in list order,
     * and each entry's _id is the value sent on save.
     */
    private List<CommunityCategory> communityCategoryList;
    /**
     * Per-field edit permissions from the status check; it stays null until that check parses
     * data, and the edit and save paths read it.
     */
    private EditableFields isEditable;
    private ProfileUpdater profileUpdater;
    private View bottomView;
    /**
     * Parsed status-check response; its data is shown instead of the progression when an approval
     * is pending.
     */
    private ProfDetailsWrapper PendingDetails;
    /**
     * Starts true, but every status-check path that returns code 0 sets it first, so only an AprSt
     * of "P" leaves it true when the screen is filled.
     */
    private Boolean updatePending = true;
    /**
     * Response of the last successful photo upload; getProfileUpdateObj takes the new photo id
     * from it.
     */
    private UploadWrapper uploadWrapper;
    /**
     * Mirrors the server's EditSt flag and decides whether the edit button is shown.
     */
    private Boolean editButtonEnabled =false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_profile);
        // The blood-group task started here posts its result to the main thread, so it cannot run
        // before onCreate returns and thisActivity is set.
        initializeVars();
        thisActivity = this;

    }

    public void initializeVars() {

        btnEdit = (ImageView) findViewById(R.id.imgEdit);
        btnSave = (TextView) findViewById(R.id.txtsave);
        btnEditPic = (ImageView) findViewById(R.id.imgEditPic);
        mycamu = MyCamuApplication.getInstance();
        constants = new Constants();
        progression = mycamu.getProgessionForCurrentStudent();
        currentUser = mycamu.getCurrentUser();
        sname = (EditText) findViewById(R.id.txtstudentname);
        txtDegree = (TextView) findViewById(R.id.txtdegree);
        txtClg = (TextView) findViewById(R.id.txtcollage);
        sdob = (TextView) findViewById(R.id.txtdob);
        sbloodgrp = (TextView) findViewById(R.id.txtbloodgroup);
        bldGrpSpinner = (Spinner) findViewById(R.id.dropdownbloodgroup);
        semail = (EditText) findViewById(R.id.txtemail);
        btnBack = (ImageView) findViewById(R.id.txtback);
        proPic = (ImageView) findViewById(R.id.imgProfilePic);
        txtFatNa = (TextView) findViewById(R.id.txtfathername);
        txtMotNa = (TextView) findViewById(R.id.txtmothername);
        edtCmnty = (TextView) findViewById(R.id.txtcommunity);
        txtReligion = (TextView) findViewById(R.id.txtreligion);
        sTelNo = (EditText) findViewById(R.id.txtphoneno);
        sMobNo = (EditText) findViewById(R.id.txtmobileno);
        sAddrL1 = (EditText) findViewById(R.id.txtaddrl1);
        sAddrL2 = (EditText) findViewById(R.id.txtaddrl2);
        sAddrL3 = (EditText) findViewById(R.id.txtaddrl3);
        txtAdmno = (TextView) findViewById(R.id.txtadminnum);
        txtRollno = (TextView) findViewById(R.id.txtrollnum);
        updateOrNot = (TextView) findViewById(R.id.update_or_not);
        noRecordsFound = (TextView) findViewById(R.id.no_records_found);
        bottomView = findViewById(R.id.bottomView);
        communitySpinner = (Spinner) findViewById(R.id.dropdowncommunity);
        // First link of the load chain: its success handler starts CheckUpdateStatus, and that
        // task fills the screen. If this lookup fails, no profile data is loaded.
        GetBloodGroup getBloodGroups = new GetBloodGroup();
        getBloodGroups.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Called only from GetBloodGroup's success path, so the blood-group list is ready when the
     * fields are filled.
     */
    public void checkUpdatePending() {
        CheckUpdateStatus chkProfileUpdater = new CheckUpdateStatus();
        chkProfileUpdater.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    /**
     * Converts a server timestamp to display form, or returns null if it does not parse. For
     * example, "1999-04-07T00:00:00.000Z" gives "07-Apr-1999" in an English locale. The Z is a
     * literal and no zone is set, so the time is read as local time and the date part never
     * shifts.
     */
    public String setDobText(String dob) {
        String s = null;
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(dob);
            s = new SimpleDateFormat("dd-MMM-yyyy").format(date);
        } catch (Exception ignored) {
        }
        return s;
    }
    /**
     * Maps a blood-group code to its label and stops at the first match. A null or unknown code
     * matches nothing, and the label keeps its old text.
     */
    public void setBloodGrpText(String bldGrpText) {
        for (BloodGroups bloodGroups : spinnerList) {
            if (bloodGroups.getCode().equals(bldGrpText)) {
                sbloodgrp.setText(bloodGroups.getText());
                break;
            }
        }
    }
    /**
     * Maps a community _id to its label. There is no break, so if ids repeat, the last match is
     * shown.
     */
    public void setCommunityCategoryText(String community){
        for (CommunityCategory communityCategory : communityCategoryList){
            if(communityCategory.get_id().equals(community)){
                edtCmnty.setText(communityCategory.getCtgry());
            }
        }

    }
    /**
     * Fills the screen from the record awaiting approval. Read-only fields still come from the
     * progression, and the banner and bottom view show that values are pending. The blood-group
     * and community labels resolve only when their option lists have already loaded.
     */
    public void setPendingProfileDetails(){
        setNonEditableFields();
        if (PendingDetails != null && PendingDetails.getOutput() != null && PendingDetails.getOutput().getData() != null) {
            updateOrNot.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            setUserPhoto(PendingDetails.getOutput().getData().getPhotoImgID());

            if (PendingDetails.getOutput().getData().getFNa() != null) {
                sname.setText(PendingDetails.getOutput().getData().getFNa());
            }
            String dob = null;
            if (PendingDetails.getOutput().getData().getDOB() != null) {
                dob = setDobText(PendingDetails.getOutput().getData().getDOB());
            }
            if (dob != null) {
                sdob.setText(dob);
            }
            String bldGrpText = PendingDetails.getOutput().getData().getBloGp();
            // A null code falls through harmlessly because equals(null) is false for every entry.
            if (spinnerList != null && spinnerList.size() > 0)
            setBloodGrpText(bldGrpText);
            if (PendingDetails.getOutput().getData().getCnAdTel() != null) {
                sTelNo.setText(PendingDetails.getOutput().getData().getCnAdTel());
            }
            if (PendingDetails.getOutput().getData().getCnAdMob() != null) {
                sMobNo.setText(PendingDetails.getOutput().getData().getCnAdMob());
            }
            if (PendingDetails.getOutput().getData().getCnEmail() != null) {
                semail.setText(PendingDetails.getOutput().getData().getCnEmail());
            }
            if (PendingDetails.getOutput().getData().getCnAdL1() != null) {
                sAddrL1.setText(PendingDetails.getOutput().getData().getCnAdL1());
            }
            if (PendingDetails.getOutput().getData().getCnAdL2() != null) {
                sAddrL2.setText(PendingDetails.getOutput().getData().getCnAdL2());
            }
            if (PendingDetails.getOutput().getData().getCnAdL3() != null) {
                sAddrL3.setText(PendingDetails.getOutput().getData().getCnAdL3());
            }
            String community = PendingDetails.getOutput().getData().getCmnty();
            if (communityCategoryList != null && communityCategoryList.size() > 0)
                setCommunityCategoryText(community);
        }else{
            // Reached when the status response had no output.data, so there are no pending values
            // to show.
            shwNoRecordsTxt();
            shwInfo(R.string.err_oops_something_went_wrong);
        }


    }


    /**
     * Fills the screen from the cached progression when nothing is pending. The photo comes from
     * the current student object rather than the progression.
     */
    public void setProfileDetails() {
       setNonEditableFields();
        if (progression != null) {
            updateOrNot.setVisibility(View.GONE);
            if(mycamu!= null && mycamu.getCurrentStudent()!=null)
            setUserPhoto(mycamu.getCurrentStudent().getPhotoImgID());
            if (progression.getFNa() != null) {
                sname.setText(progression.getFNa());
            }
            String dob = null;
            if (progression.getDOB() != null) {
                dob = setDobText(progression.getDOB());
            }
            if (dob != null) {
                sdob.setText(dob);
            }

            if (progression.getBloGp() != null && spinnerList != null && spinnerList.size() > 0) {
                setBloodGrpText(progression.getBloGp());
            }
            if (progression.getCnAdTel() != null) {
                sTelNo.setText(progression.getCnAdTel());
            }
            if (progression.getCnAdMob() != null) {
                sMobNo.setText(progression.getCnAdMob());
            }
            if (progression.getCnEmail() != null) {
                semail.setText(progression.getCnEmail());
            }
            if (progression.getCnAdL1() != null) {
                sAddrL1.setText(progression.getCnAdL1());
            }
            if (progression.getCnAdL2() != null) {
                sAddrL2.setText(progression.getCnAdL2());
            }
            if (progression.getCnAdL3() != null) {
                sAddrL3.setText(progression.getCnAdL3());
            }

            if (progression.getComntyCtgry() != null && communityCategoryList != null && communityCategoryList.size() > 0) {
                setCommunityCategoryText(progression.getComntyCtgry());
            }
        }else{
            shwNoRecordsTxt();
            shwInfo(R.string.err_oops_something_went_wrong);
        }
    }
    /**
     * Fields that no edit can change, filled the same way for both the pending and normal views.
     */
    private void setNonEditableFields() {
        if (progression != null) {
            if (progression.getCrName() != null) {
                // Joins course, semester and section, for example "BSc", "Sem 3", "A" into "BSc,
                // Sem 3, A".
                txtDegree.setText(String.format("%s, %s, %s", progression.getCrName(),progression.getSemName(),progression.getSecName()));
            }
            if (progression.getInName() != null) {
                txtClg.setText(progression.getInName());
            }
            if (progression.getAdmNum() != null) {
                txtAdmno.setText(progression.getAdmNum());
            }
            if (progression.getAplnNum() != null) {
                txtRollno.setText(progression.getAplnNum());
            }
            if (progression.getFatNa() != null) {
                txtFatNa.setText(progression.getFatNa());
            }
            if (progression.getMotNa() != null) {
                txtMotNa.setText(progression.getMotNa());
            }
            if (progression.getRlig() != null) {
                txtReligion.setText(progression.getRlig());
            }
        }
    }

    public void shwNoRecordsTxt(){
        noRecordsFound.setVisibility(View.VISIBLE);
    }

    /**
     * The image URL is the attachment base URL with the id appended. A null or empty id loads the
     * bundled placeholder, scaled to the view.
     */
    public void setUserPhoto(String photoID) {
        if (photoID != null && photoID.length() > 0) {
            Picasso.with(this).load(constants.getURL_GET_IMAGE_ATTACHMENT()+ photoID).into(proPic);
        } else {
            Picasso.with(this).load(R.drawable.profile_pic).fit().into(proPic);
        }
    }
    /**
     * Preselects the spinner entry whose label equals the shown blood group. An empty label
     * searches for "NSP" instead. There is no break, so the last match wins, and with no match the
     * spinner keeps its current selection. For example, options [A+, B+, O+] and text "B+" select
     * position 1.
     */
    public void getSetBloodgroupOnEdit(String bldgrptext){
        int index=0;
        if(sbloodgrp.getText() == null || sbloodgrp.length() <= 0)
        {
            bldgrptext = "NSP";
        }
        if(spinnerList != null && spinnerList.size() >0){
            for(BloodGroups bloodGroups : spinnerList){
                if(bloodGroups.getText().equals(bldgrptext)){
                    bldGrpSpinner.setSelection(index);
                }
                index++;
            }
        }
    }
    /**
     * Same preselection for the community spinner, by label. Positions line up because the adapter
     * was built from communityCategoryList in order.
     */
    public void getSetCommunityOnEdit(String communityTxt){
        int index=0;
        if(communityCategoryList != null && communityCategoryList.size() >0){
            for(CommunityCategory communityCategory : communityCategoryList){
                if(communityCategory.getCtgry().equals(communityTxt)){
                    communitySpinner.setSelection(index);
                }
                index++;
            }
        }
    }

    /**
     * Skipped while the activity is finishing, so no dialog is attached to a window that is being
     * torn down.
     */
    public void shwInfo(int shwString) {
        if (!isFinishing()) {
            new BottomDialog.Builder(this)
                    .setTitle("Alert")
                    .setContent(shwString)
                    .setPositiveText(R.string.reg_ok)
                    .setPositiveBackgroundColorResource(R.color.colorPrimary)
                    .setPositiveTextColorResource(android.R.color.white)
                    .show();
        }
    }


    /**
     * Loads the blood-group options. Its result codes are -1 for no network, 2 for a failed
     * request or parse, and 0 for success.
     */
    class GetBloodGroup extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(String... params) {
            Integer result;
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    // The body is written with single quotes, which org.json's parser accepts;
                    // toString() then sends standard double-quoted JSON.
                    JSONObject jsonObject = new JSONObject("{'InId':'" + progression.getInId()+ "'," +"'code':'BLOOD_GROUP'}");
                    HttpRequest httpRequest = HttpRequest.post(constants.getPOST_BLOODGROUP_URL()).header("token", "YOUR_API_TOKEN").contentType("application/json").send(jsonObject.toString());
                    if (httpRequest.ok()) {
                        String res = httpRequest.body();
                        bldGrpWrapper = new Gson().fromJson(res, BldGrpWrapper.class);
                        spinnerList = new ArrayList<>();
                        // Any missing level in output.data throws here, and the catch below turns
                        // that into code 2.
                        spinnerList = bldGrpWrapper.getOutput().getData().getCcodes();

                        result = 0;
                    } else {
                        result = 2;
                    }

                } catch (Exception e) {
                    result = 2;
                }
            } else {
                result = -1;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer code) {
            if (code == -1) {
                shwInfo(R.string.no_network);
            } else if (code == 2) {
                shwInfo(R.string.err_oops_something_went_wrong);
            } else {
                // On success the spinner labels are built in list order, and the status check is
                // chained only from this branch.
                int index = 0;
                spinnerArrayList = new ArrayList<>();
                if(spinnerList != null && spinnerList.size() > 0){
                    for(BloodGroups groups : spinnerList){
                        spinnerArrayList.add(index,spinnerList.get(index).getText().toString());
                        index++;
                    }
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, spinnerArrayList);
                dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                bldGrpSpinner.setAdapter(dataAdapter);
                checkUpdatePending();
            }

        }



    }

    /**
     * Fetches the edit permissions, community options, edit switch and pending-approval state,
     * then fills the screen. It uses the same codes as GetBloodGroup.
     */
    class CheckUpdateStatus extends AsyncTask<String, Integer, Integer> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                profileUpdater = new ProfileUpdater();
                // thisActivity is safe to use here because this task starts from a main-thread
                // callback that runs after onCreate.
                dialog = new ProgressDialog(thisActivity, R.style.DialogTheme);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setMessage("Loading. Please wait...");
                dialog.setIndeterminate(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }catch(Exception e){
                shwInfo(R.string.err_oops_something_went_wrong);
            }
        }

        @Override
        protected Integer doInBackground(String... params) {
            Integer result;
            if (NetworkUtil.isInternetAvailable()) {
                try {

                    // Identifies the student, institution and login type, built with the same
                    // single-quote JSON as the blood-group request.
                    JSONObject chkUpdateObj = new JSONObject("{'_id':'"+ progression.getStuID() +"','InId':'"+ progression.getInId() +"','LoginType':'"+ currentUser.getType() +"'}");
                    HttpRequest httpRequest = HttpRequest.post(constants.getPOST_STUDENT_UPDATE_INPROGRESS()).header("token", "YOUR_API_TOKEN").contentType("application/json").send(chkUpdateObj.toString());
                    if (httpRequest.ok()) {
                        String response = httpRequest.body();
                        PendingDetails = new Gson().fromJson(response, ProfDetailsWrapper.class);
                        // The response is parsed a second time as raw JSON, only to read EditSt;
                        // if that key is missing, getString throws and the whole check ends as
                        // code 2.
                        JSONObject tempObj = new JSONObject(response);
                        //Getting Edittable fields
                        if (PendingDetails != null && PendingDetails.getOutput() != null && PendingDetails.getOutput().getData() != null) {
                            isEditable = PendingDetails.getOutput().getData().getIsEditable();
                            communityCategoryList = new ArrayList<>();
                            communityCategoryList = PendingDetails.getOutput().getData().getComntyCtgryGrup();
                        }
                        //Check if Edit button is enabled
                        if(tempObj.getJSONObject("output").getJSONObject("data").getString("EditSt").equals("Y"))
                            editButtonEnabled = true;
                        else
                            editButtonEnabled = false;

                        //Getting Pending Approvals
                        if (PendingDetails != null && PendingDetails.getOutput() != null && PendingDetails.getOutput().getData() != null && PendingDetails.getOutput().getData().getAprSt() != null && PendingDetails.getOutput().getData().getAprSt().equals("N")) {
                            // Only "P" marks a pending record. "N" and any other value fall back
                            // to the progression view.
                            updatePending = false;
                            result = 0;
                        } else if (PendingDetails != null && PendingDetails.getOutput() != null && PendingDetails.getOutput().getData() != null && PendingDetails.getOutput().getData().getAprSt() != null && PendingDetails.getOutput().getData().getAprSt().equals("P")) {
                            updatePending = true;
                            result = 0;
                        } else {
                            updatePending = false;
                            result = 0;
                        }


                    } else {
                        // A non-OK HTTP status still counts as success with nothing pending.
                        // Community options and the edit switch then keep their earlier values,
                        // which on first load are null and false.
                        updatePending = false;
                        result = 0;
                    }
                } catch (Exception e) {
                    updatePending = false;
                    result = 2;
                }
            } else {
                result = -1;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer code) {
            // Dismisses the dialog only while the activity is alive, because dismissing one whose
            // window is gone can throw.
            if (dialog != null && dialog.isShowing() && !thisActivity.isFinishing()) {
                dialog.dismiss();
            }
            if (code == 0) {
                int index = 0;
                communitySpinnerArrayList = new ArrayList<>();
                if(communityCategoryList != null && communityCategoryList.size() > 0){
                    for(CommunityCategory communityCategory : communityCategoryList){
                        communitySpinnerArrayList.add(index,communityCategory.getCtgry().toString());
                        index++;
                    }
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, communitySpinnerArrayList);
                dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                communitySpinner.setAdapter(dataAdapter);
                // Edit is offered only when the server allowed it, which also keeps isEditable
                // from being read before this task has parsed it.
                if(editButtonEnabled)
                    btnEdit.setVisibility(View.VISIBLE);
                else
                    btnEdit.setVisibility(View.GONE);
                if (updatePending) {
                    setPendingProfileDetails();
                } else {
                    setProfileDetails();
                }

            }

            if (code == 2) {
                shwInfo(R.string.err_oops_something_went_wrong);
            }
            if (code == -1) {
                shwInfo(R.string.no_network);
            }
        }



    }


    /**
     * Posts the edited profile. Its codes differ from the loaders: 1 means saved, 2 means no
     * network, and 3 means a failed request.
     */
    class UpdateDetailRequest extends AsyncTask<String, Integer, Integer> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                profileUpdater = new ProfileUpdater();
                dialog = new ProgressDialog(thisActivity, R.style.DialogTheme);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setMessage("Loading. Please wait...");
                dialog.setIndeterminate(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }catch(Exception e){
                shwInfo(R.string.err_oops_something_went_wrong);
            }
        }
        @Override
        protected Integer doInBackground(String... params) {
            Integer result;
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    // getProfileUpdateObj runs here on the worker thread, and it sends its label
                    // updates back to the main thread itself.
                    profileUpdater = getProfileUpdateObj();
                    String profileUpdateRequest = new Gson().toJson(profileUpdater, ProfileUpdater.class);
                    Constants constants = new Constants();
                    HttpRequest httpRequest = HttpRequest.post(constants.getPOST_STUDENT_UPDATE()).header("token", "YOUR_API_TOKEN").contentType("application/json").send(profileUpdateRequest);
                    if (httpRequest.ok()) {
                        result = 1;
                    }else{
                        result = 3;
                    }
                } catch (Exception e) {
                    result = 3;
                }
            } else {
                result = 2;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer code) {
            if (dialog != null && dialog.isShowing() && !thisActivity.isFinishing()) {
                dialog.dismiss();
            }
            if (code == 1) {
                // After a save, the screen shows the same pending banner and bottom view that
                // setPendingProfileDetails shows.
                updateOrNot.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                shwInfo(R.string.save_success_info);
            }
            if (code == 2) {
                shwInfo(R.string.no_network);
            }
            if (code == 3) {
                shwInfo(R.string.err_oops_something_went_wrong);
            }
        }


    }


    /**
     * There are two sources. A picked URI is decoded and re-encoded as a timestamped JPEG in the
     * cache directory, leaving the picked file untouched. A bitmap in the "data" extra is stored
     * as a timestamped JPEG under external Pictures. If neither is present, or on IOException,
     * the result is "".
     */
    public String getPictureFilePath(Activity activity, Intent imageReturnedIntent) {
        String filePath = "";
        try {
            if (imageReturnedIntent != null) {
                if (imageReturnedIntent.getData() != null) {
                    // The picked URI is decoded to a bitmap first, so the stored file is always a
                    // freshly encoded JPEG, whatever the source format was.
                    filePath = compressBitmapAndStore(getBitmapFromUri(imageReturnedIntent, activity), activity.getCacheDir() + File.separator + getDateString() + ".jpg");
                } else if(imageReturnedIntent.getExtras() != null && imageReturnedIntent.getExtras().get("data") != null){
                    Bitmap bitmap = (Bitmap) imageReturnedIntent.getExtras().get("data");
                    // File names come from getDateString, which has one-second resolution, so two
                    // captures in the same second share a path.
                    String picturePath = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator+ getDateString()+".jpg";
                    filePath = compressBitmapAndStore(bitmap,picturePath);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }
    /**
     * Looks up the file path of a picked image through the MediaStore DATA column, reading the
     * first row, and returns null when the resolver gives no cursor.
     */
    public String getPicturePath(Intent data, Context context) {
        Uri selectedImage = data.getData();
        String filePath = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                filePath = cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }
        }
        return filePath;
    }

    private Bitmap getBitmapFromUri(Intent resultData, Context context) throws IOException {
        // Opens the picked content read-only through this activity's resolver and closes the
        // descriptor once the bitmap is decoded.
        ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(resultData.getData(), "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    /**
     * Writes a quality-100 JPEG to filePath, replacing any file already there. The bitmap is
     * recycled once the stream closes, so callers must not use it afterwards. The path is
     * returned even if writing failed.
     */
    private String compressBitmapAndStore(Bitmap bitmap, String filePath) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The whole JPEG is encoded into memory before the file is opened.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100 , bos);
        byte[] bitmapData = bos.toByteArray();
        File outFile = new File(filePath);
        try {
            // createNewFile returns false for an existing file, but the FileOutputStream below
            // truncates it anyway, so an old file is replaced.
            outFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(outFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fileOutputStream != null) {
            try {
                fileOutputStream.write(bitmapData);
                fileOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fileOutputStream.close();
                bitmap.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    /**
     * Pattern is day-month-two-digit-year-hour-minute-second, used as a name for image files.
     */
    private String getDateString() {
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yy-HH-mm-ss");
        return dateFormat.format(new Date());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch (requestCode) {
            // Request code 100 matches the photo picker started from the imgEditPic click. A
            // cancelled pick (result not OK) changes nothing.
            case 100:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = imageReturnedIntent.getData();
                    InputStream imageStream;
                    try {
                        imageStream = getContentResolver().openInputStream(selectedImage);
                        // The preview is decoded straight from the stream; uploadImage later
                        // re-reads the same URI to build the file it uploads.
                        Bitmap yourSelectedImage = BitmapFactory.decodeStream(imageStream);
                        proPic.setImageBitmap(yourSelectedImage);
                        uploadImage(this,imageReturnedIntent);
                    } catch (Exception e) {
                        shwInfo(R.string.err_oops_something_went_wrong);
                    }

                }
        }
    }

    /**
     * Gson binds the status response's "output" to ProfDetailsWrapper and "data" to this class,
     * the same keys that CheckUpdateStatus reads from the raw JSON.
     */
    public class ProfOutput {
        ProfileUpdater data;

        public ProfileUpdater getData() {
            return data;
        }

        public void setData(ProfileUpdater data) {
            this.data = data;
        }
    }

    public class ProfDetailsWrapper {
        ProfOutput output;

        public ProfOutput getOutput() {
            return output;
        }

        public void setOutput(ProfOutput output) {
            this.output = output;
        }
    }

    public class BldGrpOutput {
        BldGrpData data;

        public BldGrpData getData() {
            return data;
        }

        public void setData(BldGrpData data) {
            this.data = data;
        }
    }

    /**
     * Shape of the blood-group response, {"output":{"data":...}}; the options come from data's
     * codes list.
     */
    public class BldGrpWrapper {
        BldGrpOutput output;

        public BldGrpOutput getOutput() {
            return output;
        }

        public void setOutput(BldGrpOutput output) {
            this.output = output;
        }
    }


    /**
     * Routes clicks by view id. Edit unlocks fields, save relocks them and posts, the picture
     * button opens the picker, and the date label opens a date picker.
     */
    public void onClicksHandler(View v) {
        switch (v.getId()) {

            case R.id.txtback:
                finish();
                break;

            case R.id.imgEdit:
                btnEdit.setVisibility(View.GONE);
                btnSave.setVisibility(View.VISIBLE);
                // isEditable is set by the status check, and the edit button only becomes visible
                // after that check succeeds, so it is non-null here.
                if (isEditable.isBloGp()) {
                    bldGrpSpinner.setVisibility(View.VISIBLE);
                    sbloodgrp.setVisibility(View.GONE);
                    // The spinner preselects the label already shown, so saving without touching
                    // it resends the same value.
                    getSetBloodgroupOnEdit(sbloodgrp.getText().toString());
                }
                if (isEditable.isPropic()) {
                    btnEditPic.setVisibility(View.VISIBLE);
                }
                if (isEditable.isFNa()) {
                    sname.setEnabled(true);
                }
                if (isEditable.isDOB()) {
                    sdob.setEnabled(true);
                }
                if (isEditable.isCnEmail()) {
                    semail.setEnabled(true);
                }
                if (isEditable.isCnAdTel()) {
                    sTelNo.setEnabled(true);
                }
                if (isEditable.isCnAdMob()) {
                    sMobNo.setEnabled(true);
                }
                if (isEditable.isAddrs()) {
                    sAddrL1.setEnabled(true);
                    sAddrL2.setEnabled(true);
                    sAddrL3.setEnabled(true);
                }
                if (isEditable.isCmnty()) {
                    communitySpinner.setVisibility(View.VISIBLE);
                    edtCmnty.setVisibility(View.GONE);
                    getSetCommunityOnEdit(edtCmnty.getText().toString());
                }

                break;
            case R.id.txtsave:
                // Every field returns to read-only regardless of which ones were unlocked, and the
                // save then reads the spinners' current selections even though they are hidden.
                btnSave.setVisibility(View.GONE);
                bldGrpSpinner.setVisibility(View.GONE);
                btnEditPic.setVisibility(View.GONE);
                btnEdit.setVisibility(View.VISIBLE);
                sbloodgrp.setVisibility(View.VISIBLE);
                communitySpinner.setVisibility(View.GONE);
                edtCmnty.setVisibility(View.VISIBLE);
                sname.setEnabled(false);
                sdob.setEnabled(false);
                sbloodgrp.setEnabled(false);
                semail.setEnabled(false);
                sTelNo.setEnabled(false);
                sMobNo.setEnabled(false);
                sAddrL1.setEnabled(false);
                sAddrL2.setEnabled(false);
                sAddrL3.setEnabled(false);
                edtCmnty.setEnabled(false);
                UpdateDetailRequest updateDetailRequest = new UpdateDetailRequest();
                updateDetailRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;

            case R.id.imgEditPic:
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, 100);
                break;
            case R.id.txtdob:
                // A disabled view does not deliver clicks, so this picker opens only after Edit
                // has enabled sdob. The soft keyboard is kept from showing over the dialog.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                final Calendar c = Calendar.getInstance();
                java.util.Date dobDate = null;
                try {
                    // If the label is empty or not in dd-MMM-yyyy form, dobDate stays null and the
                    // picker opens on today's date.
                    dobDate = new SimpleDateFormat("dd-MMM-yyyy").parse(sdob.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(dobDate != null){
                    // The "MM" format gives months 1 to 12 while Calendar counts from 0, hence the
                    // -1. For example, "07-Apr-1999" sets the calendar to 1999, 3, 7.
                    c.set(Integer.parseInt(new SimpleDateFormat("yyyy").format(dobDate)),Integer.parseInt(new SimpleDateFormat("MM").format(dobDate))-1,Integer.parseInt(new SimpleDateFormat("dd").format(dobDate)));
                }
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
// Launch Date Picker Dialog
                DatePickerDialog dobPicker = new DatePickerDialog(this,
                        R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Display Selected date in textbox
                        String dob = null;
                        try {
                            // monthOfYear from the picker is zero-based. For example, year 2001,
                            // month 0, day 5 becomes "5-1-2001", then "2001-01-05T00:00:00.000Z",
                            // and then setDobText displays "05-Jan-2001".
                            String dobFromPicker =dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                            Date selectedDob = new SimpleDateFormat("dd-MM-yyyy").parse(dobFromPicker);

                            dob = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(selectedDob);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (dob != null) {
                            sdob.setText(setDobText(dob));
                        }
                    }
                }, mYear, mMonth, mDay);
                dobPicker.show();

                break;
        }
    }


    /**
     * Builds the save request on the worker thread. Only fields that are both editable and
     * non-empty are set, and the rest stay null. Gson leaves null fields out by default, so they
     * are omitted from the JSON.
     */
    public ProfileUpdater getProfileUpdateObj() {
        ProfileUpdater profileUpdater = new ProfileUpdater();
        if (progression.getStuID() != null) {
            profileUpdater.set_CmStudID(progression.getStuID());
        }
        if (isEditable.isFNa() && sname.getText().length() > 0) {
            profileUpdater.setFNa(sname.getText().toString());
        }
        if (isEditable.isBloGp() && spinnerList != null && spinnerList.size() > 0 && bldGrpSpinner.getSelectedItem().toString() != null && bldGrpSpinner.getSelectedItem().toString().length() > 0) {
            final String bldGrpText = bldGrpSpinner.getSelectedItem().toString();
                        if(bldGrpText != null){
                            // The view is touched from the main thread, so the read-only label
                            // shows the chosen blood group once the spinner is hidden.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sbloodgrp.setText(bldGrpText);
                                }
                            });
                        }

            if(bldGrpText== null || bldGrpText.length() <= 0)
                bldGrpSpinner.setSelection(0);
            // Reverse lookup from the spinner label to the server code. For example, selecting
            // "O+" sends the code of the entry whose text is "O+"; with no match, BloGp stays
            // unset.
            int index = 0;
            if (spinnerList != null && spinnerList.size() > 0) {
                for (BloodGroups bloodGroups : spinnerList) {
                    if (bloodGroups.getText().equals(bldGrpText)) {
                        profileUpdater.setBloGp(bloodGroups.getCode());
                        break;
                    }
                    index++;
                }
            }
        }
        if (isEditable.isCmnty() && communityCategoryList != null && communityCategoryList.size() > 0 && communitySpinner.getSelectedItem().toString() != null && communitySpinner.getSelectedItem().toString().length() > 0) {
            final String communityText = communitySpinner.getSelectedItem().toString();
            if(communityText != null){
                // Same main-thread label update for the community, followed by a reverse lookup
                // from the label to the category _id.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        edtCmnty.setText(communityText);
                    }
                });
            }
            if(communityText== null || communityText.length() <= 0)
                communitySpinner.setSelection(0);
            int index = 0;
            if (communityCategoryList != null && communityCategoryList.size() > 0) {
                for (CommunityCategory communityCategory : communityCategoryList) {
                    if (communityCategory.getCtgry().equals(communityText)) {
                        profileUpdater.setCmnty(communityCategory.get_id());
                        break;
                    }
                    index++;
                }
            }
        }
        if (isEditable.isCnAdTel() && sTelNo.getText().length() > 0) {
            profileUpdater.setCnAdTel(sTelNo.getText().toString());
        }
        if (isEditable.isCnAdMob() && sMobNo.getText().length() > 0) {
            profileUpdater.setCnAdMob(sMobNo.getText().toString());
        }
        if (isEditable.isCnEmail() && semail.getText().toString().length() > 0) {
            profileUpdater.setCnEmail(semail.getText().toString());
        }
        if (isEditable.isAddrs() && sAddrL1.getText().length() > 0) {
            profileUpdater.setCnAdL1(sAddrL1.getText().toString());
        }
        if (isEditable.isAddrs() && sAddrL2.getText().length() > 0) {
            profileUpdater.setCnAdL2(sAddrL2.getText().toString());
        }
        if (isEditable.isAddrs() && sAddrL3.getText().length() > 0) {
            profileUpdater.setCnAdL3(sAddrL3.getText().toString());
        }
        // A newly uploaded photo id wins when photo editing is allowed. Otherwise the student's
        // existing photo id is resent, so the save does not drop it. The upload must finish before
        // Save for the new id to be included.
        if(isEditable.isPropic() && uploadWrapper !=null && uploadWrapper.getOutput().getData().get_id() != null && uploadWrapper.getOutput().getData().get_id().length()>0 ){
            profileUpdater.setPhotoImgID(uploadWrapper.getOutput().getData().get_id());
        }else if(mycamu.getCurrentStudent().getPhotoImgID() != null && mycamu.getCurrentStudent().getPhotoImgID().length() > 0){
            profileUpdater.setPhotoImgID(mycamu.getCurrentStudent().getPhotoImgID());
        }
        if (progression.getInId() != null && progression.getInId().length() > 0) {
            profileUpdater.setInId(progression.getInId());
        }
        // Converts the display date back to the server form, for example "05-Jan-2001" to
        // "2001-01-05T00:00:00.000Z". If parsing fails, DOB is left unset.
        if (isEditable.isDOB() && sdob.getText().length() > 0) {
                try {
                    MyCamuSimpleDateFormat formatdob = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    Date givenDate = new SimpleDateFormat("dd-MMM-yyyy").parse(sdob.getText().toString());
                    profileUpdater.setDOB(formatdob.format(givenDate));
                } catch (Exception e1) {
                }
        }
        return profileUpdater;
    }

    /**
     * Gson target for the upload response, {"output":{"data":{"_id":...}}}; the _id becomes the
     * profile's photo id on the next save.
     */
    public class UploadOutput {
        UploadData data;

        public void setData(UploadData data) {
            this.data = data;
        }

        public UploadData getData() {
            return data;
        }

    }

    public class UploadData {
        String _id;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
    }


    public class UploadWrapper {
        UploadOutput output;

        public void setOutput(UploadOutput output) {
            this.output = output;
        }

        public UploadOutput getOutput() {
            return output;
        }
    }


    /**
     * Stores the picked image as a JPEG and posts it as the multipart part "file". It runs through
     * execute(), on AsyncTask's default serial executor rather than the thread pool used by the
     * other tasks.
     */
    public void uploadImage(final Activity activity, final Intent imageIntent){
        new AsyncTask<Void, Void, Boolean>() {
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ProgressDialog(activity);
                dialog.setCancelable(true);
                dialog.setMessage("uploading...");
                dialog.show();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                Boolean uploaded;
                if (NetworkUtil.isInternetAvailable()) {
                    try {
                        String picturePath = getPictureFilePath(activity,imageIntent);
                        if (picturePath != null && picturePath.length() > 0) {
                            HttpRequest request = HttpRequest.post(constants.getPOST_IMAGE_ATTACHMENT_UPLOAD_URL()).header("token", "YOUR_API_TOKEN");
                            File file = new File(picturePath);
                            request.part("file", file.getName(), file);
                            if (request.ok()) {
                                String response = request.body();
                                // uploadWrapper changes only on an OK response; otherwise the
                                // previous upload's id, if any, stays in place for the next save.
                                uploadWrapper = new Gson().fromJson(response, UploadWrapper.class);
                            }
                            uploaded = true;
                        } else {
                            uploaded = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        uploaded = true;
                    }
                } else {
                    NetworkUtil.showNetworkNotAvailable(activity);
                    uploaded = false;
                }
                return uploaded;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // The dialog is only dismissed here, and the upload result is not shown to the
                // user.
                if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                    dialog.dismiss();
                }
            }
        }.execute();
    }


}
