package com.dornedor.android.bundler.sportgames;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final BundleTestActivity activity;

	ItemClickListener(BundleTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView listView, final View itemView, int position, long id) {
		String apkName = ((AppItem) listView.getAdapter().getItem(position)).apkName;
		if (position == 0) {
			for (int i = 1; i < listView.getAdapter().getCount(); i++) {
				activity.installApk(((AppItem) listView.getAdapter().getItem(i)).apkName);
			}
		} else {
			activity.installApk(apkName);
		}
	}
}
