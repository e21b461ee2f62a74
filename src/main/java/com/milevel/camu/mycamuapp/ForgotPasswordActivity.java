/*
 * Sends a password-reset request for the email typed on this screen and reports the outcome with a
 * toast. A click on the reset button checks that the field is non-empty, serializes a
 * ForgotPwdRequest holding the typed text to JSON on the UI thread, and hands that string to the
 * ResetPassword task, which posts it off the main thread. The task parses the reply through
 * ForgotWrapper, ForgotPwdOutput and OutputDetails and records success in its val field, which
 * onPostExecute then reads to pick the message.
 */
package com.milevel.camu.mycamuapp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevel.camu.mycamuapp.core.User;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

public class ForgotPasswordActivity extends AppCompatActivity {
    private static final String TAG = ForgotPasswordActivity.class.getSimpleName();
    EditText editText;
    /**
     * Created with the activity; the background task reads the reset URL from it.
     */
    Constants constants = new Constants();
    Toast toast;
    LinearLayout rootLayout;
    View view;
    RelativeLayout mRootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Set a Toolbar to replace the ActionBar.
        if(toolbar!=null)
        {
        setSupportActionBar(toolbar);
        // Enable the Up button
        if(getSupportActionBar()!=null)
        {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }
            }

        Button button = (Button) findViewById(R.id.pwdRstBtn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is looked up on each click and kept in editText, which
                // ForgotPwdRequest reads when it is built, so this assignment has to come before
                // the request is made.
                editText = (EditText) findViewById(R.id.usrMail);
                // Only emptiness is checked here; any non-empty text, even spaces or a malformed
                // address, is sent to the server.
                if (editText.getText().toString().length() > 0) {
                  makePwdChangeRequest();
                } else {

                    toast = Toast.makeText(getApplicationContext(), R.string.message_email_invalid, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
    }


    // Up goes where Back goes.
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void makePwdChangeRequest() {
        // ForgotPwdPostQuery is evaluated on the UI thread before the task starts, so the email
        // text is captured before any background work; the thread-pool executor lets this task run
        // alongside other AsyncTasks instead of queuing behind them.
        new ResetPassword().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ForgotPwdPostQuery());
    }

    public String ForgotPwdPostQuery() {

        ForgotPwdRequest request = new ForgotPwdRequest();
        return new Gson().toJson(request, ForgotPwdRequest.class);
    }

    class OutputDetails {

        /**
         * Gson matches the reply key OutputDetails to this field by name.
         */
        User OutputDetails;

        public User OutputDtls() {
            return OutputDetails;
        }
    }

    class ForgotPwdOutput {

        OutputDetails data;

        public OutputDetails getData() {
            return data;
        }

        public void setData(OutputDetails data) {
            this.data = data;
        }
    }

    class ForgotWrapper {
        ForgotPwdOutput output;

        public ForgotPwdOutput getOutput() {
            return output;
        }
    }

    class ResetPassword extends AsyncTask<String, Integer, Integer> {

        /**
         * Stays 0 unless a successful reply carries output.data, and is the only value
         * onPostExecute looks at.
         */
        int val = 0;

        @Override
        protected Integer doInBackground(String... params) {
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    String forgotPwdReqJson = params[0];
                    HttpRequest request =
                            HttpRequest
                                    .post(constants.getPOST_CHANGE_PWD_URL())
                                    .header("token", "YOUR_API_TOKEN")
                                    .contentType("application/json")
                                    .send(forgotPwdReqJson);


                    if (request.ok()) {
                        Gson gson = new GsonBuilder().create();

                        String stringValue = request.body();

                        ForgotWrapper dtWrapper = gson.fromJson(stringValue, ForgotWrapper.class);
                        // A 2xx reply with no output or no data still counts as a failure and
                        // leaves val at 0.
                        if (dtWrapper != null && (dtWrapper.getOutput() != null && dtWrapper.getOutput().getData() != null))
                            val = 1;
                        else
                            val = 0;
                        // Return codes: 100 reply parsed, -1 non-2xx status or runtime error, -2
                        // no network, -3 HTTP library error.
                        return 100;
                    } else {
                        return -1;
                    }
                } catch (HttpRequest.HttpRequestException e) {
                    e.printStackTrace();
                    return -3;
                } catch (RuntimeException rE) {
                    rE.printStackTrace();
                    return -1;
                }
            } else {// no network
                return -2;
            }
        }


        @Override
        protected void onPostExecute(Integer i) {

            // The code i is not consulted; no network, an error status or an exception all leave
            // val at 0 and so show the invalid-email toast.
            if (val == 1) {
                toast = Toast.makeText(getApplicationContext(), R.string.reset_success, Toast.LENGTH_LONG);
                toast.show();
            } else {
                toast = Toast.makeText(getApplicationContext(), R.string.message_email_invalid, Toast.LENGTH_LONG);
                toast.show();
            }
        }

    }

    public class ForgotPwdRequest {

        /**
         * Initialised when the object is constructed, so it reads editText at that moment; it must
         * only be created after the click handler has assigned editText.
         */
        String Email = editText.getText().toString();
    }
}
