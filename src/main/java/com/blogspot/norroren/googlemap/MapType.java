/*
 * Keeps one shared current map type and cycles it NORMAL, SATELLITE, TERRAIN, HYBRID, then back to
 * NORMAL.
 */
package com.blogspot.norroren.googlemap;

public enum MapType {
	MAP_TYPE_NORMAL,
	MAP_TYPE_SATELLITE,
	MAP_TYPE_TERRAIN,
	MAP_TYPE_HYBRID;
	private static int TYPEVALUE = 3;   // MAP_TYPE_HYBRID
	private static MapType mMapType = MapType.MAP_TYPE_NORMAL;
	public static void init() {
		mMapType = MapType.MAP_TYPE_NORMAL;
	}
	public static int nextMapType() {
		int number = mMapType.ordinal();
		if (number < TYPEVALUE) {
			number = number + 1;
		} else {
			number = 0;
		}
		mMapType = values()[number];
		return number;
	}
	public static void changeMapType(MapType maptype) {
		mMapType = maptype;
		
	}
	public static MapType getMapType() {
		return mMapType;
	}
	public int toInt() {
		// Reads the shared current type rather than this constant, so every constant returns the
		// same value from 1 to 4.
		return mMapType.ordinal() + 1;
	}
}
