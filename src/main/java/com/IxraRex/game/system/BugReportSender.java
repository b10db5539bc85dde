/*
 * Builds a bug-report email and opens it in whichever app handles a mailto SENDTO intent. The body
 * holds comma-joined device and app details, plus a newline and the caller's text when that is not
 * null. If no app can handle the intent, a short toast is shown instead.
 */
package com.IxraRex.game.system;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.IxraRex.game.FingerCutter.R;

import java.util.ArrayList;
import java.util.List;

public final class BugReportSender {
	private static final String BUG_REPORT_EMAIL_ADDRESS = "bug-report@studio.example";

	/**
	 * Reads this package's versionName, and falls back to "1.0" when the package manager cannot
	 * find it.
	 */
	private static String getAppVersion(final Context ctx) {
		final PackageManager pm = ctx.getPackageManager();
		try {
			final PackageInfo info = pm.getPackageInfo(ctx.getPackageName(), 0);
			return info.versionName;
		} catch (final PackageManager.NameNotFoundException e) {
			return "1.0";
		}
	}

	public static void sendBugReport(final Context context, final String title,
			final String reportBody) {
		final List<String> system = new ArrayList<String>(10);
		system.add("Device model: " + Build.MODEL);
		system.add("Firmware version: " + Build.VERSION.RELEASE);
		system.add("Brand: " + Build.BRAND);
		system.add("App version:" + getAppVersion(context));

		// Gives a line such as "Device model: M,Firmware version: R,Brand: B,App version:1.0".
		final String report = TextUtils.join(",", system);

		final Intent i = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("mailto:" + BUG_REPORT_EMAIL_ADDRESS));
		// NEW_TASK is needed when the context is not an Activity, such as the stored Context the
		// crash handler passes in.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra(Intent.EXTRA_SUBJECT, title);
		i.putExtra(Intent.EXTRA_TEXT, reportBody != null ? (report + "\n" + reportBody)
				: report);

		try {
			context.startActivity(i);
		} catch (final ActivityNotFoundException ex) {
			Toast.makeText(context, R.string.send_email_failed,
					Toast.LENGTH_SHORT).show();
		}
	}
}
