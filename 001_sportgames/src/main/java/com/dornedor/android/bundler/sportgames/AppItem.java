package com.dornedor.android.bundler.sportgames;

import android.graphics.Bitmap;

public final class AppItem {
	String title;
	Bitmap icon;
	String apkName;
}
