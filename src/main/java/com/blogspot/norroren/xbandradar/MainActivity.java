/*
 * Home screen of the radar app. On creation it quits when offline, starts the NTP client and
 * resets the stored GPS setting to off. It can jump straight to the map for a saved area, then
 * loads the latest radar GIF and adds a banner ad in non-debuggable builds. The NTP JSON callback
 * stores the offset between the device clock and network time in preferences. The menu opens help,
 * the about dialog or settings, or reloads the image. Area choices end in showRadarMapActivity,
 * which hands the area to MapsActivity.
 */
package com.blogspot.norroren.xbandradar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.android.volley.toolbox.ImageLoader;
import com.blogspot.norroren.googlemap.XBandAreaType;
import com.blogspot.norroren.util.DeployUtil;
import com.blogspot.norroren.util.NtpClient;
import com.blogspot.norroren.util.Util;
import com.blogspot.norroren.xbandradar.preference.PreferencesUtil;
import com.blogspot.norroren.xbandradar.preference.XbandPreferenceActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements ZoneSelectFragment.OnArticleSelectedListener {
    private static final String ADUNITID = "YOUR_AD_UNIT_ID";
    AdView mAdView;
    private Toolbar mActionBar;
    private Context mContext;
    private ImageLoader.ImageCache mNoCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mActionBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mActionBar);

        // Kept in a field so that the anonymous NTP listener, where this means the listener, can
        // pass the activity as a Context.
        mContext = this;
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        // checkInternet may call finish(); then nothing more is started.
        checkInternet();
        if (isFinishing()) {
            return;
        }
        NtpClient.makeInstance(this, onNtpClientListener,
                NtpClient.ReturnType.JSON);
        saveGpsState(false); //Preference より  GPSを使う設定となっていれば、表示直後に停止させる

        // With the direct-open preference set, the map opens at once for the saved area, or for
        // KANTO11 if none is stored. This activity still goes on to load its image and ad
        // underneath.
        if (PreferencesUtil.isDirectSaveArea(this)) {
            XBandAreaType areaType = PreferencesUtil.loadArea(this,
                    XBandAreaType.KANTO11);
            showRadarMapActivity(areaType);
        }
        showSummaryImage();
        adview();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.edit_menu_top, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled ids return true; any other id is left to super, and its result is returned.
        boolean ret = true;
        int id = item.getItemId();

        if (id == R.id.menu_editor_help) {
            String helpUrl = getString(R.string.String_HelpUrl);
            Util.showWebPage(this, helpUrl);
        } else if (id == R.id.menu_editor_about) {
            AboutDialogFragment dialog = new AboutDialogFragment();
            dialog.show(getFragmentManager(), "dialog");
        } else if (id == R.id.menu_editor_settings) {
            showPreferences();
        } else if (id == R.id.menu_editor_refresh) {
            // Reloads the GIF for the current five-minute slot.
            showSummaryImage();
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showSpinner() {
        // The spinner is looked up inside the toolbar view and filled from the area_names array
        // resource.
        Spinner spinner = (Spinner) mActionBar.findViewById(R.id.tool_bar_spinner);
        // アイテムが選択された時のリスナーを登録する
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
        // Spinnerに表示させる配列の用意
        ArrayAdapter<CharSequence> adapter = ArrayAdapter
                .createFromResource(this,
                        R.array.area_names,
                        android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        findViewById(R.id.tool_bar_spinner).setVisibility(View.VISIBLE);
    }

    private void initSummaryImage() {
    }

    /**
     * Builds the URL for the current time slot and loads it into the image view; this runs on
     * creation and on refresh.
     */
    public void showSummaryImage() {
        initSummaryImage();

        setImage(getCurrentTimeGifUrl());
        
    }

    /**
     * Picasso loads in the background. If the layout has no network_image_view, nothing is loaded
     * and no error is raised.
     */
    private void setImage(String url) {
        ImageView imageView = (ImageView) findViewById(R.id.network_image_view);
        if (imageView != null) {
            Picasso.with(this).load(url).into(imageView);
        }
    }
    
    /**
     * Example: at 14:37 the shifted time is 14:32, so the hour is 14 and the minute 32. 32/5 is 6,
     * times 5 gives 30, and the file becomes 143000.gif. At 00:03 the shift gives 23:58 on the
     * previous day, which yields 235500.gif under the previous day's folder. Locale.JAPAN fixes
     * only the formatting locale; the hour and minute come from the device's default time zone.
     */
    private String getCurrentTimeGifUrl() {
        String imageBaseUrl = "http://www.river.go.jp/kawabou/imageOut";
        SimpleDateFormat sdf =
            new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);
        // 日付も時刻と同じく5分前の時刻から求める
        String date = sdf.format(new Date(System.currentTimeMillis() - 300000L));

        SimpleDateFormat dfHour = new SimpleDateFormat("HH", Locale.JAPAN);
        SimpleDateFormat dfMin = new SimpleDateFormat("m", Locale.JAPAN);

        long offset = 300000L; // 5分前のデータを取得する
        Date time = new Date(System.currentTimeMillis() - offset);
        
        String nowHourTime = dfHour.format(time);
        String nowMinTime = dfMin.format(time);
        // Integer division rounds down to a multiple of five, so minutes 30 to 34 all map to 30.
        int minInt = Integer.parseInt(nowMinTime) / 5;
        minInt = minInt * 5;
        
        // %1$02d pads to two digits, so 5 becomes 05 and 0 becomes 00, keeping the file name at
        // HHmm00.
        String minString = String.format(Locale.JAPAN, "%1$02d", minInt);
        String url = imageBaseUrl + "/11/80/" + date + "/" + nowHourTime + minString + "00.gif";
        return url;
    }

    /**
     * An ImageCache that keeps nothing: every lookup misses, so each image request goes to the
     * network.
     */
    private ImageLoader.ImageCache getCacheNone() {
        return new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return null;
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                return;
            }
        };
    }
    
    /**
     * When no network is connected, it shows a long toast and calls finish(); finish only
     * schedules the close, which is why onCreate checks isFinishing afterwards.
     */
    public void checkInternet() {
        if (!Util.isConnected(this)) {
            Util.toast_long(this, getString(R.string.String_isnotConnected));
            finish();
        }
    }

    public void showPreferences() {
        Intent intent = new Intent(this, XbandPreferenceActivity.class);
        startActivity(intent);
    }
    
    private NtpClient.EventListener onNtpClientListener = new NtpClient.EventListener() {
        @Override
        public void onNtpGet(String time) {

            String[] fields = time.split(" ", 0);
            String strTime = null;
            
            if (fields.length == 7) {
                strTime = fields[4];
            }
        }

        @Override
        public void onNtpGet(JSONObject time) {
            JSONObject json;
            try {
                json = new JSONObject(time.toString());

                String strVersionID = json.getString("id");
                String strIt = json.getString("it");
                String st = json.getString("st");
                String leap = json.getString("leap");
                String next = json.getString("next");
                String step = json.getString("step");
                
                /* double型 を long型 へ変換 */
                double nt = Double.parseDouble(st);
                // st is read as seconds with a fraction and scaled to milliseconds; the cast to
                // long drops any fraction left below a millisecond.
                nt = nt * 1000;
                long netTimeMillis = (long) nt;
                long systemTimeMillis = System.currentTimeMillis();

                // Positive when the device clock runs ahead. For example, st 100.5 gives 100500
                // ms, and a device reading 101500 stores 1000.
                long defTimeMillis = systemTimeMillis - netTimeMillis;
                PreferencesUtil.saveNtpDefMill(mContext, defTimeMillis);
                
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(netTimeMillis);
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DAY_OF_MONTH);
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                int second = cal.get(Calendar.SECOND);
                int millisecond = cal.get(Calendar.MILLISECOND);
            } catch (JSONException e) {
                Log.e("jsonGenerateError", e.getMessage());
            }
            
        }
    };

    /**
     * Called from ZoneSelectFragment through its listener interface and from onCreate. The area
     * travels as its enum ordinal under the key XBandAreaType, so the receiving side must index
     * the same enum order to rebuild it.
     */
    @Override
    public void showRadarMapActivity(XBandAreaType areaType) {
        Util.toast_short(getApplicationContext(), areaType.getAreaName());
        int area = areaType.ordinal();
        Intent intent = new Intent(this, MapsActivity.class);
        intent.putExtra("XBandAreaType", area);
        startActivity(intent);
    }
    
    /**
     * The layout must contain linearLayoutAD; the banner is added to it before loading starts.
     */
    private void adview() {
        // Debuggable builds get no ad view.
        if (!DeployUtil.isDebuggable(this)) {
            mAdView = new AdView(this);
            mAdView.setAdUnitId(ADUNITID);
            mAdView.setAdSize(AdSize.BANNER);
            
            LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayoutAD);
            layout.addView(mAdView);
            
            AdRequest adRequest = new AdRequest.Builder().build();
            
            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
            
        }
    }
    /**
     * Writes the GPS on/off flag to preferences through PreferencesUtil.
     */
    protected void saveGpsState(boolean onOff) {
         PreferencesUtil.saveGpsState(this, onOff);
    }


    /**
     * Static nested class, so the framework can recreate the fragment without an enclosing
     * activity instance. It shows the app name and version as the title over the about layout,
     * with an OK button that dismisses it.
     */
    public static class AboutDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String versionName = DeployUtil.getVersionName(getActivity());
            String appName = DeployUtil.getAppName(getActivity());
            String aboutMessage = appName + " ver" + versionName + "\n";
            View aboutView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.about, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(aboutMessage);
            builder.setCancelable(true);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
            builder.setView(aboutView);
            return builder.create();
        }
    }


}
