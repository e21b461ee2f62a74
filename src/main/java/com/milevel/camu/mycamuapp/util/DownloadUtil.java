/*
 * Downloads a file into the public Downloads directory through the system DownloadManager, or
 * opens it in an external viewer, once storage permissions are granted. initDownload is the entry
 * point: checkPermissions either confirms access or starts the runtime request and returns false.
 * In that case nothing is downloaded, and the caller must call again after the user grants. In
 * view mode an existing file opens at once. Otherwise the download is enqueued, and a one-shot
 * BroadcastReceiver registered on the activity opens the file when a completion broadcast carries
 * the matching download id.
 */
package com.milevel.camu.mycamuapp.util;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;

import java.io.File;

public class DownloadUtil {

	/**
	 * Request code used when asking for storage permissions
	 */
	public static final int PERMISSIONS_REQUEST_CODE = 123;

	private static final String TAG = "DownloadUtil";
	/**
	 * Captured when the class loads and used for system services and for starting the viewer,
	 * which is why viewer intents need FLAG_ACTIVITY_NEW_TASK.
	 */
	private static MyCamuApplication myCamuApp = MyCamuApplication.getInstance();


	public static void initDownload ( Activity activity , String downloadUrl , String fileName , String fileDescription , boolean viewFile) {
		boolean isGotStoragePermission = DownloadUtil.
				checkPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE , Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if ( isGotStoragePermission ){
			if ( viewFile )
				viewDownloadedFile ( activity , downloadUrl , fileName , fileDescription );
			else
				downloadFile ( downloadUrl , fileName , fileDescription );
		}else{
			Log.d ( TAG , "Permission not granted" );
		}
	}

	/**
	 * Returns the id DownloadManager assigns to the queued download, or -1 when the service is
	 * unavailable and nothing was queued.
	 */
	private static long downloadFile(String downloadUrl, String fileName, String fileDescription) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
		request.addRequestHeader("Referer", myCamuApp.getUrlServer());
		request.setDescription(fileDescription);
		request.allowScanningByMediaScanner();
		request.setTitle(fileName);
		request.setMimeType(getMimeTypeFromFileName(fileName));
		// This destination must stay in step with the path built in viewDownloadedFile, which
		// checks external storage's Download folder for the same fileName.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

		DownloadManager downloadManager = (DownloadManager) myCamuApp.getSystemService(Context.DOWNLOAD_SERVICE);
		long downloadRefID = -1L;
		if (downloadManager != null) {
			downloadRefID = downloadManager.enqueue(request);
		}
		return downloadRefID ;
	}


	private static void viewDownloadedFile(Activity activity , String downloadUrl , String fileName , String fileDescription ){
		final File file = new File(Environment.getExternalStorageDirectory() + "/Download/" , fileName);
		if (file.exists()) {
			viewDownloadedFile(file);

		} else {
			final ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleSmall);
			progressBar.setVisibility(View.VISIBLE);
			long downloadRefId = downloadFile(downloadUrl, fileName, fileDescription);
			// The receiver keeps downloadRefId so it reacts only to the completion of this
			// download and not to other downloads finishing at the same time.
			BroadcastReceiver downloadReceiver = getDownloadReceiver ( activity, progressBar, file, downloadRefId );
			IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			// The registration lasts until a completion broadcast with the matching id arrives and
			// the receiver unregisters itself.
			activity.registerReceiver ( downloadReceiver , downloadFilter );
		}

	}

	private static void viewDownloadedFile ( File file ) {
		File fileToShow = new File(String.valueOf(file));
		String fileMime = getMimeTypeFromFileName(fileToShow.getName());
		Intent localIntent = new Intent();
		localIntent.setAction(Intent.ACTION_VIEW);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// The authority string has to match a FileProvider declared in the manifest, or
			// getUriForFile throws IllegalArgumentException. Read access is granted to the viewer
			// through the flag below.
			uri = FileProvider.getUriForFile(myCamuApp, myCamuApp.getPackageName() + ".my.package.name.provider", fileToShow);
			// started from the application context, so a new task is needed here too
			localIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			uri = Uri.parse("file://" + fileToShow);
			localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		localIntent.setDataAndType(uri, fileMime);
		try {
			myCamuApp.startActivity(localIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(myCamuApp, myCamuApp.getResources().getString(R.string.cantopenfile), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Checks whether the given permissions are granted; if one is not, requests
	 * the storage permissions from the user.
	 *
	 * @return true if all permissions are granted, false if a request is pending
	 */
	public static boolean checkPermissions ( Context context ,  String ... permissions) {
		// Below Android M storage permissions are granted at install time, so the method returns
		// true; it also returns true for a null context or a null permission list.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				// The loop stops at the first permission that is not granted.
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					// should we show an explanation?
					if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
						// Show an expanation to the user *asynchronously* -- don't block
						// this thread waiting for the user's response! After the user
						// sees the explanation, try again to request the permission.
					}

					// Both storage permissions are requested whatever was passed in. The user's
					// answer arrives in the activity's onRequestPermissionsResult with
					// PERMISSIONS_REQUEST_CODE, and the cast requires context to be an Activity.
					ActivityCompat.requestPermissions((Activity) context,
							new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
							PERMISSIONS_REQUEST_CODE);
					return false;
				}
			}
		}
		return true;
	}



	private static BroadcastReceiver getDownloadReceiver ( Activity activity , ProgressBar progressBar , File downloadedFile , long downloadRefID ) {
		return new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Broadcasts without the id extra read as -1.
				long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID , -1L) ;
				if (referenceId == downloadRefID) {
					// Unregistering before opening the file makes the receiver fire only once.
					activity.unregisterReceiver ( this );
					progressBar.setVisibility(View.INVISIBLE);
					viewDownloadedFile(downloadedFile);
				}
			}
		};

	}



	private static String getMimeTypeFromFileName ( String fileName ) {

		String type = "*/*";
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
		type = mimeTypeMap.getMimeTypeFromExtension(extension);
		if (type == null) {
			type = "*/*";
		}
		return type;
	}


}
