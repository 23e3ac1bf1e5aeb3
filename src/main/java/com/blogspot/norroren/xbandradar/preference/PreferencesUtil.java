/*
 * Reads and writes the app's settings in the default SharedPreferences: the map position per area,
 * the chosen map layer, display flags, the selected area, GPS state and a stored long offset.
 * Position keys are built by appending "lat", "lon" or "zoomLevel" to the area object's string
 * form, so each area keeps its own position, and saveLatLonZoom writes all three together. Every
 * writer uses apply(), which updates the in-memory values at once and writes to disk in the
 * background, so a read right after a save already sees the new value.
 */
package com.blogspot.norroren.xbandradar.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.blogspot.norroren.googlemap.MapType;
import com.blogspot.norroren.googlemap.XBandAreaType;

/**
<b>Class: </b>
  Preferences data (util)
 */
public class PreferencesUtil {
  /**
   * init value
   */
  private static int defaultLat = 35681382;
  /**
   * The lat and lon defaults reach getInt only after contains() has found the key, so on first run
   * the position comes from the area's centre instead; defaultZoom is the value an area with
   * nothing saved actually gets.
   */
  private static int defaultLon = 139766082;
  private static int defaultZoom = 10;

  /**
   * map latitude
   * @param context Context
   * @return lat
   */
  public static int getLat(Context context, XBandAreaType currentArea) {
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    // A missing key means nothing has been saved for this area yet, so the map opens on the area's
    // own centre.
    if (!settings.contains(currentArea + "lat")) {
      return currentArea.centerLat();
    }
    return settings.getInt(currentArea + "lat", defaultLat);
  }

  /**
   * map longitude
   * @param context Context
   * @return lon
   */
  public static int getLon(Context context, XBandAreaType currentArea) {
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    if (!settings.contains(currentArea + "lon")) {
      return currentArea.centerLon();
    }
    return settings.getInt(currentArea + "lon", defaultLon);
  }

  /**
   * map zoom level
   * @param context Context
   * @return zoom level
   */
  public static int getZoomLevel(Context context, XBandAreaType currentArea) {
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    // Unlike lat and lon there is no contains() check here, so an area that was never saved starts
    // at zoom 10.
    int zoomLevel = settings.getInt(currentArea + "zoomLevel", defaultZoom);
    return zoomLevel;
  }

  /**
   * save map lat. lon. zoom level
   * @param context
   * @param lat
   * @param lon
   * @param zoomLevel
   */
  public static void saveLatLonZoom(Context context, int lat, int lon, int zoomLevel, XBandAreaType currentArea) {
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(currentArea + "lat", lat);
    editor.putInt(currentArea + "lon", lon);
    editor.putInt(currentArea + "zoomLevel", zoomLevel);
    // The three puts go through one editor, so they are applied together and a reader never sees a
    // new lat beside an old lon.
    editor.apply();
  }

  /**
   * map layer
   * @param context Context
   * @param mapType
   */
  public static void setMapLayerV2(Context context, MapType mapType) {
    int mapTypeInt = 0;
    // Stores an explicit number for each layer: normal 0, satellite 1, terrain 2, hybrid 3; any
    // other constant falls back to 0, the same as normal.
    switch (mapType) {
    case MAP_TYPE_NORMAL:
      mapTypeInt = 0;
      break;
    case MAP_TYPE_SATELLITE:
      mapTypeInt = 1;
      break;
    case MAP_TYPE_TERRAIN:
      mapTypeInt = 2;
      break;
    case MAP_TYPE_HYBRID:
      mapTypeInt = 3;
      break;
    default:
      mapTypeInt = 0;
      break;
    }
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("mapLayerV2", mapTypeInt);
    editor.apply();
  }

