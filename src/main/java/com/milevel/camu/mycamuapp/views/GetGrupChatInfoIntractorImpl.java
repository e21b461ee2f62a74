/*
 * Fetches the details of one chat group. sentGrupInfoReq stores the group; getGrupInfo then copies
 * its IDs into a SentGrupChatReq. An AsyncTask posts that object as JSON, reads output.data of the
 * reply into GrupInfoData and passes it to the listener on the main thread. Only a fetch that
 * yields data produces a callback; no network, a failed post or an empty reply leave the listener
 * uncalled.
 */
package com.milevel.camu.mycamuapp.views;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.ChatGroupName;
import com.milevel.camu.mycamuapp.models.GrupAdminInfo;
import com.milevel.camu.mycamuapp.models.GrupInfoData;
import com.milevel.camu.mycamuapp.models.GrupStuInfos;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class GetGrupChatInfoIntractorImpl implements  MainContract.GetGrupChatInfoIntrator {

    /**
     * Set by sentGrupInfoReq, which must run before getGrupInfo.
     */
    private ChatGroupName mChatGroupName;
    private GrupInfoData grupInfoData;
    private List<GrupStuInfos> grupStuInfos = new ArrayList<>();
    private List<GrupAdminInfo> grupAdminInfos = new ArrayList<>();
    private MyCamuApplication myCamu = MyCamuApplication.getInstance();
    private Constants constants = new Constants();
    private GrupInfoWrapper grupInfoWrapper;

    /**
     * Rebuilt only when a group is set, so without one the request from an earlier call is posted
     * again.
     */
    private SentGrupChatReq sentGrupChatReq;

    @Override
    public void sentGrupInfoReq(ChatGroupName chatGroupDt) {
        mChatGroupName=chatGroupDt;
    }

    @Override
    public void getGrupInfo(final OnGrupInfoFinishedListener onGrupInfoFinishedListener) {

        // Cleared so a failed or empty fetch does not hand on the previous group's info.
        grupInfoData = null;

        // By default Gson writes each field under its own name and leaves out null fields, so a
        // group with no SemID gives a body without a "SemID" key.
        if(mChatGroupName!=null){
            sentGrupChatReq = new SentGrupChatReq();
            sentGrupChatReq.setGrpId(mChatGroupName.get_id());
            sentGrupChatReq.setInId(mChatGroupName.getInId());
            sentGrupChatReq.setPrId(mChatGroupName.getPrId());
            sentGrupChatReq.setCrId(mChatGroupName.getCrId());
            sentGrupChatReq.setDeptID(mChatGroupName.getDeptID());
            sentGrupChatReq.setSemID(mChatGroupName.getSemID());
            sentGrupChatReq.setSecID(mChatGroupName.getSecID());
            sentGrupChatReq.setAcYr(mChatGroupName.getAcYr());
            sentGrupChatReq.setSubjID(mChatGroupName.getSubjID());
        }

        try {
            // A new task is created on each call because an AsyncTask can run only once; its
            // onPostExecute runs on the main thread.
            AsyncTask<String, Integer, Integer> getGroupInfo = new AsyncTask<String, Integer, Integer>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Integer doInBackground(String... strings) {

                    Integer result = 0;
                    // onPostExecute ignores this result, so no network gives no callback.
                    if (NetworkUtil.isInternetAvailable()) {
                        try {
                            Gson gson = new Gson();
                            String JsonReq = gson.toJson(sentGrupChatReq, SentGrupChatReq.class);
                            HttpRequest httpRequest= HttpRequest.post(constants.getURL_GET_CHAT_INFO())
                                    .header("token","YOUR_API_TOKEN")
                                    .contentType("application/json").send(JsonReq);

                            // A non-OK status leaves grupInfoData null.
                            if(httpRequest.ok()){
                                Gson gsonRes= new GsonBuilder().create();
                                String resValue= httpRequest.body();
                                grupInfoWrapper = gsonRes.fromJson(resValue, GrupInfoWrapper.class);
                                if (grupInfoWrapper != null
                                        &&grupInfoWrapper.getOutput() != null &&grupInfoWrapper.getOutput().getData() != null) {
                                    // An empty or partial reply leaves no data, so the listener
                                    // hears nothing.
                                    grupInfoData = grupInfoWrapper.getOutput().getData();
                                }
                            }

                        }catch (Exception e){
                            // On an exception grupInfoData stays null, so the listener is not
                            // called.
                            e.printStackTrace();
                        }
                        result = 1; // Network available
                    } else {
                        result = 0; // No network
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    // This is the only path to the listener; it runs on the main thread after
                    // doInBackground returns.
                    if(grupInfoData!=null && !grupInfoData.equals("")){
                        onGrupInfoFinishedListener.onFinished(grupInfoData);
                    }
                }
            };
            getGroupInfo.execute();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //"data": {...}
    private class GrupInfoOutput {
        private GrupInfoData data;

        public GrupInfoData getData() {
            return data;
        }

        public void setData(GrupInfoData data) {
            this.data = data;
        }
    }

    //"output": {"data": {...} }
    public class GrupInfoWrapper{
        private GrupInfoOutput output;

        public GrupInfoOutput getOutput() {
            return output;
        }

        public void setOutput(GrupInfoOutput output) {
            this.output = output;
        }
    }

    /**
     * Request body for the info post. Gson uses the field names as JSON keys, so renaming a field
     * changes the key the server receives.
     */
    public class SentGrupChatReq{

        String GrpId;
        String InId;
        String PrId;
        String CrId;
        String DeptID;
        String SemID;
        String SecID;
        String AcYr;
        String SubjID;

        /**
         * Empty constructor; getGrupInfo fills each field through the setters.
         */
        public SentGrupChatReq() {

        }

        public String getGrpId() {
            return GrpId;
        }

        public void setGrpId(String grpId) {
            GrpId = grpId;
        }

        public String getSubjID() {
            return SubjID;
        }

        public void setSubjID(String subjID) {
            SubjID = subjID;
        }

        public String getInId() {
            return InId;
        }

        public void setInId(String inId) {
            InId = inId;
        }

        public String getPrId() {
            return PrId;
        }

        public void setPrId(String prId) {
            PrId = prId;
        }

        public String getCrId() {
            return CrId;
        }

        public void setCrId(String crId) {
            CrId = crId;
        }

        public String getDeptID() {
            return DeptID;
        }

        public void setDeptID(String deptID) {
            DeptID = deptID;
        }

        public String getSemID() {
            return SemID;
        }

        public void setSemID(String semID) {
            SemID = semID;
        }

        public String getSecID() {
            return SecID;
        }

        public void setSecID(String secID) {
            SecID = secID;
        }

        public String getAcYr() {
            return AcYr;
        }

        public void setAcYr(String acYr) {
            AcYr = acYr;
        }
    }

}
