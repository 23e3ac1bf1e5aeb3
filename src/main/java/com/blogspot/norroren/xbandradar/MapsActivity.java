/*
 * Shows a Google map with radar images laid over one chosen area, and can optionally follow the
 * device location. onCreate builds the map toolbar and requests the map, and onMapReady applies
 * the saved map type and zoom controls before it installs the toolbar spinner. Choosing an item in
 * the spinner moves the camera to that area's saved position, draws the area outline and loads a
 * radar image through loadOverlayImage. That method uses the bitmap cache, or else downloads the
 * image with the AddGroundOverlay task. Location tracking runs buildGoogleApiClient, onConnected,
 * checkLocationPreference and requestLocationUpdates in turn, and a GPS on/off flag kept in
 * preferences ties it to the menu toggle and the lifecycle methods.
 */
package com.blogspot.norroren.xbandradar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.blogspot.norroren.googlemap.GMapV2Util;
import com.blogspot.norroren.googlemap.MapType;
import com.blogspot.norroren.googlemap.XBandAreaType;
import com.blogspot.norroren.util.DeployUtil;
import com.blogspot.norroren.util.Util;
import com.blogspot.norroren.xbandradar.maplayer.MapToolbar;
import com.blogspot.norroren.xbandradar.maplayer.RadarMapToolbar;
import com.blogspot.norroren.xbandradar.preference.PreferencesUtil;
import com.blogspot.norroren.xbandradar.preference.XbandPreferenceActivity;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private static final String TAG = "MapsActivity";

    /**
     * Stays null until onMapReady. dispatchTouchEvent, saveLatLonV2 and stopLocationUpdates check
     * for null, but the spinner listener, loadLatLon, changeMapLayer and the overlay code assume
     * the map is already there.
     */
    private GoogleMap mMap;

    private Toolbar mToolBar;

    /**
     * Holds the activity itself, so the AddGroundOverlay task can give Picasso a context.
     */
    private Context mContext;
    private UiSettings mUiSettings;
    /**
     * The area now shown. It changes when a spinner item is chosen, is replaced in
     * onRestoreInstanceState, and is saved to preferences in onDestroy.
     */
    private XBandAreaType mArea;
    /**
     * Used only for app indexing. It is built in onCreate, connected in onStart and disconnected
     * in onStop.
     */
    private GoogleApiClient mClient;

    /**
     * Used to invert seek bar positions into steps back in time. It is also the fallback for a
     * missing saved position, which gives 61 - 61 = 0 steps back.
     */
    private static final int SEEKBARLENGTH = 61;
    /**
     * The steps-back value passed to showRadarImage when the spinner selects an area. It stays 1
     * until the seek bar moves or saved state is restored.
     */
    private int mSeekbarPosition = 1;

    /**
     * The single radar overlay that displayOverlayImage drew last. It is removed before the next
     * overlay is added.
     */
    private GroundOverlay mGroundOverlay;

    /**
     * Holds downloaded bitmaps keyed by their URL. AddGroundOverlay.onPostExecute fills it, and
     * loadOverlayImage reads it.
     */
    private LruCache mCache;
    /**
     * The last URL that loadOverlayImage was asked for. It is only logged after a download
     * finishes.
     */
    private String urlName;

    /**
     * onActivityResult uses this code for both the location resolution dialog and the system
     * location settings screen.
     */
    private static final int REQUESTCODE_LOCATION_SET = 123;
    private static final int REQUESTCODE_PREFERENCE = 222;

    /**
     * When true, lifting a finger from the screen picks the area again from the camera centre. It
     * is read in onCreate and read again after the preferences screen returns.
     */
    private boolean mAutoArea;

    /** The GPS flag as onStop found it, before stopLocationUpdates turned it off. */
    private boolean mGpsStateAtStop;

    /**
     * Builds everything that does not need the map. onStop, onDestroy and onSaveInstanceState all
     * rely on the mRadarMapToolbar created here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maps);

        mContext = this;
        final XBandAreaType area = XBandAreaType.getArea(this, XBandAreaType.KANTO11);
        mArea = area;

        //マップ
        setUpMapIfNeeded();

        //地図ツールバー
        mRadarMapToolbar = new RadarMapToolbar(this);
        ViewGroup.LayoutParams toolbarLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The toolbar view is added on top of the map layout and fills the whole screen in both
        // directions.
        addContentView(mRadarMapToolbar, toolbarLayoutParams);
        mRadarMapToolbar.setEventListener(onMapToolbarListener);
        mRadarMapToolbar.setSlideShow(onSlideShow);

        // Tests the FLAG_DEBUGGABLE bit: debuggable builds keep the seek bar always visible, and
        // setSeekBarShow then runs for every build.
        boolean isDebugMode = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        if (isDebugMode) {
            mRadarMapToolbar.setSeekBarAlwaysVisible();
        }
        mRadarMapToolbar.setSeekBarShow();

        mRadarMapToolbar.setTitleDateTime(area);

        // The indexing client is only built here; onStart connects it.
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        mCache = new LruCache(this);

        //地頭選択を自動にする？
        mAutoArea = false;
        // Overwrites the false set just above with the preference value.
        mAutoArea = PreferencesUtil.isAutoArea(this);
        if (mAutoArea) {
            Log.d("isAutoArea", "設定の地頭選択を自動にするのチェック:true");
        } else {
            Log.d("isAutoArea", "設定の地頭選択を自動にするのチェック:false");
        }
    }

    /**
     * Requests the map asynchronously if it has not already been obtained.
     * Called from {@link #onCreate(Bundle)} and {@link #onResume()}.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the MapFragment.
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(
                    R.id.map);
            // The map arrives later through onMapReady on this activity. The lookup expects a
            // MapFragment with id R.id.map in activity_maps.
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Called when the map is ready. This is where the map setup happens.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map type read from preferences also becomes MapType's current value, so
        // changeMapLayer cycles on from it.
        mMap = googleMap;
        if (mMap != null) {
            // The Map is verified. It is now safe to manipulate the map.
            MapType type = PreferencesUtil.getMapLayerV2(this);
            MapType.changeMapType(type);
            mMap.setMapType(MapType.getMapType().toInt());

            setupUi();
            enableZoomButtonForce();

            // The toolbar and spinner are set up only now, because a spinner selection at once
            // calls loadLatLon and mMap.clear, and both need the map.
            afterOnMapReady();
        }
    }

    /**
     * mapの準備完了後に行う。
     */
    private void afterOnMapReady() {
        mToolBar = (Toolbar) (findViewById(R.id.toolbar));
        setSupportActionBar(mToolBar);
        showSpinner();
        // Selects the spinner item with mArea's ordinal. The spinner's listener then moves the
        // camera and loads the radar image for that area.
        setSelectSpinner(mArea);

        mToolBar.setNavigationIcon(R.mipmap.ic_launcher);
    }

    @Override
    protected void onResume() {
        super.onResume();

        setUpMapIfNeeded();
    }

    @Override
    protected void onStop() {
        // stopLocationUpdates sets the GPS preference to false on every stop, so its value is read
        // here first.
        mGpsStateAtStop = isGpsOn();
        stopLocationUpdates();
        mRadarMapToolbar.stopSlideShow();
        super.onStop();
        // Builds the same Action that onStart passed to start, so this end call matches it before
        // the client disconnects.
        Action viewAction = Action.newAction(Action.TYPE_VIEW, "Maps Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.blogspot.norroren.xbandradar" + "/http/host/path"));
        AppIndex.AppIndexApi.end(mClient, viewAction);
        mClient.disconnect();
    }

    @Override
    protected void onDestroy() {
        // Stores the camera for the current area only if that area overlaps the view, and then
        // stores the area itself.
        saveLatLonV2(mArea);
        PreferencesUtil.saveArea(this, mArea);
        mRadarMapToolbar.stopSlideShow();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // 他アプリ起動し操作後に戻った時など
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    // アプリが消された時など
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // From Android P on this runs after onStop, whose stopLocationUpdates has already reset the
        // preference, so the flag onStop found is saved too.
        outState.putBoolean("GpsState", isGpsOn() || mGpsStateAtStop);

        // These keys, together with GpsState, are read back in onRestoreInstanceState.
        String area = mArea.getAreaName();
        outState.putString("Area", area);
        // The raw toolbar position is saved, and the inversion happens when it is restored.
        int seek = mRadarMapToolbar.getSeekBarPosition();
        outState.putInt("seekbarPosition", seek);
        super.onSaveInstanceState(outState);
    }

    // アプリが消された時など
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // super()は必ず先頭で呼ぶ
        // This runs after onStart and replaces the area chosen in onCreate.
        mArea = XBandAreaType.getAreaName(savedInstanceState.getString("Area"));

        // Turns the saved position into steps back: a saved 58 gives 61 - 58 = 3. A missing key
        // gives 0, which is the newest image.
        int seek = savedInstanceState.getInt("seekbarPosition", SEEKBARLENGTH);
        mSeekbarPosition = SEEKBARLENGTH - seek;

        // Restarts tracking through the same chain that the my-location menu item uses when GPS is
        // off.
        if (savedInstanceState.getBoolean("GpsState")) {
            buildGoogleApiClient();
            checkLocationPreference();
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Gets the name of the enclosing method through an anonymous class, so the log shows
        // "onAttachedToWindow".
        String methodName = new Object() {
        }.getClass().getEnclosingMethod().getName();
        Log.d(TAG, methodName);
        super.onAttachedToWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_UP does anything here, and every event still goes to super, so the map keeps
        // receiving its gestures.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Before the map has arrived there is no camera to read.
                if (mAutoArea && mMap != null) {
                    Log.d("dispatchTouchEvent", "パネルタップイベントをキャッチ:ACTION_UP");
                    CameraPosition position = mMap.getCameraPosition();
                    // Converts degrees to microdegree ints, truncated toward zero: for example,
                    // 35.6812365 becomes 35681236.
                    int lat = (int) (position.target.latitude * 1E6);
                    int lon = (int) (position.target.longitude * 1E6);
                    XBandAreaType area = XBandAreaType.getAreaName(lat, lon);
                    if (area != null) {
                        Log.d("dispatchTouchEvent", "Area:" + area.getAreaName());
                    }
                    // When no area is found for the camera centre, the current area stays and
                    // nothing is saved.
                    if (area == null) {
                        area = mArea;
                    }
                    // Stores the current camera under the new area before selecting it, so
                    // loadLatLon in the spinner listener moves back to nearly the same view, with
                    // the zoom cut to an int. The save happens only if the new area overlaps the
                    // view.
                    if (area != mArea) {
                        saveLatLonV2(area);
                        setSelectSpinner(area);
                    }
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * The position is stored as microdegree ints and turned back into degrees: 35681236 becomes
     * 35.681236. The zoom is stored as an int.
     */
    public void loadLatLon(XBandAreaType area) {
        double lat = PreferencesUtil.getLat(this, area) / 1E6;
        double lon = PreferencesUtil.getLon(this, area) / 1E6;
        int level = PreferencesUtil.getZoomLevel(this, area);

        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), level));
    }

    public void showSpinner() {
        Spinner spinner = (Spinner) mToolBar.findViewById(R.id.tool_bar_spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // spinner のアイテムが選択された時に呼び出されます
                XBandAreaType selectedArea = XBandAreaType.values()[position];
                loadLatLon(selectedArea);
                mArea = selectedArea;
                // clear removes every marker, polyline and overlay, including the last radar
                // overlay, before the new outline and image are drawn.
                mMap.clear();
                mMap.addPolyline(GMapV2Util.polygon(selectedArea));

                //指定回数の最後のURLを表示する
                showRadarImage(mSeekbarPosition);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 今回は処理なし
            }

        });
        // The listener is attached before the adapter. The initial selection is then also handled
        // by onItemSelected, once the map exists.
        spinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.area_names,
                android.R.layout.simple_spinner_dropdown_item));
        findViewById(R.id.tool_bar_spinner).setVisibility(View.VISIBLE);
    }

    public int getSelectedSpinner() {
        Spinner spinner = (Spinner) mToolBar.findViewById(R.id.tool_bar_spinner);
        // Returns a position with the same numbering as XBandAreaType ordinals.
        return spinner.getSelectedItemPosition();
    }

    public void setSelectSpinner(XBandAreaType area) {
        Spinner spinner = (Spinner) mToolBar.findViewById(R.id.tool_bar_spinner);
        spinner.setSelection(area.ordinal());
    }

    /** スピナーをテキストで選択する（見つからなければ先頭） */
    public static void setSelection(Spinner spinner, String value) {
        SpinnerAdapter adapter = spinner.getAdapter();
        int index = 0;
        int n = adapter.getCount();
        for (int i = 0; i < n; i++) {
            if (adapter.getItem(i).equals(value)) {
                index = i;
                break;
            }
        }
        spinner.setSelection(index);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit_menu_map, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items handled here report true, and any other item is passed to super.
        boolean consume = true;

        int id = item.getItemId();

        if (id == R.id.menu_editor_refresh) {
            showLastRadarImage();

        } else if (id == R.id.menu_editor_mapmode) {
            changeMapLayer();

        } else if (id == R.id.menu_editor_share) {

        } else if (id == R.id.menu_editor_mylocation) {
            // The GPS flag in preferences decides which way this toggle goes: off starts the
            // location chain, and on stops it.
            if (!isGpsOn()) {
                buildGoogleApiClient();
                checkLocationPreference();
            } else {
                stopLocationUpdates();
            }
        } else if (id == R.id.menu_editor_notes) {
            showNotes(this);

        } else if (id == R.id.menu_editor_help) {
            // The help page address comes from a string resource and is opened through
            // Util.showWebPage.
            String url = getString(R.string.String_HelpUrl);
            Util.showWebPage(this, url);

        } else if (id == R.id.menu_editor_about) {
            AboutDialogFragment dialog = new AboutDialogFragment();
            dialog.show(getFragmentManager(), "dialog");


        } else if (id == R.id.menu_editor_settings) {
            // The preferences screen is started for a result, so onActivityResult can read the
            // auto-area and seek bar settings again.
            showPreferences();

        } else {
            consume = super.onOptionsItemSelected(item);
        }

        return consume;
    }

    public void showPreferences() {
        Intent intent = new Intent(this, XbandPreferenceActivity.class);
        startActivityForResult(intent, REQUESTCODE_PREFERENCE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears a value left over from an earlier stop, so onSaveInstanceState only sees what the
        // latest onStop found.
        mGpsStateAtStop = false;
        // The indexing client is connected before AppIndex start is called with it.
        mClient.connect();
        Action viewAction = Action.newAction(Action.TYPE_VIEW, "Maps Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.blogspot.norroren.xbandradar" + "/http/host/path"));
        AppIndex.AppIndexApi.start(mClient, viewAction);
    }

    ///////////////////////////////////////////////
    // Button Events
    //
    RadarMapToolbar mRadarMapToolbar;


    /**
     * Receives the toolbar's events. Back, next and slide show are passed back to the toolbar
     * itself.
     */
    private MapToolbar.EventListener onMapToolbarListener = new MapToolbar.EventListener() {

        @Override
        public void button_back() {
            mRadarMapToolbar.back();
        }

        @Override
        public void button_next() {
            mRadarMapToolbar.next();
        }

        @Override
        public void slideshow_button() {
            mRadarMapToolbar.startSlideShow();
        }

        @Override
        public void description() {
        }

        @Override
        public void refresh_button() {
        }

        @Override
        public void button_errorinfo() {
        }

        @Override
        public void seekBarChanged(int position) {
            // The title and seek bar time are updated for mArea before the matching image is
            // loaded.
            mRadarMapToolbar.setTitleDateTime(mArea);
            mRadarMapToolbar.setSeekBarTime(mArea);

            // Same inversion as in onRestoreInstanceState: position 61 asks for 0 steps back, and
            // position 60 asks for 1. Kept, so a newly chosen area shows the same time.
            mSeekbarPosition = SEEKBARLENGTH - position;
            showRadarImage(mSeekbarPosition);
        }

        @Override
        public void seekBarStart() {
        }

        @Override
        public void seekBarStop() {
            // Releasing the seek bar stops any running slide show.
            mRadarMapToolbar.stopSlideShow();
        }

    };

    private RadarMapToolbar.OnSlideShow onSlideShow = new RadarMapToolbar.OnSlideShow() {
        @Override
        public int slideShow(int point) {
            return 0;
        }
    };

    ///////////////////////////////////////////////
    // notes
    //
    public void showNotes(Context context) {
        // The layout is inflated with no parent. The "Close" button has no listener, so it only
        // dismisses the dialog.
        String title = getString(R.string.String_NotesNotes);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.notes, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setIcon(R.drawable.ic_menu_star);
        builder.setPositiveButton("Close", null);
        builder.setView(root);
        builder.show();

    }

    /**
     * MapType keeps the current type in static state and moves to the next one. Each of the four
     * known types is mapped to the matching GoogleMap constant, any other type is only logged, and
     * the new type is saved to preferences in every case.
     */
    public void changeMapLayer() {
        MapType.nextMapType();
        if (MapType.getMapType() == MapType.MAP_TYPE_NORMAL) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        } else if (MapType.getMapType() == MapType.MAP_TYPE_SATELLITE) {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (MapType.getMapType() == MapType.MAP_TYPE_HYBRID) {
            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else if (MapType.getMapType() == MapType.MAP_TYPE_TERRAIN) {
            mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        } else {
            Log.i(TAG, "Error setting layer with name " + MapType.getMapType().toString());
        }

        PreferencesUtil.setMapLayerV2(this, MapType.getMapType());
    }

    ///////////////////////////////////////////////
    // preferences
    // 緯度、経度、ズームレベル
    //
    private void saveLatLonV2(XBandAreaType area) {
        // Nothing to save while the map has not arrived.
        if (mMap == null) {
            return;
        }
        // The position is saved only when the area overlaps the visible region, so a camera
        // looking elsewhere does not overwrite that area's position. The map type is saved at the
        // same time.
        CameraPosition lastPos = mMap.getCameraPosition();
        float f_zoom = lastPos.zoom;
        double d_lat = lastPos.target.latitude;
        double d_lon = lastPos.target.longitude;

        int lat = (int) (d_lat * 1E6);
        int lon = (int) (d_lon * 1E6);
        int zoom = (int) f_zoom;

        boolean visible = isVisibleRegion(area);
        if (visible) {
            PreferencesUtil.saveLatLonZoom(this, lat, lon, zoom, area);
            PreferencesUtil.setMapLayerV2(this, MapType.getMapType());
        }
    }

    /**
     * Returns true only if both the longitude test and the latitude test pass. The values from
     * area.lat01E6(), lon01E6(), lat11E6() and lon11E6() are compared directly with the degree
     * bounds of the view.
     */
    private boolean isVisibleRegion(XBandAreaType area) {
        if (area == null) {
            return false;
        }
        boolean visible = false;
        LatLngBounds bound = getVisibleRegion(mMap);

        double viewS = bound.southwest.latitude;
        double viewW = bound.southwest.longitude;
        double viewN = bound.northeast.latitude;
        double viewE = bound.northeast.longitude;

        double areaLat0 = area.lat01E6();
        double areaLon0 = area.lon01E6();
        double areaLat1 = area.lat11E6();
        double areaLon1 = area.lon11E6();

        // 経度の一致判定
        if (areaLon1 > viewW && areaLon1 < viewE) {
            visible = true;
        }
        if (areaLon0 > viewW && areaLon0 < viewE) {
            visible = true;
        }
        if (areaLon0 < viewW && areaLon1 > viewE) {
            visible = true;
        }

        if (visible == false) {
            return visible;
        }

        visible = false;

        // 緯度の一致判定
        if (areaLat0 < viewN && areaLat0 > viewS) {
            visible = true;
        }
        if (areaLat1 < viewN && areaLat1 > viewS) {
            visible = true;
        }
        if (areaLat0 < viewN && areaLat1 > viewS) {
            visible = true;
        }
        if (areaLat0 > viewN && areaLat1 < viewS) {
            visible = true;
        }


        return visible;
    }

    /**
     * Copies the corners of the projection's visible bounds into a new LatLngBounds. The parameter
     * hides the field of the same name.
     */
    protected LatLngBounds getVisibleRegion(GoogleMap mMap) {
        VisibleRegion vs = mMap.getProjection().getVisibleRegion();
        LatLng sw = vs.latLngBounds.southwest;
        LatLng ne = vs.latLngBounds.northeast;

        return new LatLngBounds(sw, ne);
    }

    /* LocationService start */
    private LocationRequest mLocationRequest;
    /**
     * A client for location only. It is null whenever tracking is not running.
     */
    GoogleApiClient mGoogleApiClient;

    /**
     * Rebuilt by checkLocationPreference and by buildLocationSettingsRequest from the current
     * mLocationRequest.
     */
    protected LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        // This client is separate from mClient, which serves only app indexing. It is rebuilt on
        // each start of tracking and released in stopLocationUpdates, or here when the last start
        // never reached tracking.
        if (null != mGoogleApiClient) {
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        mGoogleApiClient.connect();
    }

    /**
     * Creates the location request every time the client connects: a 5000 ms interval, a fastest
     * interval of 1000 ms, and high accuracy. The settings check then runs with the connected
     * client.
     */
    @Override
    public void onConnected(Bundle bundle) {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setFastestInterval(1000); // 1 second, in milliseconds
        checkLocationPreference();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // Recentres the camera on each new position and keeps the zoom level.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(),
                location.getLongitude())));

        int lat = (int) (location.getLatitude() * 1E6);
        int lon = (int) (location.getLongitude() * 1E6);
        XBandAreaType area = XBandAreaType.getAreaName(lat, lon);

        // Choosing the same spinner position again does not fire onItemSelected, so only a change
        // of area reloads the camera and the image.
        if (area != null) {
            setSelectSpinner(area);
        }
    }

    /**
     * Check if the device's location settings are adequate for the app's needs using the
     * {@link LocationSettingsApi#checkLocationSettings(GoogleApiClient,
     * LocationSettingsRequest)} method, with the results provided through a {@code PendingResult}.
     */
    private void checkLocationPreference() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        // **************************
        builder.setAlwaysShow(true); // this is the key ingredient
        // **************************
        mLocationSettingsRequest = builder.build();
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                .checkLocationSettings(mGoogleApiClient, mLocationSettingsRequest);
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                final com.google.android.gms.common.api.Status status = locationSettingsResult.getStatus();

                // SUCCESS passes control to MapsActivityPermissionsDispatcher. RESOLUTION_REQUIRED
                // shows the system dialog, whose answer arrives in onActivityResult.
                // SETTINGS_CHANGE_UNAVAILABLE opens the system settings screen. Any other status
                // code does nothing.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        MapsActivityPermissionsDispatcher.requestLocationUpdatesWithCheck(MapsActivity.this);
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        // Ask to turn on GPS automatically
                        try {
                            status.startResolutionForResult(MapsActivity.this,
                                    REQUESTCODE_LOCATION_SET);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        showLocationSettings();
                        break;
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // Passes the answers to runtime permission requests on to
        // MapsActivityPermissionsDispatcher.
        MapsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode,
                grantResults);
    }

    private void showLocationSettings() {

        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, REQUESTCODE_LOCATION_SET);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK starts the updates. Any other result leaves the GPS flag as it was.
        if (requestCode == REQUESTCODE_LOCATION_SET) {

            switch (resultCode) {

                case Activity.RESULT_OK:
                    requestLocationUpdates();
                    break;
            }
        }

        // Any return from the preferences screen rereads the auto-area setting and the seek bar
        // visibility.
        if (requestCode == REQUESTCODE_PREFERENCE) {
            mAutoArea = PreferencesUtil.isAutoArea(this);
            mRadarMapToolbar.setSeekBarShow();
        }

    }

    /**
     * Builds the {@link com.google.android.gms.location.LocationSettingsRequest} from the current
     * LocationRequest.
     */
    protected void buildLocationSettingsRequest() {
        // Builds the same request as checkLocationPreference, but without setAlwaysShow.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */

    public void requestLocationUpdates() {
        // Needs a connected mGoogleApiClient, a built mLocationRequest and the map. It sets the
        // GPS flag to true, which the menu toggle, onStop and onSaveInstanceState read.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest,
                this);
        saveGpsState(true);
        mMap.setMyLocationEnabled(true);
    }

    private void stopLocationUpdates() {
        // onStop can run before the map has arrived, hence the null check.
        if (mMap != null) {
            mMap.setMyLocationEnabled(false);
        }
        // The client is disconnected and set to null, so the next start builds a fresh one. The
        // flag is set to false even when nothing was tracking.
        if (null != mGoogleApiClient) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }
        saveGpsState(false);
    }

    protected boolean isGpsOn() {
        // The GPS flag lives in preferences rather than in a field, so it is still there after the
        // activity is recreated.
        return PreferencesUtil.isGpsOn(this);
    }

    protected void saveGpsState(boolean onOff) {
        PreferencesUtil.saveGpsState(this, onOff);
    }

    protected void restoreLocation() {
        // Runs the same start chain as the menu toggle, but only when the flag is on.
        if (isGpsOn()) {
            buildGoogleApiClient();
            checkLocationPreference();
        }
    }

    private void setupUi() {
        // Caches UiSettings. disableZoomButton relies on this cached value, so setupUi or
        // enableZoomButtonForce must run first.
        mUiSettings = mMap.getUiSettings();
    }

    protected void enableZoomButtonForce() {
        mUiSettings = mMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(true);// ズームボタン表示
    }

    protected void disableZoomButton() {
        mUiSettings.setZoomControlsEnabled(false);// ズームボタン非表示
    }

    /* Radar */

    private void showLastRadarImage() {
        // Moves the seek bar to its maximum and updates the time labels, then loads the last URL
        // for mArea.
        mRadarMapToolbar.setSeekBarMax();

        mRadarMapToolbar.setSeekBarTime(mArea);
        mRadarMapToolbar.setTitleDateTime(mArea);

        String url = mRadarMapToolbar.getLastUrl(mArea);
        loadOverlayImage(url);
    }

    /*
     * パラメータで渡された指定回数前のURLのレーダー画像を表示する
     */
    private void showRadarImage(int backMin) {
        // backMin counts steps back from the newest image, and 0 is the newest, as seekBarChanged
        // computes it.
        String url = mRadarMapToolbar.getUrlByBackMin(mArea, backMin);

        loadOverlayImage(url);
    }

    private void loadOverlayImage(String url) {
        urlName = url;
        // A cache hit is drawn at once. A miss starts a new task for each request, so several
        // downloads can run together and each one draws on completion over mArea as it is at that
        // moment.
        Bitmap bm = mCache.get(url);
        if (null != bm) {
            displayOverlayImage(bm);
        } else {
            new AddGroundOverlay().execute(url);
        }

    }

    private void displayOverlayImage(Bitmap bm) {
        // GroundOverlay GoogleMap
        LatLngBounds bounds = GMapV2Util.getAreaBounds(mArea);
        BitmapDescriptor image = BitmapDescriptorFactory.fromBitmap(bm);
        if (mGroundOverlay != null) {
            mGroundOverlay.remove();
        }
        mMap.addPolyline(GMapV2Util.polygon(mArea));
        // A transparency of 0.5 draws the radar image half see-through over the map.
        GroundOverlayOptions options = new GroundOverlayOptions().image(image)
                .positionFromBounds(bounds).transparency(0.5f);

        mGroundOverlay = mMap.addGroundOverlay(options);
        mGroundOverlay.setImage(image);
        mGroundOverlay.setTransparency(0.5f);
    }

    /**
     * An inner, non-static class, so it uses the activity's mContext, mCache and
     * displayOverlayImage.
     */
    public class AddGroundOverlay extends AsyncTask<String, Integer, Bitmap> {

        String myUrl;
        Bitmap bm;

        @Override
        protected Bitmap doInBackground(String... url) {
            // 非同期処理　別スレッドで行われる
            myUrl = url[0];
            try {
                // Picasso's get() blocks, which is why it runs in doInBackground. On an
                // IOException the trace is printed and a null bitmap is returned.
                bm = Picasso.with(mContext).load(myUrl).get();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bm;
        }

        /**
         * doInBackground()の結果を受け取り通知するメソッド
         *  */
        @Override
        protected void onPostExecute(Bitmap bm) {
            // The cache is set only if drawing did not throw. Any exception from drawing or
            // caching is printed and swallowed.
            try {
                displayOverlayImage(bm);
                // 取得したURLのキーでキャッシュする
                mCache.set(myUrl, bm);
                Log.d("request url", urlName);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * A static nested class, so the framework can create it again without an activity instance.
     */
    public static class AboutDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            String appVer = DeployUtil.getVersionName(getActivity());
            String appName = DeployUtil.getAppName(getActivity());
            // The title joins the app name and version name from DeployUtil. The dialog can be
            // cancelled, and "OK" simply dismisses it.
            String message = appName + " ver" + appVer + "\n";

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View root = inflater.inflate(R.layout.about, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(message);
            builder.setCancelable(true);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setView(root);

            return builder.create();
        }
    }
}
