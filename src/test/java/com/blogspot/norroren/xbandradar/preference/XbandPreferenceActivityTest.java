/*
 * Drives the settings activity under Robolectric the way a user does. The activity is built in a
 * field, so JUnit's fresh instance per test gives each test a new activity, and settings is read
 * from it by shown() right after. tap clicks a preference's row in the fragment's ListView, runs
 * the main looper, and returns the next Intent the activity started, or null if it started none.
 * listsShown walks the window's views to prove that only one preference list is on screen after
 * the fragments swap.
 */
package com.blogspot.norroren.xbandradar.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.blogspot.norroren.xbandradar.Consts;
import com.blogspot.norroren.xbandradar.MainActivity;
import com.blogspot.norroren.xbandradar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class XbandPreferenceActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Activity activity =
            Robolectric.buildActivity(XbandPreferenceActivity.class).setup().get();

    private PreferenceFragment shown() {
        return (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.preference_fragment);
    }

    /** Taps the row of the preference with this key, as a user does. */
    private Intent tap(PreferenceFragment fragment, String key) {
        Preference preference = fragment.findPreference(key);
        ListView list = fragment.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(null, i, 0);
            }
        }
        // The click's work is posted, so the looper must run before any started Intent can be
        // seen.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity takes the Intent off Robolectric's list, so each tap sees only
        // what it started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Field initializers run in order, so activity already exists here; moving this above it would
     * make shown() fail.
     */
    private final PreferenceFragment settings = shown();

    /** The lists that are on screen. */
    private List<ListView> listsShown(View view) {
        List<ListView> lists = new ArrayList<>();
        // A ListView is not searched inside, and a hidden ListView is left out.
        if (view instanceof ListView && view.isShown()) {
            lists.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists.addAll(listsShown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return lists;
    }

    @Test
    public void checkBoxesSetTheKeysTheAppReads() {
        assertEquals("Settings", ((android.support.v7.widget.Toolbar) activity
                .findViewById(R.id.toolbar)).getTitle());
        // Each box starts unchecked, so one tap turns it on and a second tap on autoArea turns it
        // off again.
        tap(settings, "saveArea");
        tap(settings, "autoArea");
        tap(settings, "showAlwaysSeekBar");
        assertTrue(PreferencesUtil.isDirectSaveArea(context));
        assertTrue(PreferencesUtil.isAutoArea(context));
        assertTrue(PreferencesUtil.loadSeekBarState(context));
        tap(settings, "autoArea");
        assertTrue(!PreferencesUtil.isAutoArea(context));
    }

    @Test
    public void entriesOpenPagesMailStoreAndAbout() {
        String help = context.getString(R.string.String_HelpUrl);
        assertEquals(help, tap(settings, "information").getDataString());
        Intent introduce = tap(settings, "introduce");
        assertEquals(Intent.ACTION_SENDTO, introduce.getAction());
        assertTrue(introduce.getStringExtra(Intent.EXTRA_TEXT).endsWith(Consts.MARKET_URL));
        Intent market = tap(settings, "market");
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Consts.MARKET_URL_XBANDMP, market.getDataString());
        assertEquals(Consts.MLIT_XBAND_URL, tap(settings, "mlit").getDataString());
        assertEquals("Ver1.0.0 " + context.getString(R.string.String_PreferenceCopyright_About),
                settings.findPreference("about").getSummary());
        tap(settings, "about");
        assertEquals("XbandRadar ver1.0.0\n",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void mailOpensTheFeedbackScreen() {
        // The list is kept before the tap, as it must show as detached once the feedback fragment
        // has taken its place.
        ListView settingsList = settings.getListView();
        tap(settings, "mail");
        assertTrue(shown() instanceof PreferenceFeedBackFragment);
        assertTrue(!settingsList.isAttachedToWindow());
        assertEquals(Collections.singletonList(shown().getListView()),
                listsShown(activity.getWindow().getDecorView()));
        assertEquals(context.getString(R.string.String_HelpUrl), tap(shown(), "faq").getDataString());
        Intent mail = tap(shown(), "mail2");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertTrue(!settings.isAdded());
        // Going back re-adds the same settings fragment, and its list is again the only one shown.
        activity.getFragmentManager().popBackStackImmediate();
        assertTrue(settings.isAdded());
        assertEquals(Collections.singletonList(settings.getListView()),
                listsShown(activity.getWindow().getDecorView()));
    }

    @Test
    public void upLeavesTheSettingsScreen() {
        // Robolectric's activity service takes the navigateUpTo call without acting on it.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        // The Up target is read from the parent Intent, as the navigation itself is not carried
        // out.
        assertEquals(MainActivity.class.getName(), ((XbandPreferenceActivity) activity)
                .getSupportParentActivityIntent().getComponent().getClassName());
    }
}
