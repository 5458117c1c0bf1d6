package com.dornedor.android.bundler.sportgames;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ListView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BundleTestActivity extends Activity {
	public static int installRequestCode = 1048833; 
	public static int copyRequestCode = 1048834;
	public static int uninstallRequestCode = 1048835;
	public static String blankText = "                                             ";
	Activity activity;
	Vector installedApps = new Vector();

	MyReceiver receiver = null;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.main);
		receiver=new MyReceiver();
        IntentFilter intentFilter = new IntentFilter(
            "android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addAction("android.intent.action.PACKAGE_CHANGED");
        intentFilter.addDataScheme("package");
        this.registerReceiver(receiver, intentFilter);
		AssetManager assetManager = getAssets();
		try {
			String[] fileNames = assetManager.list("apks");
			ArrayList items = new ArrayList();
			{
				AppItem apkItem = new AppItem();
				apkItem.title = getResources().getString(R.string.install_all_items);
				apkItem.icon = BitmapFactory.decodeResource(getResources(), R.drawable.install);
				items.add(apkItem);
			}
			for (int i = 0; i < fileNames.length; i++) {
				AppInfo myAppInfo=null;
				for(AppInfo appInfo:AppCatalog.apps){
					if(appInfo.apkName.equals(fileNames[i])){
						myAppInfo = appInfo;
						break;
					}
				}
				AppItem apkItem = new AppItem();
				apkItem.title = myAppInfo.title;
				apkItem.icon = readZipEntryBitmap(assetManager.open("apks/"+fileNames[i]), myAppInfo.iconPath);
				apkItem.apkName = myAppInfo.apkName;
				items.add(apkItem);
			}
			AppListAdapter adapter = new AppListAdapter(this, items);
			ListView myList = (ListView) findViewById(R.id.apklist);
			myList.setAdapter(adapter);
			myList.setOnItemClickListener(new ItemClickListener(this));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static Bitmap readZipEntryBitmap(InputStream fin, String name) {

		Bitmap resourceObject = null;
		try {
			ZipInputStream zin = new ZipInputStream(new BufferedInputStream(fin));
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
				String filename = ze.getName();
				if (!filename.contains("AndroidManifest.xml") && filename.equals(name)) {
					resourceObject = BitmapFactory.decodeStream(zin);
					break;
				} else {
					zin.closeEntry();
				}
			}
			zin.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resourceObject;
	}

	public final void installApk(String apkName) {
		String params[] = { apkName };
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(getString(R.string.copying_apk));
		progressDialog.setCancelable(false);
		progressDialog.show();
		new ApkCopyTask(this, progressDialog).execute(params);
	}
	
	
    @Override
    protected void onDestroy() {
    	if(receiver!=null)
        this.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
