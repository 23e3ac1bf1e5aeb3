/*
 * Lists fixed map areas, each holding a name, a bounding box and a center, all stored as integer
 * micro-degrees. It finds an area from a point, from a name string, or from an Activity's intent
 * extra. The int accessors give raw micro-degrees, which the point lookup compares against, while
 * the ...1E6 accessors give degrees for building map coordinates. Lookups return null when nothing
 * matches, except getArea, which falls back to the area its caller passes.
 */
package com.blogspot.norroren.googlemap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Constant order matters, because getArea turns the intent's number into a constant by ordinal;
 * inserting or reordering constants changes which area a stored number selects.
 */
public enum XBandAreaType {
	/* 北海道11 */
	HOKKAIDO11("hokkaido11", 43922222, 140333333, 42275000, 142570833, 42985556, 141563611),  // hokkaido11
	/* 東北11 */
	TOHOKU11("tohoku11", 39659722, 139945833, 37361111, 142093055, 38577222, 140955556),  //tohoku11
	/* 東北12 */
	TOHOKU12("tohoku12", 38573972, 139649805, 36710638, 141468472, 37760818, 140474745),  //tohoku12
	
	/* 関東11 */
	KANTO11("kanto11", 37399000, 138303000, 34790319, 140882000, 35681111, 139766667),  //kanto11
	
	/* 北陸02 */
	HOKURIKU02("hokuriku02", 38558333, 138000000, 36900000, 140091666, 37912278, 139061278),
	/* 北陸01 */
	HOKURIKU01("hokuriku01", 37433333, 135800000, 35725000, 138150000, 36701469, 137212742),
	
	/* 中部12 */
	CHUBU12("chubu12", 35900000, 136875000, 34000000, 139650000, 34971633, 138388575),
	/* 中部01 */
	CHUBU01("chubu01", 36033333, 135691666, 34158333, 137975000, 35170556, 136881667),
	
	/* 近畿01 */
	KINKI01("kinki01", 35570000, 134358000, 33613500, 136808000, 34701889, 135494972),  //kinki01
	
	/* 中国01 */
    CHUGOKU01("chugoku01", 35501000, 133000000, 33782000, 135020000, 34666369, 133918589),  //chugoku01
    
    /* 中国02 */
    CHUGOKU02("chugoku02", 35251000, 131373000, 33633000, 133622000, 34397278, 132476406),
    
    /* 九州01 */
    KYUSHU01("kyushu01", 34666666, 129550000, 32683333, 131875000, 33644250, 130694303),
    
    /* 九州13 */
    KYUSHU13("kyushu13", 33731855, 129766486, 31944458, 131550700, 32789750, 130741528),  //kyushu13
    
    /* 九州02 */
    KYUSHU02("kyushu02", 32225000, 129875000, 30833333, 131500000, 31492772, 130700939);
	
	// coordinates are degrees * 1E6; 0 = north / west edge, 1 = south / east edge
	private final String areaName;
	/**
	 * These are integer micro-degrees, so 37399000 means 37.399 degrees.
	 */
	private final int latitude0;
	private final int longitude0;
	private final int latitude1;
	private final int longitude1;
	/**
	 * The center uses the same units, e.g. KANTO11's (35681111, 139766667), which lies inside its
	 * own box.
	 */
	private final int centerLatitude;
	private final int centerLongitude;
	
	/**
	 * Arguments follow field order: name, north latitude, west longitude, south latitude, east
	 * longitude, center latitude, center longitude.
	 */
	private XBandAreaType(
			String areaName,
			int latitude0,
			int longitude0,
			int latitude1,
			int longitude1,
			int centerLatitude,
			int centerLongitude) {
		this.areaName = areaName;
		this.latitude0 = latitude0;
		this.longitude0 = longitude0;
		this.latitude1 = latitude1;
		this.longitude1 = longitude1;
		this.centerLatitude = centerLatitude;
		this.centerLongitude = centerLongitude;
	}
	