  /**
   * map layer
   * @param context Context
   * @return mapLayer
   */
  public static MapType getMapLayerV2(Context context) {
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    int mapTypeInt = settings.getInt("mapLayerV2", 0);
    // The stored number is used directly as an index into MapType.values(), so reading back what
    // setMapLayerV2 wrote gives the same layer only when MapType declares those four constants
    // first and in that order. A stored number outside the array throws
    // ArrayIndexOutOfBoundsException, and with nothing stored index 0 is used.
    return MapType.values()[mapTypeInt];
  }

  /**
   * save description display flags
   * @param context Context
   * @param next
   * @param ff
   * @param date
   */
  public static void saveDescription(Context context, Boolean next, Boolean ff, Boolean date) {
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = settings.edit();
    // putBoolean takes a primitive, so each Boolean argument is unboxed here and a null argument
    // throws NullPointerException.
    editor.putBoolean("descriptionNext", next);
    editor.putBoolean("descriptionFF", ff);
    editor.putBoolean("descriptionDate", date);
    editor.apply();
  }

  public static Boolean loadDescriptionNext(Context context) {
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    // Each description flag reads as false until saveDescription has stored a value for it.
    return settings.getBoolean("descriptionNext", false);
  }

  public static Boolean loadDescriptionFF(Context context) {
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    return settings.getBoolean("descriptionFF", false);
  }

  public static Boolean loadDescriptionDate(Context context) {
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    return settings.getBoolean("descriptionDate", false);
  }

  public static Boolean loadActionBarState(Context context) {
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    // Of the display flags read here, this one alone defaults to true when nothing has been
    // stored.
    return settings.getBoolean("showActionBar", true);
  }

  public static Boolean loadRefreshButtonState(Context context) {
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    return settings.getBoolean("showRefresh", false);
  }

  public static Boolean loadAnimeButtonState(Context context) {
    // Ignores both the context and the stored settings and returns true on every call.
    return true;
  }

  public static Boolean loadSeekBarState(Context context) {
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    return settings.getBoolean("showAlwaysSeekBar", false);
  }

  public static void saveArea(Context context, XBandAreaType currentArea) {
    // Only the area's name is stored; loadArea turns it back into an area through
    // XBandAreaType.getAreaName.
    String area = currentArea.getAreaName();
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = settings.edit();
    editor.putString("areaName", area);
    editor.apply();
  }

  public static XBandAreaType loadArea(Context context, XBandAreaType def) {
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    String areaName = settings.getString("areaName", null);
    // A null name means saveArea has never run, so the caller's fallback area is returned.
    if (areaName != null) {
      return XBandAreaType.getAreaName(areaName);
    } else {
      return def;
    }
  }

  public static boolean isAutoArea(Context context) {
    // Nothing in this class writes "autoArea", "saveArea" or "autoRefreshMode", so these readers
    // return false until some other code stores true under those keys.
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("autoArea", false);
  }

  public static boolean isDirectSaveArea(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("saveArea", false);
  }

  public static void saveGpsState(Context context, Boolean onOff) {
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = settings.edit();
    // Shares the "gpsOnOff" key with isGpsOn; as in saveDescription, a null Boolean fails when it
    // is unboxed.
    editor.putBoolean("gpsOnOff", onOff);
    editor.apply();
  }

  public static boolean isGpsOn(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("gpsOnOff", false);
  }

  public static void saveGpsFirstFixState(Context context, Boolean onOff) {
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("gpsFirstFix", onOff);
    editor.apply();
  }

  public static boolean isGpsFirstFix(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("gpsFirstFix", false);
  }

  public static boolean isAutoRefreshMode(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("autoRefreshMode", false);
  }

  public static void saveNtpDefMill(Context context, long defMill) {
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = settings.edit();
    // Stored with putLong, so it must be read back with getLong, as getNtpDefMill does; reading
    // this key with getInt would throw ClassCastException.
    editor.putLong("ntpDefMill", defMill);
    editor.apply();
  }

  public static long getNtpDefMill(Context context) {
    // Returns 0 until saveNtpDefMill has stored a value.
    return PreferenceManager.getDefaultSharedPreferences(context).getLong("ntpDefMill", 0);
  }
}
