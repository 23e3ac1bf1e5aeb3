/*
 * Builds URLs and cache file names for radar images, parses capture times back out of those names,
 * and offers helpers to email a screenshot, capture a view and show a help dialog. Every name is
 * the area name plus a timestamp in yyyyMMdd'T'HHmm, ending in _top.png when type is 0 and
 * _detail.png otherwise. The timestamp is the current time moved back by a number of minutes, and
 * optionally by a further millisecond offset. The list builders call the single-URL builders once
 * per entry. The date parsers rely on removeAreaName to strip the area prefix before reading fixed
 * character positions.
 */
package com.blogspot.norroren.xbandradar;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.blogspot.norroren.googlemap.XBandAreaType;
import com.blogspot.norroren.util.DeployUtil;
import com.blogspot.norroren.util.ImageManager;
import com.blogspot.norroren.util.Util;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Xバンドレーダーユーティリティークラス
 *
 */
public class XbandRadarUtil {

	/**
	 * Absolute directory that the three-argument getImageFilename searches; the four-argument
	 * overload takes the directory from the caller instead.
	 */
	private final static String CACHE_PATH = "/data/data/com.blogspot.norroren.xbandradar/files";
	
	/**
	 * エリアコードとレベルを指定して
	 * 現在の日時のURLを取得する。
	 * 
	 * @param area
	 * @param type
	 * @return 地域の最新レーダー画像URL
	 */
	public static String getRadarImageUrl(XBandAreaType area,int type)
	{
		// An advanceMin of 0 points at the image for the current minute.
		String url = getRadarImageUrl(area, type,0);
		return url;
	}
	
	/**
	 * エリアコードとレベルを指定して
	 * 過去の任意の日付のURLを取得する。
	 * 
	 * @param area　地域コード
	 * @param type レベル
	 * @param advanceMin　何分前かを指定 分単位
	 * @return 地域のレーダー画像URL
	 */
	public static String getRadarImageUrl(XBandAreaType area,int type,int advanceMin)
	{
		// The URL has the shape base/area/yyyyMMdd/block/area+yyyyMMdd'T'HHmm+suffix. For example,
		// area kanto11 at 13:05 with advanceMin 2 gives
		// base/kanto11/20110926/1200/kanto1120110926T1303_top.png. The product 60000 * advanceMin
		// is int arithmetic, so it overflows above 35791 minutes. A negative advanceMin gives a
		// future time.
		String baseUrl = "http://www.river.go.jp/xbandradar/rdimg";
		String date;
		String timeBlock;
		String urlArea = area.getAreaName();
		
		// 上２ケタは日付のみ
		SimpleDateFormat dateTime = new SimpleDateFormat("yyyyMMdd");	
		date = dateTime.format(new Date(System.currentTimeMillis() - (60000 * advanceMin)));
		
		// 下４ケタは時刻のみ
		dateTime = new SimpleDateFormat("yyyyMMdd'T'HHmm");	
		SimpleDateFormat hourTime = new SimpleDateFormat("HH");
		// 任意の時間からの時刻をもとめる。
		Date formatedSpecifiedTime = new Date(System.currentTimeMillis() - (60000 * advanceMin));
		// The hour of the shifted time selects the six-hour folder, so 13:03 falls in "1200".
		timeBlock = getTimeBlock(Integer.parseInt(hourTime.format(formatedSpecifiedTime)));
		// 時刻をフォーマットしてUrlに合成する。
		String nowDateTime = dateTime.format(formatedSpecifiedTime);
		String url = baseUrl+"/"+urlArea+"/"+date+"/"+timeBlock+"/"+urlArea+nowDateTime;
		// レベル
		if(type == 0)
		{
			url = url+"_top.png";
		}else{
			url = url+"_detail.png";
		}
		return url;
	}
	
