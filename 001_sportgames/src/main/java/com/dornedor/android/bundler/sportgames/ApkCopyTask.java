package com.dornedor.android.bundler.sportgames;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an APK from the assets to external storage and opens the installer for it.
 */
public final class ApkCopyTask extends AsyncTask {
	Activity activity;
	File apkFile = null;
	ProgressDialog progressDialog;
	public ApkCopyTask(Activity activity, ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
		this.activity = activity;
	}

	private Boolean installAPK(String... apkNames) {
		boolean copied = true;
		AssetManager assetManager = activity.getAssets();

		try {
			String dataRootPath = Environment.getExternalStorageDirectory()
					+ "/download/";
			File destFolder = new File(dataRootPath);
			destFolder.mkdirs();
			String apkFileName = apkNames[0].substring(0,
					apkNames[0].lastIndexOf("."))
					+ ".apk";
			apkFile = new File(destFolder, apkFileName);
			OutputStream os = new FileOutputStream(apkFile);
			InputStream in = assetManager.open("apks/" + apkNames[0]);
			byte buffer[] = new byte[1024];
			double percentPerBuffer = ((double) buffer.length)
					/ (in.available() / 100L);
			int read = 0;
			double progress = 0;
			// Copy the asset to the file
			while ((read = in.read(buffer)) != -1) {
				os.write(buffer, 0, read);
				progress += percentPerBuffer;
				progressDialog.setProgress((int) progress);
			}
			in.close();
			os.flush();
			os.close();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkFile),
					"application/vnd.android.package-archive");
			activity.startActivity(intent);
		} catch (Exception e) {
			Log.e("InstallAPKsTask", "Error copying APK", e);
			copied = false;
		}
		return copied;
	}

	@Override
	protected final Object doInBackground(Object... apkNames) {
			return installAPK((String[]) apkNames);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean status = (Boolean) result;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onPostExecute(status);
	}
}
