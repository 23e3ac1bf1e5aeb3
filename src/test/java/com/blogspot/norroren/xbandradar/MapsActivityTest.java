/*
 * Drives the map screen in Robolectric against the replacement servers. launch builds the activity
 * for one area and waits until its private map field is set. The helpers read that map, the seek
 * bar and the labels, and they fire menu items and touches. Each test checks what the screen
 * shows, or what it saves to preferences. Servers.idle moves the clock on for the timed behaviour,
 * and Servers.waitFor waits until a condition holds or its time runs out. menu is shared with
 * MainActivityTest.
 */
package com.blogspot.norroren.xbandradar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.blogspot.norroren.googlemap.GMapV2Util;
import com.blogspot.norroren.googlemap.MapType;
import com.blogspot.norroren.googlemap.XBandAreaType;
import com.blogspot.norroren.xbandradar.preference.PreferencesUtil;
import com.blogspot.norroren.xbandradar.preference.XbandPreferenceActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    @Rule
    public Servers servers = new Servers();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets up the map screen for one area, passed as its ordinal under the XBandAreaType extra.
     */
    private ActivityController<MapsActivity> launch(XBandAreaType area) throws Exception {
        Intent intent = new Intent(context, MapsActivity.class)
                .putExtra("XBandAreaType", area.ordinal());
        ActivityController<MapsActivity> controller =
                Robolectric.buildActivity(MapsActivity.class, intent).setup();
        // The map arrives after setup. So this waits until the mMap field is set, then idles the
        // main looper so that work posted once the map is ready has run.
        Servers.waitFor(() -> map(controller.get()) != null);
        ShadowLooper.idleMainLooper();
        return controller;
    }

    static GoogleMap map(Activity activity) {
        // Reads the private mMap field by reflection; it stays null until the map is ready.
        return ReflectionHelpers.getField(activity, "mMap");
    }

    private static LatLngBounds overlayBounds(Activity activity) throws Exception {
        // The overlay appears only after its image has loaded, hence the wait; the first overlay
        // must be half transparent.
        Servers.waitFor(() -> !map(activity).getGroundOverlays().isEmpty());
        GroundOverlay overlay = map(activity).getGroundOverlays().get(0);
        assertEquals(0.5f, overlay.getTransparency(), 0f);
        return overlay.getBounds();
    }

    private static SeekBar seekBar(Activity activity) {
        return (SeekBar) activity.findViewById(R.id.seekBar1);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The radar image minutesBack ago, and a minute later in case the clock turns meanwhile. */
    private void putRadarImage(XBandAreaType area, int minutesBack) throws Exception {
        servers.putImage(XbandRadarUtil.getRadarImageUrlWithClockOffset(area, 0, minutesBack, 0));
        servers.putImage(XbandRadarUtil.getRadarImageUrlWithClockOffset(area, 0, minutesBack - 1, 0));
    }

    /** Whether text ends with the date (or, with time, the time) of the image minutesBack ago. */
    private boolean showsImageTime(String text, int minutesBack, boolean time) {
        // For minutesBack 21 this tries the names for 21 and then 20 minutes back, the same pair
        // that putRadarImage serves.
        for (int back = minutesBack; back >= minutesBack - 1; back--) {
            // The KANTO11 name serves for every area, as in the Kinki test, since only the date or
            // time formatted from the name is compared.
            String name = XbandRadarUtil.getImageFilenameOnly(XBandAreaType.KANTO11, 0, back);
            if (text.endsWith(time ? XbandRadarUtil.formatedTimeFromUrl(context, name)
                    : XbandRadarUtil.formatedDateFromUrl(context, name))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fires a toolbar menu item by id, then idles the main looper so the work it posts has run;
     * MainActivityTest uses it too.
     */
    static void menu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Sends one event at (1, 1) with equal down and event times and no meta state; a down and
        // a later up make a press and a release.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void mapReadyShowsTheAreaFrameAndItsRadarImage() throws Exception {
        putRadarImage(XBandAreaType.KINKI01, 1);
        // The saved map layer is applied when the map comes up.
        PreferencesUtil.setMapLayerV2(context, MapType.MAP_TYPE_TERRAIN);
        MapsActivity activity = launch(XBandAreaType.KINKI01).get();
        GoogleMap map = map(activity);
        Spinner spinner = (Spinner) activity.findViewById(R.id.tool_bar_spinner);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // The toolbar spinner lists the areas by ordinal and selects the launched area.
        assertEquals(XBandAreaType.KINKI01.ordinal(), spinner.getSelectedItemPosition());
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());
        // The camera starts at a fixed point for the area, at zoom 10.
        assertEquals(34.701889, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(135.494972, map.getCameraPosition().target.longitude, 1e-6);
        assertEquals(10f, map.getCameraPosition().zoom, 0f);
        assertTrue(map.getUiSettings().isZoomControlsEnabled());
        // The first polyline traces the area frame, which is drawn even without an image, as the
        // next test shows.
        LatLng corner = map.getPolylines().get(0).getPoints().get(0);
        assertEquals(35.57 + 0.05, corner.latitude, 1e-9);
        // The overlay sits exactly on the area's bounds from GMapV2Util, hence the zero tolerance.
        assertEquals(GMapV2Util.getAreaBounds(XBandAreaType.KINKI01).northeast.latitude,
                overlayBounds(activity).northeast.latitude, 0);
        // The date label ends with the date of the image 1 or 0 minutes back.
        assertTrue(showsImageTime(text(activity, R.id.TextView_ImageDate2), 1, false));
    }

    @Test
    public void noOverlayWhenTheImageIsMissing() throws Exception {
        MapsActivity activity = launch(XBandAreaType.KANTO11).get();
        // A condition that never holds lets waitFor's full time pass, so any load has ended. No
        // image was served, so no overlay appears, while the frame is still drawn.
        Servers.waitFor(() -> false);
        assertTrue(map(activity).getGroundOverlays().isEmpty());
        assertFalse(map(activity).getPolylines().isEmpty());
    }

    @Test
    public void spinnerChoosesAnotherAreaAtTheSeekBarsTime() throws Exception {
        putRadarImage(XBandAreaType.CHUGOKU01, 21);
        MapsActivity activity = launch(XBandAreaType.KANTO11).get();
        // Progress 40 asks for the image 21 minutes back, where the bar as set at launch shows the
        // one 1 minute back; the area change below keeps this position.
        seekBar(activity).setProgress(40);
        ((Spinner) activity.findViewById(R.id.tool_bar_spinner))
                .setSelection(XBandAreaType.CHUGOKU01.ordinal());
        // Idling lets the spinner's selection take effect.
        ShadowLooper.idleMainLooper();
        // The camera moves to Chugoku, and the overlay takes Chugoku's bounds, using the image
        // from 21 minutes back, the only one served.
        assertEquals(34.666369, map(activity).getCameraPosition().target.latitude, 1e-6);
        assertEquals(GMapV2Util.getAreaBounds(XBandAreaType.CHUGOKU01).southwest.longitude,
                overlayBounds(activity).southwest.longitude, 0);
    }

    @Test
    public void seekBarShowsOlderImages() throws Exception {
        putRadarImage(XBandAreaType.KANTO11, 21);
        MapsActivity activity = launch(XBandAreaType.KANTO11).get();
        seekBar(activity).setProgress(40);
        // Called only to wait for the overlay at the new position before the labels are read.
        overlayBounds(activity);
        assertTrue(showsImageTime(text(activity, R.id.TextView_ImageDate2), 21, false));
        // The seek bar's label ends with the time, where the date label ends with the date.
        assertTrue(showsImageTime(text(activity, R.id.TextView_SeekBarText), 21, true));
    }

    @Test
    public void holdingNextRepeatsIt() throws Exception {
        MapsActivity activity = launch(XBandAreaType.KANTO11).get();
        seekBar(activity).setProgress(30);
        View next = activity.findViewById(R.id.ImageButton_next);
        // After ACTION_DOWN, a second of clock lets the long press fire and repeat the click, with
        // each repeat moving the bar on.
        touch(next, MotionEvent.ACTION_DOWN);
        Servers.idle(1000);
        // ACTION_UP ends the repeats, so another second leaves the progress where it stopped.
        touch(next, MotionEvent.ACTION_UP);
        int held = seekBar(activity).getProgress();
        assertTrue(held > 32);
        Servers.idle(1000);
        assertEquals(held, seekBar(activity).getProgress());
        // A plain click of back moves the bar one step down.
        activity.findViewById(R.id.ImageButton_back).performClick();
        assertEquals(held - 1, seekBar(activity).getProgress());
    }

    @Test
    public void seekBarHidesAfterEightSecondsUnlessAlwaysShown() throws Exception {
        MapsActivity activity = launch(XBandAreaType.KANTO11).get();
        // Hidden at launch. A touch on the slideshow area shows the bar, which hides 8 s later: it
        // is still visible at 7.9 s and gone at 8.1 s.
        assertEquals(View.INVISIBLE, seekBar(activity).getVisibility());
        touch(activity.findViewById(R.id.LinearLayout_slideshow), MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, seekBar(activity).getVisibility());
        Servers.idle(7900);
        assertEquals(View.VISIBLE, seekBar(activity).getVisibility());
        Servers.idle(200);
        assertEquals(View.INVISIBLE, seekBar(activity).getVisibility());

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("showAlwaysSeekBar", true).commit();
        MapsActivity always = launch(XBandAreaType.KANTO11).get();
        // With showAlwaysSeekBar on, 10 s pass without the bar hiding.
        Servers.idle(10000);
        assertEquals(View.VISIBLE, seekBar(always).getVisibility());
    }

    @Test
    public void slideshowStepsThroughTheHour() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("showAlwaysSeekBar", true).commit();
        MapsActivity activity = launch(XBandAreaType.KANTO11).get();
        View button = activity.findViewById(R.id.ImageButton_slideshow);
        button.performClick();
        // Starting the slideshow swaps the button's icon to pause.
        assertEquals(R.drawable.ic_media_pause,
                shadowOf(((android.widget.ImageButton) button).getDrawable()).getCreatedFromResId());
        ShadowLooper.idleMainLooper();
        // The slideshow starts from progress 0 and adds 10 per step. After 1.7 s, the steps at 0.8
        // s and 1.6 s have brought it to 20.
        assertEquals(0, seekBar(activity).getProgress());
        Servers.idle(1700);
        assertEquals(20, seekBar(activity).getProgress());
        // Off and on again before the pending step runs: still one step every 800 ms.
        button.performClick();
        button.performClick();
        // Turning the slideshow back on takes a step at once, from 20 to 30. The next step comes
        // 800 ms later, so one more second gives 40.
        ShadowLooper.idleMainLooper();
        assertEquals(30, seekBar(activity).getProgress());
        Servers.idle(1000);
        assertEquals(40, seekBar(activity).getProgress());
        button.performClick();
        // Stopping restores the slideshow icon, and no further step happens.
        assertEquals(R.mipmap.ic_menu_slideshow,
                shadowOf(((android.widget.ImageButton) button).getDrawable()).getCreatedFromResId());
        Servers.idle(2000);
        assertEquals(40, seekBar(activity).getProgress());
    }

    @Test
    public void menuRefreshMapModeNotesHelpAboutAndSettings() throws Exception {
        MapsActivity activity = launch(XBandAreaType.KANTO11).get();
        seekBar(activity).setProgress(10);
        menu(activity, R.id.menu_editor_refresh);
        // Refresh sets the bar to 60, whatever its position.
        assertEquals(60, seekBar(activity).getProgress());

        menu(activity, R.id.menu_editor_mapmode);
        // Each map-mode press moves to the next layer: satellite, then terrain, hybrid, and back
        // to normal.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(activity).getMapType());
        menu(activity, R.id.menu_editor_mapmode);
        menu(activity, R.id.menu_editor_mapmode);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map(activity).getMapType());
        menu(activity, R.id.menu_editor_mapmode);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map(activity).getMapType());
        menu(activity, R.id.menu_editor_mapmode);
        // The fifth press lands on satellite again, and its index 1 is what is saved as
        // mapLayerV2.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("mapLayerV2", -1));

        menu(activity, R.id.menu_editor_notes);
        assertEquals("Notes", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        menu(activity, R.id.menu_editor_about);
        assertEquals("XbandRadar ver1.0.0\n",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        menu(activity, R.id.menu_editor_help);
        assertEquals(activity.getString(R.string.String_HelpUrl),
                shadowOf(activity).getNextStartedActivity().getDataString());

        menu(activity, R.id.menu_editor_settings);
        // Settings are opened for a result.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(XbandPreferenceActivity.class.getName(), settings.getComponent().getClassName());
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("showAlwaysSeekBar", true).putBoolean("autoArea", true).commit();
        // Preferences changed while settings were open are read again when settings return, even
        // with RESULT_CANCELED. The seek bar shows at once, and mAutoArea is set.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, seekBar(activity).getVisibility());
        assertTrue((Boolean) ReflectionHelpers.getField(activity, "mAutoArea"));
    }

    @Test
    public void autoAreaSelectsTheAreaUnderTheMapCentreOnFingerUp() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("autoArea", true).commit();
        Intent intent = new Intent(context, MapsActivity.class);
        // A finger lifted before the map has arrived changes nothing.
        MapsActivity early = Robolectric.buildActivity(MapsActivity.class, intent)
                .create().start().resume().get();
        touch(early.getWindow().getDecorView(), MotionEvent.ACTION_UP);
        MapsActivity activity = launch(XBandAreaType.KANTO11).get();
        map(activity).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(34.7, 135.5)));
        // With the camera at 34.7, 135.5, lifting a finger anywhere on the window selects KINKI01,
        // whose edges hold that point.
        touch(activity.getWindow().getDecorView(), MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper();
        assertEquals(XBandAreaType.KINKI01.ordinal(),
                ((Spinner) activity.findViewById(R.id.tool_bar_spinner)).getSelectedItemPosition());
        // The camera stays where it was moved instead of jumping to the area's starting point.
        assertEquals(34.7, map(activity).getCameraPosition().target.latitude, 1e-6);
        // The centre is saved as Kinki's position in micro-degrees, so 34.7 becomes 34700000.
        assertEquals(34700000, PreferencesUtil.getLat(context, XBandAreaType.KINKI01));
    }

    private static LocationManager locationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static Location fix(double latitude, double longitude) {
        // A GPS fix stamped with the current time on both the wall clock and the elapsed-realtime
        // clock.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void myLocationOpensTheLocationSettingsWhenGpsIsOff() throws Exception {
        // With the GPS provider off, my-location opens the location source settings for a result
        // with request code 123 and leaves GPS off.
        shadowOf(locationManager(context)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MapsActivity activity = launch(XBandAreaType.KANTO11).get();
        menu(activity, R.id.menu_editor_mylocation);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started.intent.getAction());
        assertEquals(123, started.requestCode);
        assertFalse(PreferencesUtil.isGpsOn(context));
    }

    @Test
    public void myLocationAsksPermissionThenFollowsFixesUntilTurnedOff() throws Exception {
        shadowOf(locationManager(context)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MapsActivity activity = launch(XBandAreaType.KANTO11).get();
        menu(activity, R.id.menu_editor_mylocation);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[1]);
        int denied = PackageManager.PERMISSION_DENIED;
        // Refusing both leaves GPS off; after the grant, the same callback turns on both GPS and
        // the map's my-location layer.
        activity.onRequestPermissionsResult(0, asked, new int[] {denied, denied});
        assertFalse(PreferencesUtil.isGpsOn(context));

        shadowOf(activity.getApplication()).grantPermissions(asked);
        int granted = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(0, asked, new int[] {granted, granted});
        assertTrue(PreferencesUtil.isGpsOn(context));
        assertTrue(map(activity).isMyLocationEnabled());
        // At sea east of the Kanto area: in no area, so only the camera follows.
        shadowOf(locationManager(context)).simulateLocation(fix(35.5, 141.0));
        ShadowLooper.idleMainLooper();
        assertEquals(141.0, map(activity).getCameraPosition().target.longitude, 1e-9);
        // The clock moves on 5 s before the next fix. That fix falls in Kyushu 01, so it also
        // changes the selected area.
        Servers.idle(5000);
        shadowOf(locationManager(context)).simulateLocation(fix(33.6, 130.4));
        ShadowLooper.idleMainLooper();
        assertEquals(XBandAreaType.KYUSHU01.ordinal(),
                ((Spinner) activity.findViewById(R.id.tool_bar_spinner)).getSelectedItemPosition());

        // Pressing my-location again turns off GPS and the layer, and a later fix no longer moves
        // the camera.
        menu(activity, R.id.menu_editor_mylocation);
        assertFalse(PreferencesUtil.isGpsOn(context));
        assertFalse(map(activity).isMyLocationEnabled());
        Servers.idle(5000);
        shadowOf(locationManager(context)).simulateLocation(fix(35.5, 141.2));
        ShadowLooper.idleMainLooper();
        assertNotEquals(141.2, map(activity).getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void destroySavesCameraAndAreaAndRotationKeepsState() throws Exception {
        shadowOf(locationManager(context)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With the provider on and both location permissions already held, my-location turns GPS
        // on straight away, as the assertion below checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MapsActivity> controller = launch(XBandAreaType.TOHOKU11);
        MapsActivity activity = controller.get();
        map(activity).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(38.5, 141.0), 8));
        seekBar(activity).setProgress(40);
        menu(activity, R.id.menu_editor_mylocation);
        assertTrue(PreferencesUtil.isGpsOn(context));
        // Recreating, as on rotation, keeps GPS on and restores the area, the progress, the camera
        // target and the zoom once the new map is ready.
        controller.recreate();
        MapsActivity rotated = controller.get();
        Servers.waitFor(() -> map(rotated) != null && map(rotated).isMyLocationEnabled());
        assertTrue(PreferencesUtil.isGpsOn(context));
        assertEquals(XBandAreaType.TOHOKU11.ordinal(),
                ((Spinner) rotated.findViewById(R.id.tool_bar_spinner)).getSelectedItemPosition());
        assertEquals(40, seekBar(rotated).getProgress());
        assertEquals(38.5, map(rotated).getCameraPosition().target.latitude, 1e-6);
        assertEquals(8f, map(rotated).getCameraPosition().zoom, 0f);

        // Destroying saves the area for loadArea and turns GPS off.
        controller.pause().stop().destroy();
        assertEquals(XBandAreaType.TOHOKU11, PreferencesUtil.loadArea(context, null));
        assertFalse(PreferencesUtil.isGpsOn(context));

        // Left before its map has arrived: the area is still saved.
        Intent kinki = new Intent(context, MapsActivity.class)
                .putExtra("XBandAreaType", XBandAreaType.KINKI01.ordinal());
        Robolectric.buildActivity(MapsActivity.class, kinki)
                .create().start().resume().pause().stop().destroy();
        assertEquals(XBandAreaType.KINKI01, PreferencesUtil.loadArea(context, null));
    }
}
