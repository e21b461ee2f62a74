/*
 * Shows an institute's contact page. When the view is created it starts a background task that
 * builds a JSON request from the current student's progression, posts it, and parses the reply
 * into the shared institueDetails field. The task's UI-thread callback then does one of two
 * things. With no network it reveals an error view. Otherwise it calls setInstituteDt, which fills
 * the name, address, logo and staff line, and reveals each optional contact card whose show flag
 * is set in the reply. setInstituteDt writes into views found in onCreateView, so those lookups
 * must already have run when it is called.
 */
package com.milevel.camu.mycamuapp;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.InstitueDetails;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.NetworkUtil;
import com.squareup.picasso.Picasso;

public class InstituteFragment extends Fragment {

    /**
     * Filled on the background thread from the application's current-student progression; every
     * field of the outgoing request is copied from it.
     */
    Progression progression;

    LinearLayout mRootLayout;

    private View errorMsg;
    private TextView txtAdmsncntNm, txtAdmsnEmail, txtAdmsnPhnNo;
    private TextView txtInstitueLoction, txtInstitueEmail, txtInstituePhoNo;
    private TextView txtEnqrycntNm, txtEnqryEmail, txtEnqryPhnNo;
    private TextView txtChrmnCntNm, txtChrmnEmail, txtChrmnPhnNo;
    private TextView txtGrievanceNm, txtGrievanceEmail, txtGrievancePhnNo;
    private TextView txtTransptCntNm, txtTransptEmail, txtTransptPhnNo;
    private TextView txtAntiRagNm, txtAntiRagEmail, txtAntiRagPhnNo;
    private TextView txtPlacemntNm, txtPlacemntEmail, txtPlacemntPhnNo;
    private TextView txtBillingcntNm, txtBillingEmail, txtBlingPhnNo;
    /**
     * Each of these containers, with its matching heading, is made visible by setInstituteDt only
     * when the matching show flag in the reply is true; nothing in this class hides them again.
     */
    private View transportCard, grievanceCard, antiRaggingCard, placementCellCard, billingCard;
    private TextView txtInstitueName, txtStaffNm, txtStaffPhNo;
    private ImageView imgInstitueLog;
    private TextView txtAntiRagHead,txtGrievanHead,txtPlaceMntHead,txtTransportHead,txtBillingHead;
    private View chairmanCard, enqueryCard, admissionCard;
    private TextView txtEnqueryHead, txtAdmissionHead, txtChairmanHead;

    /**
     * Supplies the institute endpoint used by the POST and the attachment base URL used to build
     * the logo address.
     */
    private Constants constants = new Constants();

