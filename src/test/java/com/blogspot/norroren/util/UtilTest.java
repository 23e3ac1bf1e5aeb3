/*
 * Checks the pattern of Util.getDateTimeFormat: the date with hyphens, then a space, then hour and
 * minute.
 */
package com.blogspot.norroren.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Test
    public void dateTimeFormatShowsTheTimeAfterTheDate() {
        SimpleDateFormat format = Util.getDateTimeFormat(RuntimeEnvironment.getApplication());
        // A fixed zone keeps the expected text the same on any host.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals("2026-12-17 15:42", format.format(new Date(1797522120000L)));
    }
}
