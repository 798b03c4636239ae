/*
 * Builds the provider authority, content URIs and MIME types for the bodb table from the host
 * app's package name, which it gets by reaching the running Application through reflection when
 * the class loads.
 */
package com.branoza.sdk.db;

import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.Logger;

import java.lang.reflect.Method;

public class BODBContract {
	public static Application application = null;
	// Obtains the running Application through the hidden ActivityThread API
	static
	{
		try
		{
			Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
			Method method = activityThreadClass.getDeclaredMethod("currentApplication");
			application = (Application) method.invoke(null);
		}
		catch (Throwable e)
		{
			Logger.logError(e.toString());
		}
	}
	/**
	 * Relies on the static block above having already set application, since static initializers
	 * run in textual order; if that lookup failed, application is null and this call throws during
	 * class loading.
	 */
	public static final String authority = "com.branoza.sdk." + AppUtils.getPackageName(getAppContext());

	public static Context getAppContext() {
		return application.getApplicationContext();
	}

	public static final Uri contentUri = Uri.parse("content://" + authority);
	public static final String cursorDirType = "vnd.android.cursor.dir/" + authority + "/bodb";
	public static final String cursorItemType = "vnd.android.cursor.item/" + authority + "/bodb";
	public static final Uri baseUri = contentUri.buildUpon().appendPath("bodb").build();

	public static Uri buildUri(final long id) {
		return ContentUris.withAppendedId(baseUri, id);
	}
}