    /**
     * Starts as a fresh object, so it is not null before any reply arrives. doInBackground
     * replaces it only when the reply contains output.data, so after a failed call setInstituteDt
     * renders this initial object.
     */
    InstitueDetails institueDetails = new InstitueDetails();
    /**
     * Values are trimmed before being compared with this, so a whitespace-only value such as "   "
     * counts as missing and gets the placeholder.
     */
    private final String EMPTY_STRING = "";

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay even though it is empty.
     */
    public InstituteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_institute,
                container, false);


        // Starting the task before the findViewById calls works because onPostExecute is posted to
        // the main thread. It cannot run until this method has returned and assigned every view
        // field used by setInstituteDt.
        getInstitueDt();

        // Revealed only by onPostExecute when the network check failed.
        errorMsg = rootView.findViewById(R.id.linearErrormsg);

        txtInstitueName = (TextView) rootView.findViewById(R.id.collage_name);
        txtInstitueLoction = (TextView) rootView.findViewById(R.id.institue_location);
        txtInstitueEmail = (TextView) rootView.findViewById(R.id.institute_email);
        txtInstituePhoNo = (TextView) rootView.findViewById(R.id.institue_phoneno);

        txtTransptCntNm = (TextView) rootView.findViewById(R.id.driver_name);
        txtTransptPhnNo = (TextView) rootView.findViewById(R.id.transpot_phoneno);
        txtTransptEmail = (TextView) rootView.findViewById(R.id.transpot_email);

        txtBillingcntNm = (TextView) rootView.findViewById(R.id.accountant_name);
        txtBillingEmail = (TextView) rootView.findViewById(R.id.billingEmail);
        txtBlingPhnNo = (TextView) rootView.findViewById(R.id.accountant_phoneno);

        imgInstitueLog = (ImageView) rootView.findViewById(R.id.institue_logo);

        txtStaffNm = (TextView) rootView.findViewById(R.id.staffName);
        txtStaffPhNo = (TextView) rootView.findViewById(R.id.staffPhNo);

        txtAdmsncntNm = (TextView) rootView.findViewById(R.id.AdmissionsOffice_name);
        txtAdmsnEmail = (TextView) rootView.findViewById(R.id.admissionEmail);
        txtAdmsnPhnNo = (TextView) rootView.findViewById(R.id.AdmissionsOffice_phoneno);

        txtEnqrycntNm = (TextView) rootView.findViewById(R.id.enquiry_name);
        txtEnqryEmail = (TextView) rootView.findViewById(R.id.enquiryEmail);
        txtEnqryPhnNo = (TextView) rootView.findViewById(R.id.enquiry_phoneno);

        txtChrmnCntNm = (TextView) rootView.findViewById(R.id.Chairman_name);
        txtChrmnPhnNo = (TextView) rootView.findViewById(R.id.Chairman_phoneno);
        txtChrmnEmail = (TextView) rootView.findViewById(R.id.chairmanEmail);

        txtGrievanHead = (TextView) rootView.findViewById(R.id.grievance_head);
        grievanceCard = rootView.findViewById(R.id.grievance_card);

        txtGrievanceNm = (TextView) rootView.findViewById(R.id.grievance_name);
        txtGrievanceEmail = (TextView) rootView.findViewById(R.id.rievanceEmail);
        txtGrievancePhnNo = (TextView) rootView.findViewById(R.id.grievance_phoneno);

        antiRaggingCard = rootView.findViewById(R.id.antiragging_card);
        txtAntiRagHead = (TextView) rootView.findViewById(R.id.antiRagging_head);
        txtAntiRagNm = (TextView) rootView.findViewById(R.id.antiragging_name);
        txtAntiRagEmail = (TextView) rootView.findViewById(R.id.antiraggingEmail);
        txtAntiRagPhnNo = (TextView) rootView.findViewById(R.id.antiragging_phoneno);

        placementCellCard = rootView.findViewById(R.id.placement_card);
        txtPlaceMntHead = (TextView) rootView.findViewById(R.id.placement_head);
        txtPlacemntNm = (TextView) rootView.findViewById(R.id.placement_name);
        txtPlacemntEmail = (TextView) rootView.findViewById(R.id.placementEmail);
        txtPlacemntPhnNo = (TextView) rootView.findViewById(R.id.placement_phoneno);


        transportCard = rootView.findViewById(R.id.transportcard);
        txtTransportHead = (TextView) rootView.findViewById(R.id.transpot_head);

        billingCard = rootView.findViewById(R.id.billingcard);
        txtBillingHead = (TextView) rootView.findViewById(R.id.billing_head);


        chairmanCard = rootView.findViewById(R.id.chairmancard);
        txtChairmanHead = (TextView) rootView.findViewById(R.id.chairman_head);

        enqueryCard = rootView.findViewById(R.id.enquerycard);
        txtEnqueryHead = (TextView) rootView.findViewById(R.id.enquery_head);

        admissionCard = rootView.findViewById(R.id.admissioncard);
        txtAdmissionHead = (TextView) rootView.findViewById(R.id.admission_head);


        return rootView;
    }


    /**
     * Creates a new task on every call, because an AsyncTask instance can execute only once. The
     * result comes back later through GetInstitute.onPostExecute, not through this method.
     */
    public void getInstitueDt() {
        GetInstitute getInstitute = new GetInstitute();
        getInstitute.execute();
    }

    /**
     * Must run on the UI thread after onCreateView, since it writes into the views found there; in
     * this class it is called only from onPostExecute.
     */
    public void setInstituteDt() {
        if (institueDetails != null) {

            // Each contact section follows one pattern: when its flag is true, reveal the card and
            // heading, then show each of name, phone and email if it is non-null and not blank
            // after trimming, otherwise "-". For example, a contact name of "  " trims to "" and
            // equals EMPTY_STRING, so "-" is shown. When the flag is false the section's views are
            // left untouched.
            if (institueDetails.getIsshowTranspt()) {
                txtTransportHead.setVisibility(View.VISIBLE);
                transportCard.setVisibility(View.VISIBLE);
                if (institueDetails.getTransptCntNm() != null && !EMPTY_STRING.equals(institueDetails.getTransptCntNm().trim())) {
                    txtTransptCntNm.setText(institueDetails.getTransptCntNm());
                } else {
                    txtTransptCntNm.setText("-");
                }
                if (institueDetails.getTransptPhnNo() != null && !EMPTY_STRING.equals(institueDetails.getTransptPhnNo().trim())) {
                    txtTransptPhnNo.setText(institueDetails.getTransptPhnNo());
                } else {
                    txtTransptPhnNo.setText("-");
                }
                if (institueDetails.getTransptEmail() != null && !EMPTY_STRING.equals(institueDetails.getTransptEmail().trim())) {
                    txtTransptEmail.setText(institueDetails.getTransptEmail());
                } else {
                    txtTransptEmail.setText("-");
                }
            }
            // Billing uses the same pattern as transport, reading the billing flag and its three
            // contact values.
            if (institueDetails.getIsshowBilling()) {
                billingCard.setVisibility(View.VISIBLE);
                txtBillingHead.setVisibility(View.VISIBLE);
                if (institueDetails.getBillingcntNm() != null && !EMPTY_STRING.equals(institueDetails.getBillingcntNm().trim())) {
                    txtBillingcntNm.setText(institueDetails.getBillingcntNm());
                } else {
                    txtBillingcntNm.setText("-");
                }
                if (institueDetails.getBlingPhnNo() != null && !EMPTY_STRING.equals(institueDetails.getBlingPhnNo().trim())) {
                    txtBlingPhnNo.setText(institueDetails.getBlingPhnNo());
                } else {
                    txtBlingPhnNo.setText("-");
                }
                if (institueDetails.getBillingEmail() != null && !EMPTY_STRING.equals(institueDetails.getBillingEmail().trim())) {
                    txtBillingEmail.setText(institueDetails.getBillingEmail());
                } else {
                    txtBillingEmail.setText("-");
                }
            }
            // Address values are only null-checked, not trimmed, and fall back to an empty string
            // rather than "-". When there is no address at all, the three address views keep
            // whatever text the layout gave them.
            if (institueDetails.getAddress() != null) {
                if (institueDetails.getAddress().getEmAd() != null)
                    txtInstitueEmail.setText(institueDetails.getAddress().getEmAd());
                else
                    txtInstitueEmail.setText("");
                if (institueDetails.getAddress().getPhNo() != null)
                    txtInstituePhoNo.setText(institueDetails.getAddress().getPhNo());
                else
                    txtInstituePhoNo.setText("");
                if (institueDetails.getAddress().getCyTn() != null)
                    txtInstitueLoction.setText(institueDetails.getAddress().getCyTn());
                else
                    txtInstitueLoction.setText("");
            }
            // The institute name also falls back to an empty string, not a dash.
            if (institueDetails.getName() != null)
                txtInstitueName.setText(institueDetails.getName());
            else
                txtInstitueName.setText("");

            // The logo URL is the attachment base URL with the image ID appended, so an ID of
            // "abc" loads base + "abc". fit() scales the image to the ImageView's measured size.
            // getActivity() is reached only after onPostExecute has checked isAdded.
            if (institueDetails.getReceiptImgID() != null) {
                Picasso.with(getActivity().getApplicationContext())
                        .load(constants.getURL_GET_CAMU_ATTACHMENT()
                                + institueDetails.getReceiptImgID()).fit()
                        .into(imgInstitueLog);
            } else {
                // Without an image ID the bundled default logo is shown instead of a network load.
                imgInstitueLog
                        .setImageResource(R.drawable.inst_default_log);
            }
            // Staff name and phone are only null-checked, so a blank but non-null value is
            // displayed as is rather than replaced with "-".
            if (institueDetails.getStaffNm() != null)
                txtStaffNm.setText(institueDetails.getStaffNm());
            else
                txtStaffNm.setText("-");

            if (institueDetails.getStaffPhNo() != null)
                txtStaffPhNo.setText(institueDetails.getStaffPhNo());
            else
                txtStaffPhNo.setText("-");


            // Admission, enquiry and chairman sections repeat the flag-then-three-values pattern,
            // each revealing its own card and heading.
            if (institueDetails.getIsshowAdmsn()) {
                admissionCard.setVisibility(View.VISIBLE);
                txtAdmissionHead.setVisibility(View.VISIBLE);
                if (institueDetails.getAdmsncntNm() != null && !EMPTY_STRING.equals(institueDetails.getAdmsncntNm().trim())) {
                    txtAdmsncntNm.setText(institueDetails.getAdmsncntNm());
                } else {
                    txtAdmsncntNm.setText("-");
                }
                if (institueDetails.getAdmsnEmail() != null && !EMPTY_STRING.equals(institueDetails.getAdmsnEmail().trim())) {
                    txtAdmsnEmail.setText(institueDetails.getAdmsnEmail());
                } else {
                    txtAdmsnEmail.setText("-");
                }
                if (institueDetails.getAdmsnPhnNo() != null && !EMPTY_STRING.equals(institueDetails.getAdmsnPhnNo().trim())) {
                    txtAdmsnPhnNo.setText(institueDetails.getAdmsnPhnNo());
                } else {
                    txtAdmsnPhnNo.setText("-");
                }
            }
            if (institueDetails.getIsshowEnqry()) {
                enqueryCard.setVisibility(View.VISIBLE);
                txtEnqueryHead.setVisibility(View.VISIBLE);
                if (institueDetails.getEnqrycntNm() != null && !EMPTY_STRING.equals(institueDetails.getEnqrycntNm().trim())) {
                    txtEnqrycntNm.setText(institueDetails.getEnqrycntNm());
                } else {
                    txtEnqrycntNm.setText("-");
                }
                if (institueDetails.getEnqryEmail() != null && !EMPTY_STRING.equals(institueDetails.getEnqryEmail().trim())) {
                    txtEnqryEmail.setText(institueDetails.getEnqryEmail());
                } else {
                    txtEnqryEmail.setText("-");
                }
                if (institueDetails.getEnqryPhnNo() != null && !EMPTY_STRING.equals(institueDetails.getEnqryPhnNo().trim())) {
                    txtEnqryPhnNo.setText(institueDetails.getEnqryPhnNo());
                } else {
                    txtEnqryPhnNo.setText("-");
                }
            }
            if (institueDetails.getIsshowChrmn()) {
                chairmanCard.setVisibility(View.VISIBLE);
                txtChairmanHead.setVisibility(View.VISIBLE);
                if (institueDetails.getChrmnCntNm() != null && !EMPTY_STRING.equals(institueDetails.getChrmnCntNm().trim())) {
                    txtChrmnCntNm.setText(institueDetails.getChrmnCntNm());
                } else {
                    // Unlike the other sections' names, a missing chairman name is cleared to an
                    // empty string rather than set to "-".
                    txtChrmnCntNm.setText("");
                }
                if (institueDetails.getChrmnEmail() != null && !EMPTY_STRING.equals(institueDetails.getChrmnEmail().trim())) {
                    txtChrmnEmail.setText(institueDetails.getChrmnEmail());
                } else {
                    txtChrmnEmail.setText("-");
                }
                if (institueDetails.getChrmnPhnNo() != null && !EMPTY_STRING.equals(institueDetails.getChrmnPhnNo().trim())) {
                    txtChrmnPhnNo.setText(institueDetails.getChrmnPhnNo());
                } else {
                    txtChrmnPhnNo.setText("-");
                }
            }


            // The grievance, anti-ragging and placement sections use " - ", with surrounding
            // spaces, as their placeholder.
            if (institueDetails.getIsshowGrivnce()) {
                txtGrievanHead.setVisibility(View.VISIBLE);
                grievanceCard.setVisibility(View.VISIBLE);
                if (institueDetails.getGrvncecntNm() != null && !EMPTY_STRING.equals(institueDetails.getGrvncecntNm().trim())) {
                    txtGrievanceNm.setText(institueDetails.getGrvncecntNm());
                } else {
                    txtGrievanceNm.setText(" - ");
                }
                if (institueDetails.getGrvnceEmail() != null && !EMPTY_STRING.equals(institueDetails.getGrvnceEmail().trim())) {
                    txtGrievanceEmail.setText(institueDetails.getGrvnceEmail());
                } else {
                    txtGrievanceEmail.setText(" - ");
                }
                if (institueDetails.getGrvncePhnNo() != null && !EMPTY_STRING.equals(institueDetails.getGrvncePhnNo().trim())) {
                    txtGrievancePhnNo.setText(institueDetails.getGrvncePhnNo());
                } else {
                    txtGrievancePhnNo.setText(" - ");
                }
            }
            if (institueDetails.getIsshowRagport()) {
                txtAntiRagHead.setVisibility(View.VISIBLE);
                antiRaggingCard.setVisibility(View.VISIBLE);
                if (institueDetails.getRagingCntNm() != null && !EMPTY_STRING.equals(institueDetails.getRagingCntNm().trim())) {
                    txtAntiRagNm.setText(institueDetails.getRagingCntNm());
                } else {
                    txtAntiRagNm.setText(" - ");
                }
                if (institueDetails.getRagingEmail() != null && !EMPTY_STRING.equals(institueDetails.getRagingEmail().trim())) {
                    txtAntiRagEmail.setText(institueDetails.getRagingEmail());
                } else {
                    txtAntiRagEmail.setText(" - ");
                }
                if (institueDetails.getRagingPhnNo() != null && !EMPTY_STRING.equals(institueDetails.getRagingPhnNo().trim())) {
                    txtAntiRagPhnNo.setText(institueDetails.getRagingPhnNo());
                } else {
                    txtAntiRagPhnNo.setText(" - ");
                }
            }
            if (institueDetails.getIsshowplcmsnt()) {
                placementCellCard.setVisibility(View.VISIBLE);
                txtPlaceMntHead.setVisibility(View.VISIBLE);
                if (institueDetails.getPlcmntCntNm() != null && !EMPTY_STRING.equals(institueDetails.getPlcmntCntNm().trim())) {
                    txtPlacemntNm.setText(institueDetails.getPlcmntCntNm());
                } else {
                    txtPlacemntNm.setText(" - ");
                }
                if (institueDetails.getPlcmntEmail() != null && !EMPTY_STRING.equals(institueDetails.getPlcmntEmail().trim())) {
                    txtPlacemntEmail.setText(institueDetails.getPlcmntEmail());
                } else {
                    txtPlacemntEmail.setText(" - ");
                }
                if (institueDetails.getPlcmntPhnNo() != null && !EMPTY_STRING.equals(institueDetails.getPlcmntPhnNo().trim())) {
                    txtPlacemntPhnNo.setText(institueDetails.getPlcmntPhnNo());
                } else {
                    txtPlacemntPhnNo.setText(" - ");
                }
            }
        }
    }

    /* inner class to get response */
    class InstitueDtWarpper {
        /**
         * Gson fills this from the reply's top-level "output" key, so the expected reply shape is
         * {"output":{"data":{...},"errors":...}}.
         */
        InstitueData output;

        public InstitueData getOutput() {
            return output;
        }
    }

    private class InstitueData {
        /**
         * Parsed from the reply's "data" object; this is the only part of the reply that is read
         * in this class.
         */
        private InstitueDetails data;
        /**
         * Kept as an untyped Object, so any JSON shape under "errors" parses without failing.
         */
        private Object errors;

        public InstitueDetails getData() {
            return data;
        }

        public void setData(InstitueDetails data) {
            this.data = data;
        }

        public Object getErrors() {
            return errors;
        }

        public void setErrors(Object errors) {
            this.errors = errors;
        }
    }

    /* inner class for post request */

    public class InstituteReq {

        /**
         * Gson serializes these fields under their exact names, so the JSON keys are InId, AcYr,
         * StuID, SecID, SemID, PrID, DeptID, CrID and isFE. Renaming a field changes the request
         * body. With Gson's default settings, fields left null are omitted from the JSON.
         */
        String InId;
        String AcYr;
        String StuID;
        String SecID;
        String SemID;
        String PrID;
        String DeptID;
        String CrID;
        /**
         * Always overwritten from progression.isFE() before sending; the false default only
         * matters if that call is skipped.
         */
        boolean isFE = false;


        public void setInId(String inId) {
            this.InId = inId;
        }

        public void setCrID(String crID) {
            this.CrID = crID;
        }

        public void setDeptID(String deptID) {
            this.DeptID = deptID;
        }

        public void setPrID(String prID) {
            this.PrID = prID;
        }

        public void setSemID(String semID) {
            this.SemID = semID;
        }

        public void setSecID(String secID) {
            this.SecID = secID;
        }

        public void setStuID(String stuID) {
            this.StuID = stuID;
        }

        public void setAcYr(String acYr) {
            this.AcYr = acYr;
        }

        public void setFE(boolean isFE) {
            this.isFE = isFE;
        }
    }


    /**
     * The Integer result is 0 when no network is available and 1 once the network check has
     * passed. 1 is returned whether or not the request itself succeeded.
     */
    public class GetInstitute extends AsyncTask<Object, Object, Integer> {
        /**
         * Holds the parsed reply; it is only read inside doInBackground.
         */
        InstitueDtWarpper institueDtWarpper;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Object... params) {
            // The network check gates the whole request. With no network, nothing is sent,
            // institueDetails is left as it was, and 0 is returned.
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    MyCamuApplication mycamu = MyCamuApplication.getInstance();
                    // Assigned to the fragment's field from the background thread; the request is
                    // built from this object immediately afterwards.
                    progression = mycamu.getProgessionForCurrentStudent();
                    InstituteReq instituteReq = new InstituteReq();
                    instituteReq.setInId(progression.getInId());
                    instituteReq.setAcYr(progression.getAcYr());
                    instituteReq.setStuID(progression.getStuID());
                    instituteReq.setSecID(progression.getSecID());
                    instituteReq.setSemID(progression.getSemID());
                    instituteReq.setPrID(progression.getPrID());
                    instituteReq.setDeptID(progression.getDeptID());
                    instituteReq.setCrID(progression.getCrID());
                    instituteReq.setFE(progression.isFE());
                    // The explicit class argument makes Gson serialize by the declared
                    // InstituteReq fields.
                    String institueRequestGson = new Gson().toJson(instituteReq, InstituteReq.class);

                    // Posts the JSON body to the institute endpoint with a token header and a JSON
                    // content type. send() writes the body, and the request runs when its status
                    // is first read.
                    HttpRequest request = HttpRequest
                            .post(constants.getPOST_INSTITUTE())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(institueRequestGson);

                    // ok() is true only for HTTP 200. Any other status skips parsing, so
                    // institueDetails keeps its previous value.
                    if (request.ok()) {
                        String reply = request.body();
                        institueDtWarpper = new Gson().fromJson(
                                reply, InstitueDtWarpper.class);
                        // Every level is checked because Gson leaves absent objects null. A reply
                        // such as {"output":{}} therefore keeps the previous details instead of
                        // replacing them with null.
                        if (institueDtWarpper != null &&
                                institueDtWarpper.getOutput() != null &&
                                institueDtWarpper.getOutput().getData() != null) {
                            // Written on the background thread; setInstituteDt reads it later on
                            // the UI thread from onPostExecute.
                            institueDetails = institueDtWarpper.getOutput().getData();
                        }

                    }
                } catch (Exception e) {
                    // Any exception from reading the progression, serializing, sending or parsing
                    // is printed, and control falls through to return 1. onPostExecute then
                    // renders whatever institueDetails currently holds.
                    e.printStackTrace();
                }
                return 1;
            } else {
                return 0;
            }
        }


        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Runs on the UI thread. When the result is 0, only the error view is revealed and
            // setInstituteDt is not called.
            if (result == 0) {
                errorMsg.setVisibility(View.VISIBLE);
            } else {
                // isAdded skips rendering when the fragment was removed while the request was in
                // flight, since setInstituteDt calls getActivity() for the logo load.
                if (InstituteFragment.this.isAdded() && institueDetails != null) {
                    setInstituteDt();
                }
            }
        }
    }
}