	/**
	 * Same URL layout as getRadarImageUrl, but deftime milliseconds are also subtracted from the
	 * clock, so a positive deftime moves both the folder date and the file time earlier.
	 */
	public static String getRadarImageUrlWithClockOffset(XBandAreaType area,int type,int advanceMin,long deftime)
	{
		String baseUrl = "http://www.river.go.jp/xbandradar/rdimg";
		String date;
		String timeBlock;
		String urlArea = area.getAreaName();
		
		// 上２ケタは日付のみ
		SimpleDateFormat dateTime = new SimpleDateFormat("yyyyMMdd");	
		date = dateTime.format(new Date(System.currentTimeMillis() - deftime - (60000 * advanceMin)));
		
		// 下４ケタは時刻のみ
		dateTime = new SimpleDateFormat("yyyyMMdd'T'HHmm");	
		SimpleDateFormat hourTime = new SimpleDateFormat("HH");
		// 任意の時間からの時刻をもとめる。
		Date formatedSpecifiedTime = new Date(System.currentTimeMillis() - deftime  - (60000 * advanceMin));
		timeBlock = getTimeBlock(Integer.parseInt(hourTime.format(formatedSpecifiedTime)));
		// 時刻をフォーマットしてUrlに合成する。
		String nowDateTime = dateTime.format(formatedSpecifiedTime);
		String url = baseUrl+"/"+urlArea+"/"+date+"/"+timeBlock+"/"+urlArea+nowDateTime;
		// レベル
		if(type == 0)
		{
			url = url+"_top.png";
		}else{
			url = url+"_detail.png";
		}
		return url;
	}	

	/**
	 * エリアコード,レベル,オフセット時間を追加して
	 * 過去の任意の日付のURLを取得する。
	 * 
	 * @param area　地域コード
	 * @param type　レベル
	 * @param advanceMin　何分前かを指定
	 * @param startTime　何分前からスタートする
	 * @return　地域のレーダー画像URL
	 */
	public static String getRadarImageUrl(XBandAreaType area,int type,int advanceMin,int startTime)
	{
		// The two offsets simply add, so advanceMin 3 with startTime 5 targets 8 minutes ago.
		int fixedtime = advanceMin + startTime;
		return getRadarImageUrl(area, type,fixedtime);
	}
	
	/**
	 * エリアコードとレベルとバック時間を指定して
	 * 過去の任意の日付のURLを取得する。
	 * 2分前から1分毎のURL
	 * 
	 * @param area
	 * @param type
	 * @param backMin
	 * @return 地域の過去レーダー画像URL
	 */
	public static String[] getPastRadarImageUrl(XBandAreaType area,int type,int backMin)
	{
		// Entry i is i + 2 minutes back, so backMin 3 yields images from 2, 3 and 4 minutes ago,
		// newest first. A backMin of 0 returns an empty array, and a negative value throws
		// NegativeArraySizeException.
		String[] urllist = new String[backMin];
		for(int i = 0;i < backMin ; i++){
			String url = getRadarImageUrl(area, type,i + 2);
			urllist[i] = url;
		}
		return urllist;
	}
	
	/**
	 * エリアコードとレベルとバック時間を指定して
	 * 過去の任意の日付のURLを取得する。
	 * 
	 * @param area
	 * @param type
	 * @param backMin
	 * @param startTime
	 * @return 地域の過去レーダー画像URL
	 */
	public static String[] getPastRadarImageUrl(XBandAreaType area,int type,int backMin,int startTime)
	{
		// Entry i is startTime + i minutes back, one per minute, newest first at index 0.
		String[] urllist = new String[backMin];
		for(int i = 0;i < backMin ; i++){
			String url = getRadarImageUrl(area, type,i,startTime);
			urllist[i] = url;
		}
		return urllist;
	}	
	
	/** バック時間を指定して
	 * 過去のeveryMin分毎のURLを取得する。
	 * 
	 * @param area
	 * @param type
	 * @param backMin
	 * @param startTime
	 * @param everyMin
	 * @return 地域の過去レーダー画像URL
	 */
	public static String[] getPastRadarImageUrlByEveryMin(XBandAreaType area,int type,int backMin,int startTime,int everyMin)
	{
		// every grows by everyMin each pass, so entry i is startTime + i * everyMin minutes back.
		// backMin 3, startTime 2 and everyMin 5 give 2, 7 and 12 minutes ago.
		String[] urllist = new String[backMin];
		int every = 0;
		for(int i = 0;i < backMin ; i++){
			String url = getRadarImageUrl(area, type,every,startTime);
			urllist[i] = url;
			every = every + everyMin;
		}
		return urllist;
	}		
	
