/*
 * Registers and unregisters this device's Firebase messaging token with the server on a background
 * thread. Each public method reads the current token and returns at once if it is null or empty.
 * Otherwise it starts an AsyncTask that serializes a registrationInput with Gson and POSTs it as
 * JSON. Registration sends the token along with the current user's email, InId and Student list,
 * while removal sends only the token and email.
 */
package com.milevel.camu.mycamuapp.notifications;

import android.os.AsyncTask;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.Student;
import com.github.kevinsawicki.http.HttpRequest;

import java.util.List;

public class MobileUserRegistration {
    public void registerInBackground() {
        // getToken() returns null until the instance ID has been issued, so the check below skips
        // the request rather than posting without a regid.
        final String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        if (refreshedToken!= null && refreshedToken.length()>0) {
            new AsyncTask<Void, Void, String>() {
                // Stays empty unless the request succeeds; it becomes "true" only when ok()
                // reports HTTP 200.
                String msg = "";

                @Override
                protected String doInBackground(Void... params) {
                    try {
                        Constants constants = new Constants();

                        registrationInput objRegistrationInput = new registrationInput();
                        objRegistrationInput.setRegid(refreshedToken);
                        // The current user is read on the background thread when the task runs,
                        // not when it was created; if it is null the call throws, the catch below
                        // absorbs it, and msg stays empty.
                        objRegistrationInput.setUid(MyCamuApplication.getInstance().getCurrentUser().getEmail());
                        objRegistrationInput.setInId(MyCamuApplication.getInstance().getCurrentUser().getInId());
                        objRegistrationInput.setStudent(MyCamuApplication.getInstance().getCurrentUser().getStudent());

                        // Gson writes the private fields under their own names, so the JSON keys
                        // are uid, regid, InId and Student.
                        String postQuery = new Gson().toJson(objRegistrationInput, registrationInput.class);
                        HttpRequest request = HttpRequest.post(constants.getPOST_MOBILE_USER_REGISTRATION_URL()).contentType("application/json");
                        request.header("token", "YOUR_API_TOKEN");
                        request.send(postQuery);
                        if (request.ok()) {
                            msg = "true";
                        }


                    } catch (Exception ex) {
                    }
                    return msg;
                }

                @Override
                protected void onPostExecute(String value) {

                }
            }.execute();
        }
    }
    public void removeInBackground() {
        final String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        if (refreshedToken!= null && refreshedToken.length()>0) {
            new AsyncTask<Void, Void, String>() {
                String msg = "";

                @Override
                protected String doInBackground(Void... params) {
                    try {
                        Constants constants = new Constants();

                        // InId and Student are left unset here; Gson omits null fields by default,
                        // so the removal body carries only uid and regid.
                        registrationInput objRegistrationInput = new registrationInput();
                        objRegistrationInput.setRegid(refreshedToken);
                        objRegistrationInput.setUid(MyCamuApplication.getInstance().getCurrentUser().getEmail());

                        String postQuery = new Gson().toJson(objRegistrationInput, registrationInput.class);
                        HttpRequest request = HttpRequest.post(constants.getPOST_MOBILE_USER_REGISTRATION_REMOVE_URL()).contentType("application/json");
                        request.header("token", "YOUR_API_TOKEN");
                        request.send(postQuery);
                        if (request.ok()) {
                            msg = "true";
                        }


                    } catch (Exception ex) {
                    }
                    return msg;
                }

                @Override
                protected void onPostExecute(String value) {

                }
            }.execute();
        }
    }

    /**
     * Request body shape shared by both calls; it is private and is only built and handed to Gson
     * in this file.
     */
    private class registrationInput{
        private String uid;
        private String regid;
        private String InId;
        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getRegid() {
            return regid;
        }

        public void setRegid(String regid) {
            this.regid = regid;
        }

        /**
         * The field name Student is also the JSON key, so renaming it changes the request body.
         */
        private List<Student> Student;

        public List<Student> getStudent() {
            return Student;
        }

        public void setStudent(List<Student> student) {
            Student = student;
        }
        public String getInId() {
            return InId;
        }

        public void setInId(String InId) {
            this.InId = InId;
        }

    }
}
