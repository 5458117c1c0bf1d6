package com.dornedor.android.bundler.sportgames;

public final class AppInfo{
    String packageName;
    String title;
    String iconPath;
    String apkName;

	public AppInfo(String packageName, String title, String iconPath, String apkName) {
		super();
		this.packageName = packageName;
		this.title = title;
		this.iconPath = iconPath;
		this.apkName = apkName;
	}
}
