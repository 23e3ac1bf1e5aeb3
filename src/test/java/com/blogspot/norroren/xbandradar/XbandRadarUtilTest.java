/*
 * Checks, under Robolectric, how XbandRadarUtil turns an area, an image kind and a count of
 * minutes back from the current clock into radar image URLs and file names, and how it reads a
 * date back out of a file name. Since the results depend on the real time, minutesBackTo picks a
 * fixed wall-clock minute, leaves that moment in the caller's Calendar and returns how far back it
 * lies. Each test can then state the exact date, block folder and hour:minute it expects; kind 0
 * gives the _top image and kind 1 the _detail image.
 */
package com.blogspot.norroren.xbandradar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.blogspot.norroren.googlemap.XBandAreaType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class XbandRadarUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final XBandAreaType KANTO = XBandAreaType.KANTO11;
    private static final String BASE = "http://www.river.go.jp/xbandradar/rdimg/kanto11/";

    /** Minutes back from now to the middle of the last hour:minute that has passed. */
    private static int minutesBackTo(int hour, int minute, Calendar at) {
        // Aiming at second 30 puts the target mid-minute, so rounding keeps now minus the result
        // inside that minute: at 15:00:10 aiming at 14:07:30 is 52 min 40 s, rounded to 53, and 53
        // minutes before 15:00:10 is 14:07:10.
        long now = System.currentTimeMillis();
        at.setTimeInMillis(now);
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 30);
        // A time of day that has not come yet today is taken from yesterday, so the result is
        // never negative; the Calendar keeps that moment for the caller's date.
        if (at.getTimeInMillis() > now) {
            at.add(Calendar.DAY_OF_MONTH, -1);
        }
        return (int) Math.round((now - at.getTimeInMillis()) / 60000.0);
    }

    @Test
    public void radarUrlHasAreaDateSixHourBlockAndMinute() {
        Calendar at = Calendar.getInstance();
        int back = minutesBackTo(14, 7, at);
        String day = new SimpleDateFormat("yyyyMMdd").format(at.getTime());
        String name = "kanto11" + day + "T1407";
        assertEquals(BASE + day + "/1200/" + name + "_top.png",
                XbandRadarUtil.getRadarImageUrlWithClockOffset(KANTO, 0, back, 0));
        assertEquals(BASE + day + "/1200/" + name + "_detail.png",
                XbandRadarUtil.getRadarImageUrl(KANTO, 1, back));
        assertEquals(name + "_top.png", XbandRadarUtil.getImageFilenameOnly(KANTO, 0, back));

        // Each pair is an hour and the folder of its six-hour block; minute 59 tests the last
        // minute of each block, e.g. 05:59 still goes under 0000 and 06:59 under 0600.
        String[][] blocks = {{"0", "0000"}, {"5", "0000"}, {"6", "0600"}, {"11", "0600"},
                {"12", "1200"}, {"17", "1200"}, {"18", "1800"}, {"23", "1800"}};
        for (String[] block : blocks) {
            String url = XbandRadarUtil.getRadarImageUrl(KANTO, 0,
                    minutesBackTo(Integer.parseInt(block[0]), 59, at));
            // The date is read again for each hour, because minutesBackTo may have moved this one
            // to yesterday.
            String date = new SimpleDateFormat("yyyyMMdd").format(at.getTime());
            assertTrue(url, url.startsWith(BASE + date + "/" + block[1] + "/"));
        }
    }

    @Test
    public void offsetsAddUp() {
        Calendar at = Calendar.getInstance();
        int back = minutesBackTo(9, 30, at);
        String url = XbandRadarUtil.getRadarImageUrl(KANTO, 0, back);
        // A clock offset of 180000 ms counts as 3 more minutes back, so back - 3 with it names the
        // same image as back.
        assertEquals(url, XbandRadarUtil.getRadarImageUrlWithClockOffset(KANTO, 0, back - 3, 180000));
        // The fourth argument adds 5 minutes back, so back - 5 plus 5 gives the same URL.
        assertEquals(url, XbandRadarUtil.getRadarImageUrl(KANTO, 0, back - 5, 5));
        assertEquals(XbandRadarUtil.getImageFilenameOnly(KANTO, 0, back),
                XbandRadarUtil.getImageFilenameWithClockOffset(KANTO, 0, back - 3, 180000));
        // With 3 entries and no start given, entry 2 must be the image 4 minutes back.
        assertEquals(XbandRadarUtil.getRadarImageUrl(KANTO, 0, 4),
                XbandRadarUtil.getPastRadarImageUrl(KANTO, 0, 3)[2]);
        // Entries step 5 minutes from back, so entry 2 is back + 10.
        String[] every = XbandRadarUtil.getPastRadarImageUrlByEveryMin(KANTO, 0, 3, back, 5);
        assertEquals(XbandRadarUtil.getRadarImageUrl(KANTO, 0, back + 10), every[2]);
        assertEquals(XbandRadarUtil.getRadarImageUrl(KANTO, 0, back + 1),
                XbandRadarUtil.getPastRadarImageUrl(KANTO, 0, 2, back)[1]);
    }

    @Test
    public void cachedFileNameOnlyWhenTheFileExists() throws Exception {
        String dir = folder.getRoot().getPath();
        // Before the file exists in dir the cached name is null; afterwards it is the bare name
        // that getImageFilenameOnly gives.
        assertNull(XbandRadarUtil.getImageFilename(KANTO, 0, 30, dir));
        String name = XbandRadarUtil.getImageFilenameOnly(KANTO, 0, 30);
        assertTrue(new File(dir, name).createNewFile());
        assertEquals(name, XbandRadarUtil.getImageFilename(KANTO, 0, 30, dir));
    }

    @Test
    public void dateAndTimeComeFromTheFileNameOfEveryArea() {
        Context context = RuntimeEnvironment.getApplication();
        for (XBandAreaType area : XBandAreaType.values()) {
            // Every area's name, followed by yyyyMMddTHHmm, must parse to the same date, so each
            // prefix has to be known to the parser.
            String url = "http://host/dir/" + area.getAreaName() + "20110926T1211_top.png";
            assertEquals(area.name(), "2011/09/26 12:11", XbandRadarUtil.dateFromUrl(url));
        }
        // Both sides are cut to whole minutes; month 8 is September, as Calendar months start at
        // 0.
        assertEquals(new java.util.GregorianCalendar(2011, 8, 26, 12, 11).getTime().getTime() / 60000,
                XbandRadarUtil.dateFromUrl(context, "kyushu1320110926T1211_top.png").getTime() / 60000);
        // The same digits behind an okinawa prefix give null, so the prefix is checked and not
        // only the date digits.
        assertNull(XbandRadarUtil.dateFromUrl(context, "okinawa20110926T1211_top.png"));
        assertNull(XbandRadarUtil.formatedDateFromUrl(context, "no-date.png"));
        assertTrue(XbandRadarUtil.formatedTimeFromUrl(context, "kinki0120110926T1211.png")
                .contains("12:11"));
    }
}
