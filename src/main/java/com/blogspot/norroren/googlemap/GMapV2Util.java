/*
 * Turns an XBandAreaType's micro-degree box into Google Maps objects: bounds, a closed outline
 * path, and polylines framing the box. getSouthWest and getNorthEast pick the outer edges and
 * getAreaBounds joins them. The private xbandLastImage overloads lay an image over those bounds at
 * half transparency, and the file-path form decodes a Bitmap and hands it to the Bitmap form.
 */
package com.blogspot.norroren.googlemap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.Arrays;
import java.util.List;

public class GMapV2Util {

	/**
	 * Adds the resource image without clearing the map first, so earlier overlays stay; only the
	 * Bitmap overload clears.
	 */
	private static void xbandLastImage(XBandAreaType areatype, GoogleMap googlemap, int resId){
		LatLngBounds areabounds = getAreaBounds(areatype);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(resId);
		googlemap.addGroundOverlay(new GroundOverlayOptions()
				.image(bitmap)
				.positionFromBounds(areabounds)
			).setTransparency(0.5f);
	}
	private static void xbandLastImage(XBandAreaType areatype, GoogleMap googlemap, String filepath){
		// decodeFile returns null for a missing or undecodable file, and the Bitmap overload then
		// draws nothing and leaves the map as it was.
		Bitmap bitmap = BitmapFactory.decodeFile(filepath);
		xbandLastImage(areatype, googlemap, bitmap);
	}

	/**
	 * clears the map before drawing the area image as a half-transparent overlay
	 */
	private static void xbandLastImage(XBandAreaType areatype, GoogleMap googlemap, Bitmap bitmap){
		if (bitmap != null)	{
			// clear removes every marker, polyline and overlay on the map, not just an earlier
			// area image.
			googlemap.clear();

			LatLngBounds areabounds = getAreaBounds(areatype);

			BitmapDescriptor bitmapdescriptors = BitmapDescriptorFactory.fromBitmap(bitmap);
			googlemap.addGroundOverlay(new GroundOverlayOptions()
					.image(bitmapdescriptors)
					.positionFromBounds(areabounds)
				).setTransparency(0.5f);
		}
		
	}

	public static LatLng getSouthWest(XBandAreaType area){
		return new LatLng(area.lat11E6(), area.lon01E6()); // 下段緯度, 左隅経度
	}

	public static LatLng getNorthEast(XBandAreaType area){
		return new LatLng(area.lat01E6(), area.lon11E6()); // 上段緯度, 右隅経度
	}
	
	/**
	 * LatLngBounds rejects a southwest latitude above the northeast one, so this relies on lat0
	 * lying north of lat1, as it does for every constant.
	 */
	public static LatLngBounds getAreaBounds(XBandAreaType area){
		LatLng northeast = getNorthEast(area);
		LatLng southwest = getSouthWest(area);		
		return new LatLngBounds(southwest, northeast);
	}
	
    public static List<LatLng> createRectangle(XBandAreaType area) {
    	// Five points run clockwise from the north-west corner, and the first is repeated last so
    	// a polyline drawn through them closes; for KANTO11 it starts and ends at (37.399,
    	// 138.303).
    	return Arrays.asList(
    			new LatLng(area.lat01E6(), area.lon01E6()),
    			new LatLng(area.lat01E6(), area.lon11E6()),
    			new LatLng(area.lat11E6(), area.lon11E6()),
    			new LatLng(area.lat11E6(), area.lon01E6()),
    			new LatLng(area.lat01E6(), area.lon01E6())
    			);
    }

    public static PolylineOptions polygon(XBandAreaType area) {
    	double margin = 0.05d; // frame offset outside the area, in degrees
    	float strokewidth = 20;
    	// The value is ARGB, and alpha 0x40 makes the cyan frame only about a quarter opaque.
    	int color = 0x4000FFFF;
    	
  	    // Each edge is pushed 0.05 degrees outward so the wide frame sits outside the area;
  	    // KANTO11's north-west corner (37.399, 138.303) becomes (37.449, 138.253).
  	    final PolylineOptions options = new PolylineOptions();
  	    // top lines
  	    options.add(new LatLng(area.lat01E6() + margin, area.lon01E6() - margin));
  	    options.add(new LatLng(area.lat01E6() + margin, area.lon11E6() + margin));
  	    // side lines
  	    options.add(new LatLng(area.lat11E6() - margin, area.lon11E6() + margin));
  	    options.add(new LatLng(area.lat11E6() - margin, area.lon01E6() - margin));
  	    
  	    options.add(new LatLng(area.lat01E6() + margin, area.lon01E6() - margin));
  	    
  	    options.color(color);
  	    options.width(strokewidth);
  	    options.geodesic(false);
	
  	    return options;
    }

    public static PolylineOptions polygon(LatLngBounds areabounds) {
    	float strokewidth = 1;
    	int color = 0xFFFF0000;

  	    final PolylineOptions options = new PolylineOptions();

  	    // top lines
  	    options.add(new LatLng(areabounds.northeast.latitude, areabounds.southwest.longitude));
  	    options.add(new LatLng(areabounds.northeast.latitude, areabounds.northeast.longitude));
  	    options.add(new LatLng(areabounds.southwest.latitude, areabounds.northeast.longitude));
  	    // side lines
  	    options.add(new LatLng(areabounds.southwest.latitude, areabounds.southwest.longitude));
  	    options.add(new LatLng(areabounds.northeast.latitude, areabounds.southwest.longitude)); // to close square
  	    
  	    options.color(color);
  	    options.width(strokewidth);
  	    options.geodesic(false);
  	    
  	    return options;
    }
}
