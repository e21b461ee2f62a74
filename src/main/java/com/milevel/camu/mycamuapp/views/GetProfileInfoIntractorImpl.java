/*
 * Fetches a group-chat profile from a server and hands it to a listener. getProfileInfo builds a
 * JSON body from the request held since construction and posts it on a background thread. The raw
 * body is kept in a field of the task. Then, on the main thread, it is parsed through the two
 * nested wrapper classes, and the listener is called only when the data is present.
 */
package com.milevel.camu.mycamuapp.views;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.Constants;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.GroupchatProfileInfo;
import com.milevel.camu.mycamuapp.models.ProfileInfoRequest;

public class GetProfileInfoIntractorImpl implements MainContract.GetProfileInfoIntractor {

    private ProfileInfoRequest profileInfoRequest;

    private Constants constants;

    public GetProfileInfoIntractorImpl(ProfileInfoRequest profileInfoRequest) {
        this.profileInfoRequest=profileInfoRequest;
        this.constants = new  Constants();
    }

    @Override
    public void getProfileInfo(final OnGetProfileInfoFinishedListener onGetProfileInfoFinishedListener) {
        // Without a request nothing is sent and the listener is never called.
        if(profileInfoRequest!=null){
            try{
                new AsyncTask<String, Integer, Integer>(){
                    String response = null;
                    String getProfileInfoQuery = null;
                    @Override
                    protected Integer doInBackground(String... strings) {
                        try {
                            // The staff ID is checked after the student ID, so when both are set
                            // the staff query replaces the student one.
                            if(profileInfoRequest.getStudID() != null) {
                                getProfileInfoQuery = String.format("{\"%s\" : \"%s\", \"%s\": \"%s\", \"%s\": \"%s\", \"%s\": \"%s\"}",
                                        "InId", profileInfoRequest.getInId(), "StudID", profileInfoRequest.getStudID(),
                                        "GrpId", profileInfoRequest.getGrpId(), "type", profileInfoRequest.getType());
                            }
                            if(profileInfoRequest.getStaffID() != null) {
                                getProfileInfoQuery = String.format("{\"%s\" : \"%s\", \"%s\": \"%s\", \"%s\": \"%s\", \"%s\": \"%s\"}",
                                        "InId", profileInfoRequest.getInId(), "StaffID", profileInfoRequest.getStaffID(),
                                        "GrpId", profileInfoRequest.getGrpId(), "type", profileInfoRequest.getType());
                            }

                            HttpRequest request = HttpRequest
                                    .post(constants.getURL_GET_PROFILE_INFO())
                                    .header("token", "YOUR_API_TOKEN")
                                    .contentType("application/json")
                                    .send(getProfileInfoQuery);
                            // The response stays null on a non-success status or on any exception,
                            // which makes the parse below yield nothing.
                            if (request.ok()) {
                                response =  request.body();
                            }
                        }catch (Exception ex){

                        }
                        // The return value is unused; the response reaches onPostExecute through
                        // the response field instead.
                        return null;
                    }
                    @Override
                    protected void onPostExecute(Integer integer) {
                        super.onPostExecute(integer);

                        Gson gson = new Gson();
                        // Gson maps a body shaped like {"output": {"data": {...}}} onto the
                        // wrapper classes below; a null response gives a null wrapper.
                        GroupchatProfileInfoWrapper groupchatProfileInfoWrapper = gson.fromJson(response,GroupchatProfileInfoWrapper.class);
                        // Each level is checked, so a missing output or data object ends quietly
                        // without calling the listener.
                        if(groupchatProfileInfoWrapper != null && groupchatProfileInfoWrapper.getOutput() != null && groupchatProfileInfoWrapper.getOutput().getData() != null ){
                            GroupchatProfileInfo groupchatProfileInfo = groupchatProfileInfoWrapper.getOutput().getData();
                            onGetProfileInfoFinishedListener.onFinished(groupchatProfileInfo);

                        }

                    }
                }.execute();
            }catch (Exception ex){
                ex.printStackTrace();
            }

        }
    }


    /**
     * Outer envelope matching the response's top-level output field, which Gson fills by field
     * name.
     */
    class GroupchatProfileInfoWrapper{
        GroupchatProfileInfoOutput output;

        public GroupchatProfileInfoOutput getOutput() {
            return output;
        }

        public void setOutput(GroupchatProfileInfoOutput output) {
            this.output = output;
        }
    }

    /**
     * Inner envelope whose data field carries the profile itself.
     */
    class GroupchatProfileInfoOutput{
        GroupchatProfileInfo data;

        public GroupchatProfileInfo getData() {
            return data;
        }

        public void setData(GroupchatProfileInfo data) {
            this.data = data;
        }
    }
}
