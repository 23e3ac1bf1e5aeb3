package com.blogspot.norroren.xbandradar;

import android.app.Fragment;

/**
 * Maintenance page of the settings. XbandPreferenceFragment.showMaintenance opens it, but nothing
 * in the app reaches that call.
 */
public class MaintenanceFragment extends Fragment {
}