	/** エリアコード,レベル,オフセット時間を追加して
	 *  過去の任意の日付のファイル名称を取得する。
	 *  
	 * @param area	地域コード
	 * @param type　レベル
	 * @param advanceMin　何分前かを指定
	 * @return　レーダー画像ファイル名称（ファイルが無い場合はnull）
	 */
	public static String getImageFilename(XBandAreaType area,int type,int advanceMin)
	{
		// Builds the same name as the last URL segment, without the folder parts, so a downloaded
		// image can be found under CACHE_PATH.
		String urlArea = area.getAreaName();
		
		// 下４ケタは時刻のみ
		SimpleDateFormat dateTime = new SimpleDateFormat("yyyyMMdd'T'HHmm");	
		// 任意の時間からの時刻をもとめる。
		Date formatedSpecifiedTime = new Date(System.currentTimeMillis() - (60000 * advanceMin));
		// 時刻をフォーマットしてUrlに合成する。
		String nowDateTime = dateTime.format(formatedSpecifiedTime);
		String filename = urlArea+nowDateTime;
		// レベル
		if(type == 0)
		{
			filename = filename+"_top.png";
		}else{
			filename = filename+"_detail.png";
		}
		
		// ファイルがあるかをチェックする
		File saveFile = new File(CACHE_PATH+"/"+filename);
		// A missing file is reported as null rather than as a name, so callers must check for null
		// before opening it.
		if(!saveFile.exists()){
			filename = null;
		}		
		return filename;
	}
	
	/**
	 * エリアコード,レベル,オフセット時間を追加して
	 * 過去の任意の日付のファイル名を取得する。
	 * 
	 * @param area
	 * @param type
	 * @param advanceMin
	 * @param cachepath
	 * @return ファイル名（ファイルが無い場合はnull）
	 */
	public static String getImageFilename(XBandAreaType area,int type,int advanceMin,String cachepath)
	{
		// Identical to the other overload except that existence is checked under the
		// caller-supplied cachepath.
		String urlArea = area.getAreaName();
		
		// 下４ケタは時刻のみ
		SimpleDateFormat dateTime = new SimpleDateFormat("yyyyMMdd'T'HHmm");	
		// 任意の時間からの時刻をもとめる。
		Date formatedSpecifiedTime = new Date(System.currentTimeMillis() - (60000 * advanceMin));
		// 時刻をフォーマットしてUrlに合成する。
		String nowDateTime = dateTime.format(formatedSpecifiedTime);
		String filename = urlArea+nowDateTime;
		// レベル
		if(type == 0)
		{
			filename = filename+"_top.png";
		}else{
			filename = filename+"_detail.png";
		}
		// ファイルがあるかをチェックする
		File saveFile = new File(cachepath+"/"+filename);
		if(!saveFile.exists()){
			filename = null;
		}		
		return filename;
	}	
	
	/**
	 * エリアコード,レベル,オフセット時間を追加して
	 * 過去の任意の日付のファイル名だけを取得する。
	 * 
	 * @param area
	 * @param type
	 * @param advanceMin
	 * @return
	 */
	public static String getImageFilenameOnly(XBandAreaType area,int type,int advanceMin)
	{
		// Returns the name whether or not a file exists; use it when naming a file to save.
		String urlArea = area.getAreaName();
		
		// 下４ケタは時刻のみ
		SimpleDateFormat dateTime = new SimpleDateFormat("yyyyMMdd'T'HHmm");	
		// 任意の時間からの時刻をもとめる。
		Date formatedSpecifiedTime = new Date(System.currentTimeMillis() - (60000 * advanceMin));
		// 時刻をフォーマットしてUrlに合成する。
		String nowDateTime = dateTime.format(formatedSpecifiedTime);
		String filename = urlArea+nowDateTime;
		// レベル
		if(type == 0)
		{
			filename = filename+"_top.png";
		}else{
			filename = filename+"_detail.png";
		}
		
		return filename;
	}		
	
