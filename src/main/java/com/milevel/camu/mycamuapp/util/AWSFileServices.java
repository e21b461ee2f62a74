/*
 * Uploads chat attachments to an S3 bucket and downloads them back, using a bucket configuration
 * fetched from the app server. The constructor starts a background request for that configuration.
 * When it succeeds, the credentials provider and S3 client are built on the main thread, and a
 * ConfigReceivedEvent is posted whether or not it succeeded. An upload first asks the server for a
 * storage key for the file, then sends the file to the bucket under that key and posts a
 * FileUploadSuccessEvent on completion. Uploads and S3 downloads read the config and client fields
 * set by that first task, so they only reach the bucket after it has finished.
 */
package com.milevel.camu.mycamuapp.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.events.ConfigReceivedEvent;
import com.milevel.camu.mycamuapp.events.FileUploadSuccessEvent;
import com.milevel.camu.mycamuapp.models.AWSConfig;
import com.milevel.camu.mycamuapp.models.DownloadResponse;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AWSFileServices {
    /**
     * Built only after a successful config fetch; stays null otherwise, and the upload step checks
     * for that.
     */
    private AmazonS3Client s3Client;
    private CognitoCachingCredentialsProvider cognitoCachingCredentialsProvider;
    /**
     * Bucket name, identity pool and region code from the server; null until the config task
     * stores it.
     */
    private AWSConfig config;
    /**
     * Set only by the Intent upload overload and read by getFilePath.
     */
    private Intent fileIntent;
    /**
     * Sent as attachmentFor in both the config request and the upload initialization; each
     * uploadFile call overwrites it.
     */
    private String attchTyp;
    private Context context;
    /**
     * Duration carried into FileUploadSuccessEvent; only the File overload sets it.
     */
    private String attDur;
    /**
     * The upload task and its listener read this when they run, not when they are created, so it
     * holds whatever file the latest uploadFile call set.
     */
    private File file;
    public AWSFileServices(String attchTyp, Context context) {
        this.attchTyp = attchTyp;
        this.context = context;
        // The config fetch starts at construction, so the S3 client exists only once that task
        // returns.
        setAWSConfigs();
    }

    private void setAWSConfigs() {
        GetAWSConfiguration getAWSConfiguration = new GetAWSConfiguration();
        // THREAD_POOL_EXECUTOR lets this run alongside other AsyncTasks instead of queuing behind
        // them on the default serial executor.
        getAWSConfiguration.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Resolves the picked content Uri to a path through the MediaStore DATA column, and returns
     * null when the query yields no cursor. It needs fileIntent, which only the Intent overload of
     * uploadFile sets.
     */
    public String getFilePath() {
        Uri selectedImage = fileIntent.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        String filePath = null;

        if (context.getContentResolver().query(selectedImage,
                filePathColumn, null, null, null) != null) {
            Cursor cursor = context.getContentResolver().query(
                    selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            filePath = cursor.getString(columnIndex);
            cursor.close();
        }
        return filePath;
    }

    /**
     * Uploads a File already on disk; type becomes attachmentFor and duration goes into the
     * success event.
     */
    public void uploadFile(File toUploadFile, String type, String duration) {
        file = toUploadFile;
        attchTyp = type;
        attDur = duration;
        InitializeUpload initializeUpload = new InitializeUpload();
        initializeUpload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Resolves the picked content Uri to a file system path through FileUtilities, then uploads
     * it. attDur is not changed here, so the success event carries whatever duration an earlier
     * call set, or null.
     */
    public void uploadFile(Intent fileIntent, String type) {
        if (fileIntent != null){
            this.fileIntent = fileIntent;
        }
        attchTyp = type;

        String fsPath = FileUtilities.getPath(context,fileIntent.getData());
        file = new File(fsPath);
        InitializeUpload initializeUpload = new InitializeUpload();
        initializeUpload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Gson target for one entry in the initialize-upload reply; fileKey is used as the object key
     * in the bucket.
     */
    private class AWSKeyAttchs {

        private String name;
        private String fileID;
        private String fileKey;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFileID() {
            return fileID;
        }

        public void setFileID(String fileID) {
            this.fileID = fileID;
        }

        public String getFileKey() {
            return fileKey;
        }

        public void setFileKey(String fileKey) {
            this.fileKey = fileKey;
        }
    }


    private class AWSFileKeyData {

        private List<AWSKeyAttchs> attachments;

        public List<AWSKeyAttchs> getAttachments() {
            return attachments;
        }

        public void setAttachments(List<AWSKeyAttchs> attachments) {
            this.attachments = attachments;
        }
    }


    private class AWSFileKeyOutput {

        private AWSFileKeyData data;

        public AWSFileKeyData getData() {
            return data;
        }

        public void setData(AWSFileKeyData data) {
            this.data = data;
        }
    }


    /**
     * Together with AWSFileKeyOutput, AWSFileKeyData and AWSKeyAttchs, mirrors the reply shape
     * output.data.attachments[] so Gson can map it by field name.
     */
    private class AWSFileKeyWrapper {

        private AWSFileKeyOutput output;

        public AWSFileKeyOutput getOutput() {
            return output;
        }

        public void setOutput(AWSFileKeyOutput output) {
            this.output = output;
        }
    }


    /**
     * Mirrors the config reply shape output.data.config, with AWSOutput and AWSData as the nested
     * levels.
     */
    private class AWSConfigWrapper {

        private AWSOutput output;

        public AWSOutput getOutput() {
            return output;
        }

        public void setOutput(AWSOutput output) {
            this.output = output;
        }
    }


    private class AWSOutput {

        private AWSData data;

        public AWSData getData() {
            return data;
        }

        public void setData(AWSData data) {
            this.data = data;
        }
    }


    private class AWSData {

        AWSConfig config;

        public AWSConfig getConfig() {
            return config;
        }

        public void setConfig(AWSConfig config) {
            this.config = config;
        }
    }


    /**
     * Asks the server for a storage key for the current file in the background, then starts the S3
     * transfer on the main thread.
     */
    private class InitializeUpload extends AsyncTask<String, Integer, Integer>{
        Constants constants = new Constants();
        /**
         * Set in doInBackground and read in onPostExecute and the transfer listener; null means no
         * key was received.
         */
        String fileToUploadName = null;
        @Override
        protected Integer doInBackground(String... strings) {
            try {
                // The body has the form {files:[{name}], attachmentFor}, with exactly one file
                // listed, matching the single key read below.
                JSONObject fileObject = new JSONObject();
                fileObject.put("name", file.getName());
                JSONArray files = new JSONArray();
                files.put(fileObject);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("files", files);
                jsonObject.put("attachmentFor", String.valueOf(attchTyp));
                HttpRequest request = HttpRequest
                        .post(constants.getURL_INITIALIZE_FILE_UPLOAD())
                        .contentType("application/json")
                        .header("token", "YOUR_API_TOKEN")
                        .send(jsonObject.toString());
                if (request.ok()) {
                    Gson gson = new Gson();
                    AWSFileKeyWrapper awsFileKeyWrapper = gson.fromJson(request.body(), AWSFileKeyWrapper.class);
                    // Only the first attachment's key is taken, since the request listed one file.
                    // A missing level in the reply throws, which the catch turns into result 0.
                    fileToUploadName = awsFileKeyWrapper.getOutput().getData().getAttachments().get(0).getFileKey();
                    // 1 means a key was received; 0 covers a non-OK status or any exception.
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            try {
                if (integer == 1) {
                    // Bucket name, key, file on disk and S3 client must all be present; if any is
                    // missing, no transfer starts and nothing is reported.
                    if (config.getBucketName()!= null && fileToUploadName != null && file.exists() && s3Client != null) {
                        TransferUtility transferUtility = new TransferUtility(s3Client, context);
                        TransferObserver uploadObserver = transferUtility.upload(config.getBucketName(), fileToUploadName, file);
                        uploadObserver.setTransferListener(new TransferListener() {
                            @Override
                            public void onStateChanged(int id, TransferState state) {
                                // Only COMPLETED posts the success event and shows a toast; other
                                // states are ignored.
                                if (TransferState.COMPLETED == state) {

                                    // The event carries the bucket key, the duration and the local
                                    // absolute path.
                                    FileUploadSuccessEvent fileUploadSuccessEvent = new FileUploadSuccessEvent(fileToUploadName, attDur, file.getAbsolutePath());
                                    EventBus.getDefault().post(fileUploadSuccessEvent);
                                    Toast.makeText(context,
                                            context.getResources().getString(R.string.upload_success),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                                // Example: 512 of 2048 bytes gives 0.25 * 100 = 25; the float
                                // casts keep the division from truncating to 0.
                                float percentDonef = ((float) bytesCurrent / (float) bytesTotal) * 100;
                                int percentDone = (int) percentDonef;
                            }

                            @Override
                            public void onError(int id, Exception ex) {
                                // Failures are only logged, and no event is posted for them.
                                ex.printStackTrace();
                            }
                        });
                        uploadObserver.getState();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }


    /**
     * Fetches the bucket configuration for attchTyp in the background, then builds Cognito
     * credentials and the S3 client on the main thread.
     */
    private class GetAWSConfiguration extends AsyncTask<String, Integer, Integer>{
        Constants constants = new Constants();

        @Override
        protected Integer doInBackground(String... strings) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("attachmentFor", String.valueOf(attchTyp));
                HttpRequest request = HttpRequest
                        .post(constants.getURL_POST_GET_AWSCONFIGURATION())
                        .contentType("application/json")
                        .header("token", "YOUR_API_TOKEN")
                        .send(jsonObject.toString());
                if (request.ok()) {
                    Gson gson = new Gson();
                    AWSConfigWrapper awsconfigwraper = gson.fromJson(request.body(), AWSConfigWrapper.class);
                    // A missing level in the reply throws, is caught, and makes the task report 0.
                    config = awsconfigwraper.getOutput().getData().getConfig();
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            try {
                if (integer == 1 ) {
                    // One region code drives both the credentials and the client. Regions.valueOf
                    // throws for a name that is not an enum constant, and the catch below absorbs
                    // it.
                    cognitoCachingCredentialsProvider = new CognitoCachingCredentialsProvider(
                            context,
                            config.getIdentityPoolId(),
                            Regions.valueOf(config.getBucketRegionCode()));
                    s3Client = new AmazonS3Client(cognitoCachingCredentialsProvider);
                    s3Client.setRegion(Region.getRegion(Regions.valueOf(config.getBucketRegionCode())));
                }
                else {
                    // On failure the user is asked to retry, and s3Client stays null.
                    Toast.makeText(context, context.getResources().getString(R.string.pls_try_again), Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Posted after success and failure alike, so receiving it does not mean the client was
            // built.
            EventBus.getDefault().post(new ConfigReceivedEvent());
        }
    }

    /**
     * Downloads the bucket object named url into the app's group chat folder, creating the local
     * file first. It relies on the config and client set by the config task.
     */
    public void downloadFile(String url) {
        try {
            File downFileFolder = FileUtilities.getOrCreateAppDirectoryForGroupChat(context);
            // url serves both as a file name relative to the folder and as the bucket key.
            File downFile = new File(downFileFolder.getAbsolutePath() + "/" + url);
            // Names that resolve outside the folder, such as "../x" climbing above it, are
            // rejected and nothing is downloaded.
            if (!isInsideFolder(downFileFolder, downFile)) {
                return;
            }
            downFile.createNewFile();
            if (downFile != null) {
                TransferUtility transferUtility = new TransferUtility(s3Client, context);
                TransferObserver transferObserver = transferUtility.download(config.getBucketName(), url, downFile);
                transferObserverListener(transferObserver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, so "..", "." and symlinks are resolved first. The trailing
     * separator stops a sibling such as "chats2" matching base "chats", and the folder itself does
     * not count as inside.
     */
    private static boolean isInsideFolder(File folder, File target) throws IOException {
        String basePath = folder.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Downloads a full URL through the system DownloadManager instead of S3, and returns the
     * enqueue id together with the adapter row it belongs to. The id stays -1 if anything fails or
     * no manager is available.
     */
    public DownloadResponse downloadFileWithDownloader(String fileUrl, int adapterPosition){
        DownloadResponse downloadResponse = new DownloadResponse();
        long downloadRefID = -1;
        try {
            File downFileFolder = FileUtilities.getOrCreateAppDirectoryForGroupChat(context);
            // Example: ".../files/a.jpg" gives "a.jpg"; with no slash, lastIndexOf returns -1 and
            // the whole string is kept.
            String newFileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());
            MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

            Uri uri = Uri.parse(fileUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);

            // The server URL is sent as the Referer header with the download request.
            request.addRequestHeader("Referer", myCamuApp.getUrlServer());

            request.allowScanningByMediaScanner();

            // The destination is <package>/Groupchats under the public external storage root. The
            // local path reported below is built from the FileUtilities folder plus the same name,
            // not from this destination.
            request.setDestinationInExternalPublicDir(context.getPackageName() + "/Groupchats", newFileName);

            downloadResponse.setLocalPath(downFileFolder.getAbsolutePath() + "/" +newFileName);
            DownloadManager manager = (DownloadManager) myCamuApp.getSystemService(Context.DOWNLOAD_SERVICE);
            if(manager != null) {
                downloadRefID = manager.enqueue(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        downloadResponse.setAdapterPosition(adapterPosition);
        downloadResponse.setDownloadREfID(downloadRefID);
        return downloadResponse;
    }

    /**
     * Attaches a listener to an S3 download: errors are logged and state changes are ignored.
     */
    public void transferObserverListener(TransferObserver transferObserver) {
        transferObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
            }
            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                long progress = 0;
                if (bytesCurrent > 0) {
                    progress = (bytesCurrent / bytesTotal) * 100;
                    int percentage = (int) progress;
                }
            }
            @Override
            public void onError(int id, Exception ex) {
                Log.e("error", "error");
            }
        });
    }

    /**
     * Null until the config task succeeds.
     */
    public AWSConfig getConfig(){
        return config;
    }
}
