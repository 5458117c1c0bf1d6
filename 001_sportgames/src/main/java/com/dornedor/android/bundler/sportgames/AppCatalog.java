package com.dornedor.android.bundler.sportgames;

public interface AppCatalog {
	public static AppInfo apps[] = {
			new AppInfo("sk.minotra.sportsmatch", "Sports Match",
					"res/drawable-mdpi/icon.png", "lp_android_all_multilang.mp3"),
			new AppInfo("sk.minotra.soccerrun", "Football Dash",
					"res/drawable-mdpi/icon.png", "sor_android_all_multilang.mp3") };

}