	/**
	 * エリアコード,レベル,オフセット時間を追加して
	 * 過去の任意の日付のファイル名だけを取得する。
	 * 
	 * @param area
	 * @param type
	 * @param advanceMin
	 * @param deftime
	 * @return
	 */
	public static String getImageFilenameWithClockOffset(XBandAreaType area,int type,int advanceMin,long deftime)
	{
		String urlArea = area.getAreaName();
		
		// 下４ケタは時刻のみ
		SimpleDateFormat dateTime = new SimpleDateFormat("yyyyMMdd'T'HHmm");	
		// 任意の時間からの時刻をもとめる。
		Date formatedSpecifiedTime = new Date(System.currentTimeMillis() - deftime  -(60000 * advanceMin));
		// 時刻をフォーマットしてUrlに合成する。
		String nowDateTime = dateTime.format(formatedSpecifiedTime);
		// This is the same as getImageFilenameOnly, shifted back a further deftime milliseconds.
		// There is no existence check.
		String filename = urlArea+nowDateTime;
		// レベル
		if(type == 0)
		{
			filename = filename+"_top.png";
		}else{
			filename = filename+"_detail.png";
		}
		
		return filename;
	}		
	
	
	/**
	 * 時間を判断して時刻ブロックを返す
	 * 一日パターン
	 * 
	 * @param hours
	 * @return 各時刻
	 */
	private static String getTimeBlock(int hours)
	{
		// Maps an hour from the "HH" pattern, always 0 to 23, to the start of its six-hour block.
		// Hours 18 to 23 reach the fourth branch because 12 to 17 were already taken. The null
		// result is only reachable with an hour outside that range.
		String blockTime;
		if(hours >= 0 && hours < 6)
		{
			blockTime = "0000";
		}else if(hours >= 6 && hours <12){
			blockTime = "0600";
		}else if(hours >= 12 && hours <18){
			blockTime = "1200";
		}else if(hours >= 12 && hours <24){
			blockTime = "1800";
		}else{
			blockTime = null;
		}
		return blockTime;
	}
	
	/**
	 * URLから日時をきりだしてフォーマットする。
	 * 例：2011/01/01 01:30
	 * @param url
	 * @return 日時
	 */
	public static String dateFromUrl(String url){
		
		// Expects the file title to be an area name followed by yyyyMMdd'T'HHmm. After the area is
		// removed, index 8 holds the 'T' and is skipped. "20110926T1211" becomes "2011/09/26
		// 12:11". A _detail suffix stays in the string but lies past index 13, so it does not
		// disturb the fields. An area not listed in removeAreaName shifts the offsets and produces
		// wrong fields or an exception.
		String areaFilename = Util.getFileTitle(url);
		// エリアを削除する
		areaFilename = XbandRadarUtil.removeAreaName(areaFilename);
		// ＿ｔｏｐが入っているばあい
		// 時刻部分だけを抽出する。
		areaFilename = areaFilename.replace("_top","");
		String year = areaFilename.substring(0,4);
		String month = areaFilename.substring(4,6);
		String day = areaFilename.substring(6,8);
		String hour = areaFilename.substring(9,11);
		String min = areaFilename.substring(11,13);
		
		return year + "/" + month + "/" + day + " " + hour +":"+ min ;
	}
	
	/**
	 * URLから日時をきりだしてフォーマットする。
	 * 例２：日時
	 * @param context
	 * @param url
	 * @return 年月日
	 */
	public static Date dateFromUrl(Context context,String url){
		// Parses the same fixed positions as the string version, but any failure is caught and
		// null is returned. Calendar.set with five fields leaves seconds and milliseconds at their
		// values from the current time.
		Date date = null;
		try{
			String areaFilename = Util.getFileTitle(url);
			// エリアを削除する
			areaFilename = XbandRadarUtil.removeAreaName(areaFilename);
			// ＿ｔｏｐが入っているばあい
			// 時刻部分だけを抽出する。
			areaFilename = areaFilename.replace("_top","");
			String year = areaFilename.substring(0,4);
			String month = areaFilename.substring(4,6);
			String day = areaFilename.substring(6,8);
			String hour = areaFilename.substring(9,11);
			String min = areaFilename.substring(11,13);
			Calendar cal = Calendar.getInstance();
			// Calendar months are zero-based, hence the minus one.
			cal.set(Integer.parseInt(year),Integer.parseInt(month)-1,Integer.parseInt(day),Integer.parseInt(hour),Integer.parseInt(min));
			date = cal.getTime();	
		}catch(Exception e){
			//最悪の場合でも落とさない。nullを返す
		}		
		return date;
	}	

