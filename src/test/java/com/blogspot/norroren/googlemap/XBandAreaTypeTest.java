/*
 * Checks the two lookups of XBandAreaType, by position in integer micro-degrees and by name, and
 * getArea, which reads an area from an activity's intent and falls back to a given area.
 */
package com.blogspot.norroren.googlemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XBandAreaTypeTest {
    @Test
    public void positionFindsTheFirstAreaHoldingItInsideItsEdges() {
        for (XBandAreaType area : XBandAreaType.values()) {
            // Each area's own centre must fall in some area, though not necessarily in itself,
            // since overlapping areas are tried in order.
            assertNotNull(area.name(), XBandAreaType.getAreaName(area.centerLat(), area.centerLon()));
        }
        // In both Kanto and Hokuriku 02: Kanto is tested first.
        assertEquals(XBandAreaType.KANTO11, XBandAreaType.getAreaName(37000000, 139000000));
        // On Kanto's north edge, which is not inside it.
        assertEquals(XBandAreaType.HOKURIKU02, XBandAreaType.getAreaName(37399000, 139000000));
        // A point outside every area's edges gives null.
        assertNull(XBandAreaType.getAreaName(26212000, 127681000));
    }

    @Test
    public void nameMatchesConstantOrAreaCodeOnly() {
        for (XBandAreaType area : XBandAreaType.values()) {
            assertEquals(area, XBandAreaType.getAreaName(area.getAreaName()));
            assertEquals(area, XBandAreaType.getAreaName(area.name()));
        }
        // A name capitalised differently matches nothing, and null gives null instead of throwing.
        assertNull(XBandAreaType.getAreaName("Kanto11"));
        assertNull(XBandAreaType.getAreaName((String) null));
    }

    /**
     * Builds an activity on the intent without starting it, then reads its area with KANTO11 as
     * the fallback.
     */
    private static XBandAreaType fromIntent(Intent intent) {
        Activity activity = Robolectric.buildActivity(Activity.class, intent).get();
        return XBandAreaType.getArea(activity, XBandAreaType.KANTO11);
    }

    @Test
    public void intentExtraGivesTheAreaElseTheFallback() {
        assertEquals(XBandAreaType.KYUSHU13,
                fromIntent(new Intent().putExtra("XBandAreaType", XBandAreaType.KYUSHU13.ordinal())));
        assertEquals(XBandAreaType.KANTO11, fromIntent(new Intent()));
        // Ordinal 14 is past the last of the 14 areas, so the fallback is used.
        assertEquals(XBandAreaType.KANTO11, fromIntent(new Intent().putExtra("XBandAreaType", 14)));
        // Only an intent with no extras at all gets the fallback; one whose extras lack this key
        // gives HOKKAIDO11.
        assertEquals(XBandAreaType.HOKKAIDO11, fromIntent(new Intent().putExtra("other", 1)));
    }
}
