/*
 * Checks, under Robolectric, what PreferencesUtil stores and what it returns when nothing is
 * stored. The map camera is kept per area, so a save for KANTO11 leaves TOHOKU12 at its own centre
 * and zoom 10. loadArea falls back to the area it is given, the map layer to the normal map, and
 * the clock offset to 0 ms.
 */
package com.blogspot.norroren.xbandradar.preference;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.blogspot.norroren.googlemap.MapType;
import com.blogspot.norroren.googlemap.XBandAreaType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachAreaKeepsItsOwnCameraAndStartsAtItsCentre() {
        PreferencesUtil.saveLatLonZoom(context, 35000000, 139000000, 7, XBandAreaType.KANTO11);
        assertEquals(35000000, PreferencesUtil.getLat(context, XBandAreaType.KANTO11));
        assertEquals(139000000, PreferencesUtil.getLon(context, XBandAreaType.KANTO11));
        assertEquals(7, PreferencesUtil.getZoomLevel(context, XBandAreaType.KANTO11));
        XBandAreaType other = XBandAreaType.TOHOKU12;
        // Nothing was saved for this area, so its centre from XBandAreaType and zoom 10 are the
        // fallbacks.
        assertEquals(other.centerLat(), PreferencesUtil.getLat(context, other));
        assertEquals(other.centerLon(), PreferencesUtil.getLon(context, other));
        assertEquals(10, PreferencesUtil.getZoomLevel(context, other));
    }

    @Test
    public void savedAreaLayerAndClockOffsetHaveDefaults() {
        assertEquals(XBandAreaType.KANTO11, PreferencesUtil.loadArea(context, XBandAreaType.KANTO11));
        PreferencesUtil.saveArea(context, XBandAreaType.CHUBU12);
        assertEquals(XBandAreaType.CHUBU12, PreferencesUtil.loadArea(context, XBandAreaType.KANTO11));
        assertEquals(MapType.MAP_TYPE_NORMAL, PreferencesUtil.getMapLayerV2(context));
        // Every MapType is stored and read back in turn, so no value is lost on the way.
        for (MapType type : MapType.values()) {
            PreferencesUtil.setMapLayerV2(context, type);
            assertEquals(type, PreferencesUtil.getMapLayerV2(context));
        }
        assertEquals(0, PreferencesUtil.getNtpDefMill(context));
    }
}