	/**
	 * 短い日付と時刻文字列に変換する。
	 * 例：2011/09/26 12時11分
	 * 
	 * @param context
	 * @param dateTime
	 * @return
	 */
	private static String simpleDateTime(Context context,Date dateTime)
	{
		// A null date makes format throw, which the catch turns into a null result, so null from
		// dateFromUrl flows through as null.
		String formatedDateTime = null;
		try{
			// システムのローカルデータのフォーマットに従う
			DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
			String fd = dateFormat.format(dateTime);

			DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
			String td = timeFormat.format(dateTime);
			
			// getDisplayName uses the default locale, so this branch is taken only when the zone's
			// name comes out in Japanese, for a Japanese locale on Japan time. Other devices get
			// the system's own date and time formats.
			if(timeFormat.getTimeZone().getDisplayName().equals("日本標準時"))
			{
				// 端末の日付フォーマットでは
				// yy年のみになってしまうため独自フォーマットを使う。
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH時mm分");
				formatedDateTime = sdf.format(dateTime);	
			}else{
				// 海外の端末や
				// 日本の端末でも「日本標準時」以外は以下の文字列になる。
				// なるべく端末に依存する。
				formatedDateTime = fd + " " + td;
			}
		}catch(Exception e){
			//最悪の場合でも落とさない。nullを返す
		}
		
		return formatedDateTime;		
	}
	
	/**
	 * 短い時刻文字列に変換する。
	 * 例：12時11分
	 * @param context
	 * @param dateTime
	 * @return
	 */
	private static String simpleTime(Context context,Date dateTime)
	{
		// Same locale test as simpleDateTime, but only the hour and minute are produced. A null
		// date yields null.
		String formatedDateTime = null;
		try{
			// システムのローカルデータのフォーマットに従う
			DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
			String td = timeFormat.format(dateTime);
			
			if(timeFormat.getTimeZone().getDisplayName().equals("日本標準時"))
			{
				SimpleDateFormat sdf = new SimpleDateFormat("HH時mm分");
				formatedDateTime = sdf.format(dateTime);	
			}else{
				// 海外の端末や
				// 日本の端末でも「日本標準時」以外は以下の文字列になる。
				// なるべく端末に依存する。
				formatedDateTime = td;
			}
		}catch(Exception e){
			//最悪の場合でも落とさない。nullを返す
		}
		
		return formatedDateTime;		
	}
	
	/**
	 * URLファイル名を元に短い日付・時間を表示します。
	 * 例：2011/09/26 12時11分
	 * @param context
	 * @param url
	 * @return
	 */
	public static String formatedDateFromUrl(Context context,String url){
		// Combines the lenient parser with the locale-aware formatter, so an unparseable URL
		// returns null instead of throwing.
		Date date = XbandRadarUtil.dateFromUrl(context, url);		
		return XbandRadarUtil.simpleDateTime(context, date);
	}

	/**
	 * URLファイル名を元に短い時間を表示します。
	 * 例：12時11分
	 * @param context
	 * @param url
	 * @return
	 */
	public static String formatedTimeFromUrl(Context context,String url){
		// Same chain as formatedDateFromUrl with the time-only formatter.
		Date date = XbandRadarUtil.dateFromUrl(context, url);		
		return XbandRadarUtil.simpleTime(context, date);
	}
	
