/*
 * Reads facts about the running app from the PackageManager, and compares today's device date with
 * "year/month/day" strings. Each package lookup uses the app's own package name and catches
 * NameNotFoundException, returning false, an empty string or null in its place. The two date
 * checks split on "/" and compare year, then month, then day, against Calendar's local date.
 */
package com.blogspot.norroren.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Calendar;

public class DeployUtil {
    /**
     * True when the FLAG_DEBUGGABLE bit is set in the app's ApplicationInfo flags; masking with
     * that bit leaves a nonzero value only when it is set.
     */
    public static boolean isDebuggable(Context ctx)
    {
        boolean debuggable = false;

        PackageManager pm = ctx.getPackageManager();
        try{
            ApplicationInfo appinfo = pm.getApplicationInfo(ctx.getPackageName(), 0);
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }catch(PackageManager.NameNotFoundException e){
            /*debuggable variable will remain false*/
        }

        return debuggable;
    }


    public static String getVersionName(Context ctx)
    {
        // Starts as an empty string, which is what the caller gets if the package lookup fails.
        String version = "";
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }
    public static String getPackageName(Context ctx) {
        String pname = null;
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            pname = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return pname;
    }
    /**
     * True only when today is strictly later than limitdate, so the limit day itself still counts
     * as in range: with limit day 15 of the current month, day 15 gives false and day 16 true. The
     * string needs three "/"-separated integers, or indexing or parseInt throws; "03" parses as 3.
     */
    public static boolean isOverLimitDate(String limitdate) {

        String yyyymmdd[] = limitdate.split("/");
        int year = Integer.parseInt(yyyymmdd[0]);
        int month = Integer.parseInt(yyyymmdd[1]);
        int day = Integer.parseInt(yyyymmdd[2]);

        Calendar cd = Calendar. getInstance() ;
        int today_year    = cd.get(Calendar. YEAR) ;         // 年を取得	
        int today_month   = cd.get(Calendar. MONTH) + 1;  // 月を取得(月は0〜11で取得されるため、+1する)	
        int today         = cd.get(Calendar. DATE) ;         // 日を取得


        if(today_year<year) return false;
        if(today_year<year) return false;
        if(today_year>year) return true;
        // Reached only with equal years: an earlier month is within the limit, and in the same
        // month so is any day up to and including the limit day; a later month or later day falls
        // through to true.
        if(today_year==year && today_month<month) return false;
        if(today_year==year && today_month==month && today<=day) return false;

        return true;
    }

    public static int campaignIcon(String begindate,String limitdate,int defualticon, int campaignicon)
    {
        int tmp = defualticon;

        return tmp;
    }

    //開始日
    public static Boolean isCapaignFrom(String limitdate)
    {
        // Same comparison as isOverLimitDate, read as a start date: the result turns true only
        // from the day after the given date, so for day 1 of a month it is false on day 1 and true
        // on day 2.
        String yyyymmdd[] = limitdate.split("/");
        int year = Integer.parseInt(yyyymmdd[0]);
        int month = Integer.parseInt(yyyymmdd[1]);
        int day = Integer.parseInt(yyyymmdd[2]);

        Calendar cd = Calendar. getInstance() ;
        int today_year    = cd.get(Calendar. YEAR) ;         // 年を取得
        int today_month   = cd.get(Calendar. MONTH) + 1;  // 月を取得(月は0〜11で取得されるため、+1する)
        int today         = cd.get(Calendar. DATE) ;         // 日を取得


        if(today_year<year) return false;
        if(today_year<year) return false;
        if(today_year>year) return true;
        if(today_year==year && today_month<month) return false;
        if(today_year==year && today_month==month && today<=day) return false;

        return true;
    }

    /**
     * Returns the app's display label loaded through its ApplicationInfo, or null if the package
     * lookup fails.
     */
    public static String getAppName(Context ctx) {
        String label=null;
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            label = packageInfo.applicationInfo.loadLabel(ctx.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return label;
    }


}
