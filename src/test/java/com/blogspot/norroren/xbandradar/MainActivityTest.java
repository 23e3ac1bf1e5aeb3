/*
 * Drives the main screen in Robolectric, with the replacement servers as a JUnit rule. launch
 * starts MainActivity from the manifest's launcher intent, and putSummaryImage serves the summary
 * image a given number of minutes back. The tests check the area list and the ad, exit when
 * offline, the map opened from a saved or a tapped area, and the menu. Servers.waitFor waits until
 * a condition holds or its time runs out; this covers the image and the clock offset, which arrive
 * from other threads.
 */
package com.blogspot.norroren.xbandradar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.blogspot.norroren.googlemap.XBandAreaType;
import com.blogspot.norroren.xbandradar.preference.PreferencesUtil;
import com.blogspot.norroren.xbandradar.preference.XbandPreferenceActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public Servers servers = new Servers();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the app as the launcher does, from the manifest's MAIN/LAUNCHER activity. */
    private MainActivity launch() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails at once if the manifest's launcher is not MainActivity.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** The summary image of the 5-minute slot that began minutesBack minutes before now. */
    private void putSummaryImage(int minutesBack) throws Exception {
        Date time = new Date(System.currentTimeMillis() - minutesBack * 60000L);
        // The minute is rounded down to its 5-minute slot. At hour 14, minute 37 gives 37 / 5 * 5
        // = 35, so the file is 143500.gif under that day's folder; both formats use the default
        // time zone.
        String minute = String.format(Locale.JAPAN, "%02d",
                Integer.parseInt(new SimpleDateFormat("m", Locale.JAPAN).format(time)) / 5 * 5);
        servers.putImage("http://www.river.go.jp/kawabou/imageOut/11/80/"
                + new SimpleDateFormat("yyyyMMdd/HH", Locale.JAPAN).format(time) + minute + "00.gif");
    }

    private static boolean summaryShown(MainActivity activity) {
        return ((ImageView) activity.findViewById(R.id.network_image_view)).getDrawable() != null;
    }

    @Test
    public void startShowsAreasSummaryImageAndAdAndSavesTheClockOffset() throws Exception {
        // Both the 5- and the 10-minute slots are served, so the test holds whichever of the two
        // the activity asks for.
        putSummaryImage(5);
        putSummaryImage(10);
        PreferencesUtil.saveGpsState(context, true);
        MainActivity activity = launch();
        ListView areas = (ListView) activity.findViewById(android.R.id.list);
        // One row per area, where row i is the area with ordinal i.
        assertEquals(14, areas.getAdapter().getCount());
        assertEquals("Kanto 11", areas.getAdapter().getItem(XBandAreaType.KANTO11.ordinal()));
        assertEquals("Kyushu 02", areas.getAdapter().getItem(XBandAreaType.KYUSHU02.ordinal()));
        assertTrue(((LinearLayout) activity.findViewById(R.id.linearLayoutAD)).getChildAt(0)
                instanceof AdView);
        // The GPS state, saved as on before launch, has been turned off by the start.
        assertTrue(!PreferencesUtil.isGpsOn(context));
        assertTrue(Servers.waitFor(() -> summaryShown(activity)));
        assertTrue(Servers.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(context)
                .contains("ntpDefMill")));
        // The clock offset saved as ntpDefMill must be under 5000 ms in either direction.
        assertTrue(Math.abs(PreferencesUtil.getNtpDefMill(context)) < 5000);
    }

    @Test
    public void offlineStartToastsAndFinishes() {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the start toasts the not-connected text and finishes.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = launch();
        assertEquals(context.getString(R.string.String_isnotConnected), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedAreaSettingOpensItsMapAtOnce() {
        // With saveArea on and an area saved, the start goes straight to that area's map, passing
        // its ordinal as the extra.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("saveArea", true).commit();
        PreferencesUtil.saveArea(context, XBandAreaType.KYUSHU02);
        Intent map = shadowOf(launch()).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(XBandAreaType.KYUSHU02.ordinal(), map.getIntExtra("XBandAreaType", -1));
    }

    @Test
    public void tappingAnAreaOpensItsMap() {
        MainActivity activity = launch();
        ListView areas = (ListView) activity.findViewById(android.R.id.list);
        areas.performItemClick(null, XBandAreaType.KINKI01.ordinal(), 0);
        // Besides opening the map, a tap toasts the area's name in this lower-case form.
        assertEquals("kinki01", ShadowToast.getTextOfLatestToast());
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(XBandAreaType.KINKI01.ordinal(), map.getIntExtra("XBandAreaType", -1));
    }

    @Test
    public void menuRefreshHelpAboutAndSettings() throws Exception {
        MainActivity activity = launch();
        // A condition that never holds makes waitFor use up its full time, so any load begun by
        // launch has finished before the image is checked absent.
        Servers.waitFor(() -> false);
        assertTrue(!summaryShown(activity));
        putSummaryImage(5);
        putSummaryImage(10);
        // Refresh loads the summary again, now that the images are served.
        MapsActivityTest.menu(activity, R.id.menu_editor_refresh);
        assertTrue(Servers.waitFor(() -> summaryShown(activity)));

        MapsActivityTest.menu(activity, R.id.menu_editor_help);
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(context.getString(R.string.String_HelpUrl), help.getDataString());
        MapsActivityTest.menu(activity, R.id.menu_editor_about);
        // The About dialog's title is the app name and version, followed by a newline.
        assertEquals("XbandRadar ver1.0.0\n",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        MapsActivityTest.menu(activity, R.id.menu_editor_settings);
        assertEquals(XbandPreferenceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
