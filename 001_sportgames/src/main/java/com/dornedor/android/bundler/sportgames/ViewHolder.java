package com.dornedor.android.bundler.sportgames;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	TextView nameView;
	ImageView photoView;
}
