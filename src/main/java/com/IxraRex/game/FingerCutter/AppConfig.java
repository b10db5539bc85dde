/*
 * Static fields hold the recommendation shared between the loader and the dialog, while each
 * instance carries one request's package, version code and response.
 */
package com.IxraRex.game.FingerCutter;

import android.graphics.drawable.Drawable;

final class AppConfig {
	static volatile boolean recommendEnabled = true;
	static String title;
	static String appPackage;
	static String iconUrl;
	static String description;
	static String url;
	static String recommendType;
	static volatile Drawable icon;

	int versionCode;
	String response;
	String packageName;
}