	/**
	 * 画像を添付してメール送信する。
	 * @param context
	 * @param title
	 * @param fullPathFilename
	 * @param app_name 
	 */
	public static void sendAttachMail(Context context,String title,String fullPathFilename,String app_name) {
		
		// The body holds only the app name and version followed by blank lines, because the model
		// and OS strings are blanked just below.
		String versionName = DeployUtil.getVersionName(context);
		String AppName = app_name + " ver" + versionName + "\n";
		String ModelName = "Model:"+Build.MODEL+"\n";
		String OsVer = "AndroidOS Ver"+ Build.VERSION.RELEASE;
		// 機種名とOSバージョンは本文に含めない
		ModelName = "";
		OsVer = "";

		String Message = AppName + ModelName + OsVer + "\n\n";
		Intent it = new Intent();
		
		it.setAction(Intent.ACTION_SEND);
		it.setData(Uri.parse("mailto:"));

		it.putExtra(Intent.EXTRA_SUBJECT, title);
		it.putExtra(Intent.EXTRA_TEXT,Message);

	    // Attaches the image as a file Uri, and the chooser lets the user pick any app that
	    // accepts image/png.
	    Uri uri2 = Uri.fromFile(new File(fullPathFilename));
	    
		it.setType("image/png");  
		it.putExtra(Intent.EXTRA_STREAM, uri2);
		try {
			context.startActivity(Intent.createChooser(it,context.getString(R.string.String_sendMail1)));
		} catch (ActivityNotFoundException ex) {
			// When no app can handle the send intent, a long toast is shown instead of letting the
			// exception escape.
			Util.toast_long(context,context.getString(R.string.String_sendMail2));
		}
	}

	
	/**
	 * キャプチャ画像を作る
	 * @param context 現在のアプリケーションコンテキスト
	 * @param view　現在のView（メイン画面）
	 * @param path 保存場所のパス
	 * @param savefilename ファイル名
	 * @return　フルファイルパス
	 */
	public static String captureImage(Context context,View view,String path,String savefilename){

		// 表示時刻からファイル名を作る。
		// 拡張子をつける
		savefilename = savefilename+".png";
		// Androidで許可されていない文字を消す。
		savefilename = savefilename.replaceAll("/", "");
		// replaceAll takes a regular expression, but "/", " " and ":" are literal in that syntax.
		// For example, "2011/09/26 12:11" becomes "20110926_1211.png".
		savefilename = savefilename.replaceAll(" ", "_");
		savefilename = savefilename.replaceAll(":", "");
		
		return XbandRadarUtil.captureAndSaveImage(context,view, path, savefilename);
	}
	
	/**
	 * キャプチャ画像を作って保存する
	 * @param context　現在のアクティビティーコンテキストを指定する。
	 * @param view　現在のView（メイン画面）
	 * @param path　保存場所のパス
	 * @param savefilename　保存するファイル名
	 * @return　保存されたフルパスファイル名
	 */
	private static String captureAndSaveImage(Context context,View view,String path,String savefilename){
		// Turns on the view's drawing cache so getDrawingCache returns its current rendering. The
		// result is the path returned by ImageManager.saveImg, which is handed the application
		// context rather than the activity.
		String filename = null;
		// キャプチャする
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = view.getDrawingCache();
		// アプリケーションコンテキストで保存する
		filename = ImageManager.saveImg( context.getApplicationContext(),path, savefilename, bitmap);
		return filename;
	}
	
	/**
	 * 使い方説明ダイアログ
	 * @param context
	 * @param resId
	 * @param title
	 * @param message
	 */
	public static void showDescription(Context context,int resId,String title,String message) {
	    // The layout is inflated without a parent and set as the dialog's custom view, below the
	    // title, icon and message. Both the Close button and cancelling dismiss the dialog.
	    View aboutView = LayoutInflater.from(context)
	                                   .inflate(R.layout.description, null);
	 
	    new AlertDialog.Builder(context)
	       .setTitle(title)
	       .setIcon(resId)
	       .setMessage(message)
	       .setCancelable(true)
	       .setPositiveButton("Close", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	dialog.dismiss();
	        }
	       })
	       .setView(aboutView)
	       .show();
	}
	
	/**
	 * エリア名を取り除く
	 * ファイルタイトルからエリア名称のみを取り除く。
	 * 
	 * 例はtohoku11
	 * @param area
	 * @return
	 */
	public static String removeAreaName(String area)
	{
		// Removes each known area prefix wherever it appears. A title whose area is not in this
		// list comes back unchanged, and dateFromUrl then reads the wrong positions.
		String areaFilename = area; 
		areaFilename = areaFilename.replace("tohoku11","");
		areaFilename = areaFilename.replace("hokuriku01","");
		areaFilename = areaFilename.replace("hokuriku02","");
		areaFilename = areaFilename.replace("kanto11","");
		areaFilename = areaFilename.replace("chubu01","");
		areaFilename = areaFilename.replace("chubu12","");
		areaFilename = areaFilename.replace("kinki01","");
		areaFilename = areaFilename.replace("chugoku01","");
		areaFilename = areaFilename.replace("chugoku02","");
		areaFilename = areaFilename.replace("kyushu01","");
		areaFilename = areaFilename.replace("kyushu02","");
		areaFilename = areaFilename.replace("hokkaido11","");
		areaFilename = areaFilename.replace("tohoku12","");
		areaFilename = areaFilename.replace("kyushu13","");
		return areaFilename;
	}

	private static void deleteFile(String fullpathfilename){
		File file = new File(fullpathfilename);
		file.delete();
	}

}
