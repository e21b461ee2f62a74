/*
 * Reports that a student has viewed an item by posting a JSON ViewStatus to the server in the
 * background. updateReadStatus fills the query from its four arguments, then starts an AsyncTask
 * that creates the Constants object on the UI thread and sends the query from a worker thread. A
 * successful response body is kept in resObj; the task's result code is 1 on success and -1
 * otherwise.
 */
package com.milevel.camu.mycamuapp.util;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.Constants;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.ViewStatus;

public class ReadStatusUpdater {
    private ViewStatus postQuery;
    private String resObj=null;
    private Constants constants;
    public void updateReadStatus(String LginId,String StuID,String RefId,String Type)
    {
        postQuery=new ViewStatus();
        postQuery.setLginId( LginId);
        postQuery.setStuID( StuID);
        postQuery.setRefId(RefId);
        postQuery.setType(Type);
        // The task sends its own query, so a second call before it runs does not replace it.
        final ViewStatus query = postQuery;

        new AsyncTask<String ,Integer,Integer>()
        {

            @Override
            protected void onPreExecute() {



                super.onPreExecute();
                // Created here, before doInBackground runs, because the background step reads the
                // URL from it.
                constants=new Constants();
            }


            @Override
            protected Integer doInBackground(String... strings) {

                // Without a connection nothing is sent and the task returns -1.
                if (NetworkUtil.isInternetAvailable())
                {
                    Gson gson= new Gson();
                    String postString =gson.toJson(query,ViewStatus.class);

                    try {

                        final HttpRequest request = HttpRequest
                                .post(constants.getPOST_GET_VIEW_STATUS())
                                .header("token", "YOUR_API_TOKEN")
                                .contentType("application/json")
                                .send(postString);

                        if(request.ok())
                        {

                            // Shared field: each call's task overwrites it with the latest
                            // successful reply.
                            resObj=request.body();
                            return 1;
                        }

                    } catch (HttpRequest.HttpRequestException e) {
                        e.printStackTrace();
                    }

                }

                // Reached when offline, on a non-OK reply, or after an HTTP transport failure.
                return -1;
            }
        }
                .execute();
    }
}
