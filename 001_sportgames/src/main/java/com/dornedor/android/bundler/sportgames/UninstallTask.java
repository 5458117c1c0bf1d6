package com.dornedor.android.bundler.sportgames;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;

/**
 * Asks the user to uninstall this application.
 */
public final class UninstallTask extends AsyncTask {
	Context context;
	File apkFile = null;
	ProgressDialog progressDialog;
	
	public UninstallTask(Context context, ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
		this.context = context;
	}

	private Boolean uninstallSelf() {
		Intent i = new Intent(Intent.ACTION_DELETE, Uri.fromParts(
				"package", context.getPackageName(), null));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
		return false;
	}

	@Override
	protected final Object doInBackground(Object... params) {
			return uninstallSelf();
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
