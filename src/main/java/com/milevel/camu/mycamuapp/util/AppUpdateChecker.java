/*
 * Reports the server's force-update flag to the app by sending a JSON request to the version-check
 * endpoint on a background thread. checkUpdate starts a CheckAppUpdateTask; the task reads
 * output.data.isForceUpdate from a successful response and stores it on the MyCamuApplication
 * singleton, where other code can read it. The integer result is computed but onPostExecute does
 * nothing with it, so callers get no completion signal.
 */
package com.milevel.camu.mycamuapp.util;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.CheckAppUpdateRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateChecker  {

	
	public void checkUpdate() {
		// Each call creates a new task, because an AsyncTask instance can be executed only once.
		new CheckAppUpdateTask().execute();
	}

    static class CheckAppUpdateTask extends
            AsyncTask<String, Integer, Integer> {

        @Override
        protected Integer doInBackground(String... params) {

            MyCamuApplication appContext = MyCamuApplication.getInstance();
            Constants constants = new Constants();

            CheckAppUpdateRequest checkAppUpdateRequest = new CheckAppUpdateRequest();
            // The request body carries this fixed value as a string in the "v" property that Gson
            // serializes below.
            checkAppUpdateRequest.setV(String.valueOf(104));

            Gson gson = new Gson();
            String json = gson.toJson(checkAppUpdateRequest, CheckAppUpdateRequest.class);


            // Result codes: -1 when the request was attempted, whether or not it succeeded, -2
            // when there is no network, -3 when the HTTP call throws.
            int code = -1;
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    // The request is sent as soon as send(json) runs; ok() below reads the
                    // response status.
                    HttpRequest request = HttpRequest.post(constants.getPOST_CHECK_APP_VERSION())
                            .header("token", "YOUR_API_TOKEN").contentType("application/json").send(json);
                    if (request.ok()) {
                        Log.d("appch", "ValidatePinTask Okkk");

                        final GsonBuilder builder = new GsonBuilder();
                        final Gson gsonNew = builder.create();

                        String jsonNew = request.body();
                        Log.d ( "appch" , jsonNew );
                        JSONObject initObj = new JSONObject(jsonNew);
                        // getJSONObject and getBoolean throw JSONException when "output", "data"
                        // or "isForceUpdate" is missing or has the wrong type, so the force-update
                        // flag is left unchanged in that case.
                        JSONObject output = initObj.getJSONObject ("output" );
                        JSONObject data = output.getJSONObject("data");
                        boolean isForceUpdate = data.getBoolean("isForceUpdate");
                        appContext.setForceUpdate ( isForceUpdate );
                    }
                } catch (HttpRequest.HttpRequestException e) {
                    code = -3;
                    e.printStackTrace();

                    FirebaseCrash.report ( e );

                }  catch (RuntimeException ex) {
                    FirebaseCrash.report ( ex );
                    ex.printStackTrace();

                } catch (JSONException e) {
                    FirebaseCrash.report ( e );
                    e.printStackTrace();

                }
            } else {
                code = -2;
            }
            return code;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
        }

    }

}
