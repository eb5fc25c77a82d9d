/*
 * Shows a cancelable popup dialog whose version line reads the site name, followed by " | v" and
 * the installed package's version name when that lookup succeeds.
 */
package com.zenmedor.tech.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.zenmedor.tech.R;

public class ApplicationInfoDialog extends Dialog {

	public ApplicationInfoDialog(final Context context) {
		super(context, R.style.popup_style);
		setCancelable(true);
		setContentView(R.layout.app_info);
	
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// ignore exception, will check versionName for null value
		}
		TextView versionInfo = (TextView)findViewById(R.id.app_info_version);
		// A failed lookup or a missing version name leaves just the site name; version 1.0 would
		// show as technologijos.lt | v1.0.
		if(versionName == null) {
			versionInfo.setText("technologijos.lt");
		}
		else {
			versionInfo.setText("technologijos.lt | v"+versionName);
		}
	}
}
