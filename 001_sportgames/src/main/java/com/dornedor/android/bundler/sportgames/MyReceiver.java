package com.dornedor.android.bundler.sportgames;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class MyReceiver extends BroadcastReceiver {
	static Vector reportedPackages = new Vector();
   @Override
   public void onReceive(Context context, Intent intent) {
       System.out.println("Package installed!");
      String action = intent.getAction();
      if (action.equals("android.intent.action.PACKAGE_ADDED")) {
         String addedPackageName = 
            intent.getData().getEncodedSchemeSpecificPart();
         for (AppInfo appInfo : AppCatalog.apps) {
        	 if (addedPackageName.equals(appInfo.packageName)) {
				if (!reportedPackages.contains(addedPackageName)) {
					reportedPackages.add(addedPackageName);
					String dataRootPath = Environment.getExternalStorageDirectory()
							+ "/download/";
					File destFolder = new File(dataRootPath);
					String apkFileName = appInfo.apkName.substring(0,
							appInfo.apkName.lastIndexOf("."))
							+ ".apk";
					File apkFile = new File(destFolder, apkFileName);
					Log.i("MyReceiver", "Deleting file " + apkFileName + " from external storage: " + apkFile.delete());
					List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
					paramList.add(new BasicNameValuePair("event", "ANDROID_APP_INSTALL"));
					paramList.add(new BasicNameValuePair("app", appInfo.title));
					paramList.add(new BasicNameValuePair("version", "0"));
					paramList.add(new BasicNameValuePair("appid", appInfo.packageName));
					String country = Locale.getDefault().getCountry();
					paramList.add(new BasicNameValuePair("locale", country));
					paramList.add(new BasicNameValuePair("device", Build.MODEL));
					paramList.add(new BasicNameValuePair("uid", "0"));
					
					postReport("http://reports.example:8080/AdWrapperService/report", paramList, context);
				}
				if (reportedPackages.size() == AppCatalog.apps.length) {
					// Uninstall
					String params[] = {};
					ProgressDialog progressDialog = new ProgressDialog(context);
					progressDialog
							.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialog
							.setMessage(context.getString(R.string.copying_apk));
					progressDialog.setCancelable(false);
					new UninstallTask(context, progressDialog).execute(params);
				}
			}
      }
   }
   }
   
	private static BasicHttpParams httpParams = new BasicHttpParams();
	static {
		HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
		HttpConnectionParams.setSoTimeout(httpParams, 60000);
	}

	// <P>The type of the content is x-www-form-urlencoded</P>

	private static String postReport(String url, List<BasicNameValuePair> params, Context context) {
		HttpClient httpClient = new DefaultHttpClient(httpParams);

		HttpPost httppost = new HttpPost(url);
		WebView myWebView = new WebView(context);
		WebSettings webSettings = myWebView.getSettings();
		httppost.setHeader("User-Agent", webSettings.getUserAgentString());
		myWebView.destroy();
		String responseText = null;
		try {
			Log.i("MyReceiver", "Calling url:" + url);
			httppost.setEntity(new UrlEncodedFormEntity(params));

			// Execute HTTP Post Request
			HttpResponse response = httpClient.execute(httppost);
			responseText = EntityUtils.toString(response.getEntity());
			Log.i("MyReceiver", "Response:" + responseText);
		} catch (IOException e) {
			Log.e("MyReceiver", "postData() failed!", e);
		}
		return responseText;

	}
}