	public String getAreaName(){
		return areaName;
	}
	
	/**
	 * Returns raw micro-degrees, the units getAreaName(int, int) compares against.
	 */
	public int lat0() {
		return this.latitude0;
	}
	public int lon0() {
		return this.longitude0;
	}
	public int lat1() {
		return this.latitude1;
	}
	public int lon1() {
		return this.longitude1;
	}
	public double lat01E6() {
		// The cast to double comes before the division, since integer division would turn 37399000
		// into 37 instead of 37.399.
		return (double)this.latitude0/1000000;
	}
	public double lon01E6() {
		return (double)this.longitude0/1000000;
	}
	public double lat11E6() {
		return (double)this.latitude1/1000000;
	}
	public double lon11E6() {
		return (double)this.longitude1/1000000;
	}

	public int centerLat() {
		return this.centerLatitude;
	}
	public int centerLon() {
		return this.centerLongitude;
	}
	
	/**
	 * Expects lat and lon in micro-degrees and tests each box with strict inequalities, so a point
	 * exactly on an edge matches no box. Boxes overlap, so the fixed check order decides:
	 * (38000000, 140500000) lies in both TOHOKU11 and TOHOKU12 but returns TOHOKU11, which is
	 * checked first. KANTO11's center (35681111, 139766667) fails TOHOKU11's south edge and then
	 * matches KANTO11. Returns null when no box holds the point.
	 */
	public static XBandAreaType getAreaName(int lat, int lon){
		XBandAreaType area =
				(TOHOKU11.lat0() > lat 
				  && TOHOKU11.lat1() < lat 
				  && TOHOKU11.lon0() < lon 
				  && TOHOKU11.lon1() > lon )? TOHOKU11:
		(KANTO11.lat0() > lat 
				  && KANTO11.lat1() < lat 
				  && KANTO11.lon0() < lon  
				  && KANTO11.lon1() > lon )? KANTO11:
		(HOKURIKU02.lat0() > lat 
		  && HOKURIKU02.lat1() < lat 
		  && HOKURIKU02.lon0() < lon  
		  && HOKURIKU02.lon1() > lon )? HOKURIKU02:
		(HOKURIKU01.lat0() > lat 
		  && HOKURIKU01.lat1() < lat 
		  && HOKURIKU01.lon0() < lon  
		  && HOKURIKU01.lon1() > lon )? HOKURIKU01:
		(CHUBU01.lat0() > lat 
		  && CHUBU01.lat1() < lat 
		  && CHUBU01.lon0() < lon 
		  && CHUBU01.lon1() > lon )? CHUBU01:
		(CHUBU12.lat0() > lat 
		  && CHUBU12.lat1() < lat 
		  && CHUBU12.lon0() < lon 
		  && CHUBU12.lon1() > lon )? CHUBU12:
		(KINKI01.lat0() > lat 
		  && KINKI01.lat1() < lat 
		  && KINKI01.lon0() < lon  
		  && KINKI01.lon1() > lon )? KINKI01:
		(CHUGOKU01.lat0() > lat 
		  && CHUGOKU01.lat1() < lat 
		  && CHUGOKU01.lon0() < lon 
		  && CHUGOKU01.lon1() > lon )? CHUGOKU01:
		(CHUGOKU02.lat0() > lat 
		  && CHUGOKU02.lat1() < lat 
		  && CHUGOKU02.lon0() < lon  
		  && CHUGOKU02.lon1() > lon )? CHUGOKU02:
		(KYUSHU01.lat0() > lat 
		  && KYUSHU01.lat1() < lat 
		  && KYUSHU01.lon0() < lon  
		  && KYUSHU01.lon1() > lon )? KYUSHU01:
		(KYUSHU02.lat0() > lat 
		  && KYUSHU02.lat1() < lat 
		  && KYUSHU02.lon0() < lon 
		  && KYUSHU02.lon1() > lon )? KYUSHU02:
		(HOKKAIDO11.lat0() > lat 
		  && HOKKAIDO11.lat1() < lat 
		  && HOKKAIDO11.lon0() < lon  
		  && HOKKAIDO11.lon1() > lon )? HOKKAIDO11:
		(TOHOKU12.lat0() > lat 
		  && TOHOKU12.lat1() < lat 
		  && TOHOKU12.lon0() < lon  
		  && TOHOKU12.lon1() > lon )? TOHOKU12:
		(KYUSHU13.lat0() > lat 
		  && KYUSHU13.lat1() < lat 
		  && KYUSHU13.lon0() < lon  
		  && KYUSHU13.lon1() > lon )? KYUSHU13: null;
		
		return area;
	}
	/**
	 * Matches exactly either the upper-case constant name or the lower-case areaName, so "KANTO11"
	 * and "kanto11" both give KANTO11. "Kanto11", an unknown name or null all give null.
	 */
	public static XBandAreaType getAreaName(String xbandAreaType){
		XBandAreaType areatype = null;

		if (xbandAreaType != null) {
			if (xbandAreaType.equals("HOKKAIDO11") || xbandAreaType.equals("hokkaido11")){
				areatype = HOKKAIDO11;
			} else if (xbandAreaType.equals("TOHOKU11") || xbandAreaType.equals("tohoku11")){
				areatype = TOHOKU11;
			} else if (xbandAreaType.equals("TOHOKU12") || xbandAreaType.equals("tohoku12")){
				areatype = TOHOKU12;
			} else if (xbandAreaType.equals("KANTO11") || xbandAreaType.equals("kanto11")){
				areatype = KANTO11;
			} else if (xbandAreaType.equals("HOKURIKU02")  || xbandAreaType.equals("hokuriku02")){
				areatype = HOKURIKU02;
			} else if (xbandAreaType.equals("HOKURIKU01")  || xbandAreaType.equals("hokuriku01")){
				areatype = HOKURIKU01;
			} else if (xbandAreaType.equals("CHUBU12")  || xbandAreaType.equals("chubu12")){
				areatype = CHUBU12;
			} else if (xbandAreaType.equals("CHUBU01")  || xbandAreaType.equals("chubu01")){
				areatype = CHUBU01;
			} else if (xbandAreaType.equals("KINKI01")  || xbandAreaType.equals("kinki01")){
				areatype = KINKI01;
			} else if (xbandAreaType.equals("CHUGOKU01")  || xbandAreaType.equals("chugoku01")){
				areatype = CHUGOKU01;
			} else if (xbandAreaType.equals("CHUGOKU02")  || xbandAreaType.equals("chugoku02")){
				areatype = CHUGOKU02;
			} else if (xbandAreaType.equals("KYUSHU01")  || xbandAreaType.equals("kyushu01")){
				areatype = KYUSHU01;
			} else if (xbandAreaType.equals("KYUSHU02")  || xbandAreaType.equals("kyushu02")){
				areatype = KYUSHU02;
			} else if (xbandAreaType.equals("KYUSHU13")  || xbandAreaType.equals("kyushu13")){
				areatype = KYUSHU13;
			}
		}		
		
		return areatype;
	}

	public static XBandAreaType getArea(Activity activity, XBandAreaType areatype){
    	// get x-band areatype
		Intent intent = activity.getIntent();
		Bundle extra = intent.getExtras();
		XBandAreaType xbandAreaType;
		
		try {
			// A missing or non-int extra yields 0 and so HOKKAIDO11, not the fallback. The
			// fallback is used only when the intent has no extras, since the null Bundle throws,
			// or when the number lies outside 0 to 13.
			int areatypenum = extra.getInt("XBandAreaType",0);
			xbandAreaType = XBandAreaType.values()[areatypenum];
		} catch (Exception e) {
			xbandAreaType = areatype;
		}

		return xbandAreaType;
	}
}
