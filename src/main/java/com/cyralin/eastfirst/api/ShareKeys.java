/*
 * Copies five sharing keys from the app's string resources into static fields when init is given a
 * Context. Before init runs, each field holds an empty string, and a missing resource entry makes
 * getString throw.
 */
package com.cyralin.eastfirst.api;

import android.content.Context;
import android.content.res.Resources;

import com.cyralin.eastnews.R;

public class ShareKeys {
	public static String sinaAppKey = "";
	public static String sinaRedirectUrl = "";
	public static String wxAppId = "";
	public static String wxAppSecret = "";
	public static String qqAppId = "";

	public static void init(Context context) {
		Resources resources = context.getResources();
		sinaAppKey = resources.getString(R.string.sina_app_key);
		sinaRedirectUrl = resources.getString(R.string.sina_redirect_url);
		wxAppId = resources.getString(R.string.wx_app_id);
		wxAppSecret = resources.getString(R.string.wx_app_secret);
		qqAppId = resources.getString(R.string.qq_app_id);
	}
}
