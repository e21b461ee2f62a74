/*
 * Static helpers shared across screens: converting between server timestamp strings and display
 * strings, uploading a picked or captured image, and hiding the soft keyboard. An upload goes from
 * the intent through getPictureFilePath, which decodes or takes a bitmap and writes it as a JPEG
 * through compressBitmapAndStore. The file is then posted as a multipart request, and the returned
 * id is announced as a PhotoUploadedEvent. The four formatters are static and mutable: a time zone
 * set by one method stays for all later calls. SimpleDateFormat is not thread-safe, so these
 * methods should not run on several threads at once.
 */
package com.milevel.camu.mycamuapp.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.StudentProfileActivity;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.events.PhotoUploadedEvent;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MyCamuUtils {
    private static Context context;
    /**
     * The Z is quoted as a literal, so no zone is read from the string. Times are interpreted in
     * this formatter's own zone, which is the device default until a time method sets it to UTC.
     */
    private static MyCamuSimpleDateFormat serverDateFormat    = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private static MyCamuSimpleDateFormat displayDateFormat   = new MyCamuSimpleDateFormat("dd-MMM-yyyy");
    private static MyCamuSimpleDateFormat displayTime         = new MyCamuSimpleDateFormat("hh:mm a");
    private static MyCamuSimpleDateFormat display24Time         = new MyCamuSimpleDateFormat("HH:mm");


    /**
     * Returns an empty string for null or unparsable input.
     */
    public static String getDisplayDateString(String mStringDate) {
        String dStringDateReturn = "";
        if (mStringDate != null) {
            Date mDate = null;
            try {
                mDate = serverDateFormat.parse(mStringDate);
                dStringDateReturn = displayDateFormat.format(mDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return dStringDateReturn;
    }

    /**
     * Parsing in UTC and formatting in the device zone converts server time to local time; for
     * example, at UTC+5:30 a server time of 08:30 becomes 02:00 PM.
     */
    public static String getDisplayTimeString(String date){
        serverDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        displayTime.setTimeZone(TimeZone.getDefault());
        String formattedDate="";
        try {
            Date mDate = serverDateFormat.parse(date);
             formattedDate = displayTime.format(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    public static String getDisplay24TimeFormat(String date){
        serverDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        display24Time.setTimeZone(TimeZone.getDefault());
        String formattedDate="";
        try {
            Date mDate = serverDateFormat.parse(date);
            formattedDate = display24Time.format(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * serverDateFormat is not used for the formatting here, but its zone is still switched to UTC,
     * which affects later calls to the other methods.
     */
    public static String getDisplay24TimeFormat(Date date){
        serverDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        display24Time.setTimeZone(TimeZone.getDefault());
        String formattedDate="";
        try {
            formattedDate = display24Time.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Parsing dd-MMM-yyyy gives local midnight, which is then written in serverDateFormat's
     * current zone. For example, at UTC+5:30 after any time method has run, the result shows 18:30
     * of the previous day followed by the literal Z.
     */
    public static String getServerDateFormat(String dStringDate){
        String mStringDateReturn ="";
        Date mDate = null;
        try {
            mDate = displayDateFormat.parse(dStringDate);
            mStringDateReturn = serverDateFormat.format(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mStringDateReturn;
    }

    public static String getServerDateFormat(Date date){
        String mStringDateReturn ="";
        try {
            mStringDateReturn = serverDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mStringDateReturn;
    }

    /**
     * Gson target for the upload response, matching the chain used in uploadImage: output, then
     * data, then _id. Its field type is StudentProfileActivity's UploadOutput, not the one
     * declared in this file.
     */
    public class UploadWrapper {

        StudentProfileActivity.UploadOutput output;

        public void setOutput(StudentProfileActivity.UploadOutput output) {
            this.output = output;
        }

        public StudentProfileActivity.UploadOutput getOutput() {
            return output;
        }
    }


    /**
     * Must be called on the main thread, because execute() and the dialog in onPreExecute need it.
     * On success, subscribers receive the uploaded image's id through EventBus; on failure the
     * user sees a retry toast.
     */
    public static void uploadImage ( final Activity activity , final Intent imageIntent , final Constants constants , Context c ) {

        context = c;
        new AsyncTask<Void, Void, Boolean>() {
            String PhotoImgID = "";
            ProgressDialog dialog;
            UploadWrapper uploadWrapper;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ProgressDialog(activity, R.style.DialogTheme);
                dialog.setCancelable(true);
                dialog.setMessage("uploading...");
                dialog.show();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean isSuccess = false;
                if (NetworkUtil.isInternetAvailable()) {
                    try {


                        String imagePath = getPictureFilePath(activity, imageIntent);

                        // An empty path means the intent yielded no image, so no request is made
                        // and the task reports failure.
                        if (imagePath != null && imagePath.length() > 0) {
                            HttpRequest uploadReq = HttpRequest.post(constants.getPOST_ATTACHMENT_UPLOAD_URL())
                                    .header("token", "YOUR_API_TOKEN");

                            File f = new File(imagePath);

                            // part() sends the file as a multipart field named "file" with its own
                            // name. ok() is true only for status 200.
                            HttpRequest request = uploadReq.part("file", f.getName(), f);

                            if (request.ok()) {
                                String json = request.body();
                                MyCamuUtils.UploadWrapper wrapper = new Gson().fromJson(json, MyCamuUtils.UploadWrapper.class);
                                uploadWrapper = wrapper;
                                // If output or data is missing from the response, this line throws
                                // and the catch below leaves isSuccess false.
                                PhotoImgID = wrapper.getOutput().getData().get_id();
                                isSuccess = true;
                            }


                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } else
                    NetworkUtil.showNetworkNotAvailable(activity);
                return isSuccess;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                dialog.dismiss();
                if (aBoolean) {
                    EventBus.getDefault().post(new PhotoUploadedEvent(PhotoImgID));
                } else {
                    Toast.makeText(activity, R.string.pls_try_again, Toast.LENGTH_SHORT).show();
                }
            }


        }.execute();
    }

    /**
     * Handles two intent shapes. A content URI in getData is decoded and written to the cache
     * directory. A bitmap under the "data" extra, as returned by a camera capture, is written to
     * the Pictures folder in external storage. Both file names come from getDateString, so two
     * images stored in the same second share a name. Returns an empty string when neither shape
     * matches or decoding throws.
     */
    static private String getPictureFilePath ( Activity activity , Intent data) {

        String picturePath = "";
        if (data != null) {
            if (data.getData() != null) {
                Bitmap bitmap;
                try {
                    bitmap = getBitmapFromUri(data, activity);
                    picturePath = compressBitmapAndStore(bitmap, activity.getCacheDir() + File.separator + getDateString() + ".jpg");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (data.getExtras() != null && data.getExtras().get("data") != null) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                String fileString = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator
                        + getDateString() + ".jpg";
                picturePath = compressBitmapAndStore(bitmap, fileString);
            }

        }
        return picturePath;
    }
    /**
     * Encodes the whole image as a JPEG at quality 100 into memory, then writes it to
     * filePathString. The bitmap is recycled after the stream closes, so the caller must not use
     * it afterwards. The path is returned unchanged whether or not the bytes were written.
     */
    static private String compressBitmapAndStore(Bitmap bitmap, String filePathString) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        File f = new File(filePathString);
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fo != null) {
            try {
                fo.write(byteArray);
                fo.flush();

            } catch (IOException e) {
                e.printStackTrace();

            }
            try {
                fo.close();
                bitmap.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePathString;
    }

    static private Bitmap getBitmapFromUri(Intent intent, Context context) throws IOException {
        // openFileDescriptor throws FileNotFoundException when the URI can't be opened; it
        // propagates as the declared IOException to getPictureFilePath, which catches it.
        ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(intent.getData(), "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }


    static private String getDateString() {
        // Second-level resolution in the device's default zone, with no separators that are unsafe
        // in file names.
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yy-HH-mm-ss");
        Date date = new Date();
        return dateFormat.format(date);
    }


    /**
     * Reads the MediaStore DATA column from the first row returned for the intent's URI; returns
     * null when the content resolver returns no cursor.
     */
    static private String getPicturePath(Intent data, Context context) {
        Uri selectedImage = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        String picturePath = null;

        if (context.getContentResolver().query(selectedImage, filePathColumn, null, null, null) != null) {
            Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // Move to first row
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            picturePath = cursor.getString(columnIndex);
            cursor.close();
        }
        return picturePath;
    }


    public static void hideKeyboard ( Activity activity ) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();

        // With nothing focused, a new unattached View stands in, so there is always a view to ask
        // for a window token.
        if (view == null)
            view = new View(activity);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }



    /**
     * Mirrors the output and data levels of the upload response. UploadWrapper refers to
     * StudentProfileActivity's classes rather than to this one and UploadData.
     */
    public class UploadOutput {
        StudentProfileActivity.UploadData data;

        public void setData(StudentProfileActivity.UploadData data) {
            this.data = data;
        }
        public StudentProfileActivity.UploadData getData() {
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
}
