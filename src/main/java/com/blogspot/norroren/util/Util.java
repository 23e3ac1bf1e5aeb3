/*
 * Static helpers for an Android app. They cover centred toasts, date patterns taken from the
 * system settings, file metadata read from content URIs, filename trimming, package, storage,
 * screen and network checks, and starting mail and browser intents. No state is kept; each call
 * reads what it needs from the Context it is given or from the system. getFilename and getFileInfo
 * pass the starting intent's data URI to uri2filename and uri2fileinfo, which read MediaStore
 * columns from the first row of a content resolver query. isTablet and isSmartPhone combine the
 * API-level check with the screen-size checks.
 */
package com.blogspot.norroren.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {
	/**
	 * Shows the message for the short duration, centred on screen instead of at the default bottom
	 * position.
	 */
	public static void toast_short(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
	public static void toast_long(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
	}
	
	public static void toast_longDebug(Context context, String msg) {
	}
	
	/**
	 * Takes the pattern from the system DATE_FORMAT setting and falls back to yyyy-MM-dd when that
	 * setting returns null.
	 */
	public static final String getDateFormatPattern(Context context) {
		String strFormat = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.System.DATE_FORMAT);
		if (strFormat == null) {
			strFormat = "yyyy-MM-dd";
		}
		return strFormat;
	} 
	
	/**
	 * Each call builds a new SimpleDateFormat, which matters because SimpleDateFormat instances
	 * are not thread-safe to share.
	 */
	public static SimpleDateFormat getDateFormat(Context context) {
		String strFormat = getDateFormatPattern(context);
		SimpleDateFormat sdf =
	            new SimpleDateFormat(strFormat);
		return sdf;
	}
	
	/**
	 * Appends a 24-hour clock to the system pattern, so yyyy-MM-dd becomes yyyy-MM-dd HH:mm.
	 */
	public static final SimpleDateFormat getDateTimeFormat(Context context) {
		SimpleDateFormat sdf =
	            new SimpleDateFormat(getDateFormatPattern(context) + " HH:mm");
		return sdf;
	}

	/**
	 * Parses time with the Date(String) constructor, which throws IllegalArgumentException on text
	 * it cannot parse, then joins the user's date format and time format with one space.
	 */
	public static String formatedDateTime(Context context, String time) {
		Date date = new Date(time); 

		java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(context);
		java.text.DateFormat tf = android.text.format.DateFormat.getTimeFormat(context);
			 
		String str = df.format(date) + " " + tf.format(date);
		return str;
	}
	
	/**
	 * Reads the DATA column of the first row of the query. Returns null for a null uri, and when
	 * the query gives no row.
	 */
	public static String uri2filename(Context context, Uri uri) {
		String str = null;
		if (uri != null) {
		    Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		    if (cursor != null) {
		        if (cursor.moveToFirst()) {
		            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		            str = cursor.getString(idx);
		        }
		        // The cursor is closed whether or not a row was found.
		        cursor.close();
		    }
		}
		return str;
	}
	public static String getFilename(Activity act) {
		Intent intent = act.getIntent();
		Uri uri = intent.getData();
		return uri2filename(act, uri);
	}
	public static FileInfo getFileInfo(Activity act) {
		Intent intent = act.getIntent();
		Uri uri = intent.getData();
		return uri2fileinfo(act, uri);
	}

	/**
	 * Fills a FileInfo from the first row's DATA, DISPLAY_NAME, SIZE, TITLE, MIME_TYPE and
	 * ORIENTATION columns. A null uri gives null, and any exception while querying or reading,
	 * such as a NullPointerException from a null cursor, also gives null rather than a partly
	 * filled object.
	 */
	public static FileInfo uri2fileinfo(Context context, Uri uri) {
		FileInfo fileInfo = new FileInfo();
		if (uri == null) {
			fileInfo = null;
		} else {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, null, null, null, null);
	 
			// move to first row
			cursor.moveToFirst();
	 
			// Get the full path name
			int idx;
			idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			fileInfo.fullpathname = cursor.getString(idx);
	 
			// Get display file name
			idx = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
			fileInfo.filename = cursor.getString(idx);
	 
			// Get file size
			idx = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
			fileInfo.size = cursor.getLong(idx);
			 
			// Title
			idx = cursor.getColumnIndex(MediaStore.MediaColumns.TITLE);
			fileInfo.title = cursor.getString(idx);
	
			// mime type
			idx = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
			fileInfo.mime = cursor.getString(idx);

			// orientation
			idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
			fileInfo.orientation = cursor.getInt(idx);
			} catch (Exception ex) {
				fileInfo = null;
			} finally {
				// Runs on both the success path and the exception path.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return fileInfo;
	}
	/**
	 * Keeps the text after the last slash: /sdcard/a/b.jpg gives b.jpg, and a name without a slash
	 * comes back whole. Because split drops trailing empty strings, a/b/ gives b.
	 */
	public static String getWithoutPathFilename(String fullpathname) {
		String[] splitar = fullpathname.split("/");
		return splitar[splitar.length - 1];
	}
	/**
	 * Cuts at the last dot, so b.tar.gz gives b.tar; a name with no dot gives null.
	 */
	private static String getWithoutExtFilename(String fullpathname) {
		String splitStr = null;
		int lastpoint = fullpathname.lastIndexOf(".");
		if (lastpoint != -1)
			splitStr = fullpathname.substring(0, lastpoint);
		return splitStr;
	}
	/**
	 * Strips the directory first and then the extension, so /x.y/photo.jpg gives photo, and a dot
	 * in a directory name is never taken as the extension dot.
	 */
	public static String getFileTitle(String fullpathname) {
		return getWithoutExtFilename(getWithoutPathFilename(fullpathname));
	}
	
	/**
	 * Returns this app's own versionName, or the initial empty string if its package lookup throws
	 * NameNotFoundException.
	 */
	public static String getVersionName(Context ctx) {
	    String ver = "";
	    PackageManager pm = ctx.getPackageManager();  
	    try {  
	        ver = pm.getPackageInfo(ctx.getPackageName(), 0).versionName;  
	    } catch (PackageManager.NameNotFoundException e) {  
	        ;  
	    }  
	    return ver;
	}
	
	/**
	 * Detects an installed package only by whether getApplicationInfo throws
	 * NameNotFoundException.
	 */
	public static boolean isPackageInstalled (Context context, String packageName) {
		boolean ret = false;
		PackageManager manager = context.getPackageManager();
		try {
			manager.getApplicationInfo(packageName, 0);
			ret = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return ret;

	}
	
	/**
	 * True only for MEDIA_MOUNTED, which means mounted with read and write access; a read-only
	 * mount gives false.
	 */
	public static boolean isSdCardWriteable() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Reads the pixel size of the default display through a fresh DisplayMetrics.
	 */
	public static int getDisplayWidth(Activity activity) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display disp = activity.getWindowManager().getDefaultDisplay();
		disp.getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}
	public static int getDisplayHeight(Activity activity) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display disp = activity.getWindowManager().getDefaultDisplay();
		disp.getMetrics(displayMetrics);
		return displayMetrics.heightPixels;
	}
	
	/**
	 * File.length gives 0 for a missing file, and a SecurityException also leaves 0, so a 0 result
	 * cannot tell an empty file from one that is absent.
	 */
	public static long getFileSize(String filename) {
		
		long fileSize = 0;
		try {
			File file = new File(filename);
			fileSize = file.length();
		}
		catch (SecurityException se) {
		}
		return fileSize;
	}
	
	public static boolean isUnderHoneyComb() {
		return android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
	}
	
	/**
	 * Both this and isUnderHoneyComb compare against HONEYCOMB (API 11), so each is the exact
	 * complement of the other: true from API 11 upward.
	 */
	public static boolean isUpperGingerBread() {
		return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
	
	/**
	 * A tablet means API 11 or later with a large or xlarge layout. isSmartPhone is the exact
	 * negation of this, so every device is one or the other, and devices below API 11 always count
	 * as phones.
	 */
	public static boolean isTablet(Context context) {
		return isUpperGingerBread() && (isLargeLayout(context) || isXLargeLayout(context));
	}
	
	public static boolean isSmartPhone(Context context) {
		return !isUpperGingerBread() || (!isLargeLayout(context) && !isXLargeLayout(context));
	}
	
	public static boolean isPortrait(Context context) {
		int orientation = context.getResources().getConfiguration().orientation;
		return (orientation == Configuration.ORIENTATION_PORTRAIT);
	}
	
	/**
	 * The SIZE_MASK bits of screenLayout hold one size class, so at most one of the four layout
	 * checks is true; an undefined size makes all four false.
	 */
	public static boolean isSmallLayout(Context context) {
		Configuration config = context.getResources().getConfiguration();
		return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
			    == Configuration.SCREENLAYOUT_SIZE_SMALL;
	}
	
	public static boolean isNormalLayout(Context context) {
		Configuration config = context.getResources().getConfiguration();
		return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
			    == Configuration.SCREENLAYOUT_SIZE_NORMAL;
	}
	
	public static boolean isLargeLayout(Context context) {
		Configuration config = context.getResources().getConfiguration();
		return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
			    == Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	public static boolean isXLargeLayout(Context context) {
		Configuration config = context.getResources().getConfiguration();
		return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
			    == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * Returns false when there is no active network; otherwise returns whether that network is
	 * connected.
	 */
	static public boolean isConnected(Context applicationContext) {
		ConnectivityManager cm =
			(ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			 
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null) {
				return cm.getActiveNetworkInfo().isConnected();
			} else {
				return false;
			}
	}
    /**
     * Opens a mail composer addressed to mailAddress through ACTION_SENDTO with a mailto URI, so
     * only mail apps take it. The subject holds the app name and the version from DeployUtil. The
     * body is a run of spaces, blank lines, the device model and the Android release.
     */
    public static void sendMail(Context context, String applicationName, String mailAddress) {
        String versionName = DeployUtil.getVersionName(context);
        String title = applicationName + " " + " ver" + versionName + "\n";
        String Space = "                                                                  ";
        String ModelName = "\nModel:" + android.os.Build.MODEL;
        String OsVer = "\n" + "AndroidOS Ver" + android.os.Build.VERSION.RELEASE;
        String Message = Space + "\n\n\n" + ModelName + OsVer;

        //  Mailerを起動
        Intent it = new Intent();
        it.setAction(Intent.ACTION_SENDTO);
        it.setData(Uri.parse("mailto:" + mailAddress));

        //  パラメータを設定
        it.putExtra(Intent.EXTRA_SUBJECT, title);
        it.putExtra(Intent.EXTRA_TEXT, Message);

        //  Mailerを起動
        context.startActivity(it);
    }
    /**
     * Works like sendMail, but the mailto URI has no address, so the user picks the recipient; the
     * body carries the app name and the store URL.
     */
    public static void introduceApp(Context context, String applicationName, String marketUrl) {
        String title = applicationName + "\n";
        String Message = "AppName: " + applicationName + "\nUrl: " + marketUrl;
        Intent it = new Intent();
        it.setAction(Intent.ACTION_SENDTO);
        it.setData(Uri.parse("mailto:"));
        //  パラメータを設定
        it.putExtra(Intent.EXTRA_SUBJECT, title);
        it.putExtra(Intent.EXTRA_TEXT, Message);

        //  Mailerを起動
        context.startActivity(it);
    }
    /**
     * Opens the URL with ACTION_VIEW; if no app can handle it, startActivity throws
     * ActivityNotFoundException.
     */
    public static void showWebPage (Context context, String helpUrl) {
        Uri myUri = Uri.parse(helpUrl);
        Intent webIntent = new Intent(Intent.ACTION_VIEW, myUri);
        context.startActivity(webIntent);
    }

}
