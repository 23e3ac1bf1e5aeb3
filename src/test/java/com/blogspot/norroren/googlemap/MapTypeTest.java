/*
 * Checks that MapType starts on the normal layer after init, and that each nextMapType call moves
 * one step through satellite and hybrid and then back to normal.
 */
package com.blogspot.norroren.googlemap;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;

public class MapTypeTest {
    @Test
    public void cyclesThroughTheFourLayersWithTheMapsNumbers() {
        MapType.init();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, MapType.getMapType().toInt());
        // The number returned is the index just moved to: 1, 2, 3, then 0 when it wraps.
        assertEquals(1, MapType.nextMapType());
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, MapType.getMapType().toInt());
        assertEquals(2, MapType.nextMapType());
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, MapType.MAP_TYPE_NORMAL.toInt());
        assertEquals(3, MapType.nextMapType());
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, MapType.getMapType().toInt());
        assertEquals(0, MapType.nextMapType());
        assertEquals(MapType.MAP_TYPE_NORMAL, MapType.getMapType());
    }
}
